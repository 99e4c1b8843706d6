package com.valdevia.internet.patient.eventbus;

import com.hyphenate.easeui.model.ChatMessage;

/**
 * An IM message that has come in for the patient.
 */
public class ReceiveMessageEvent {
    private final ChatMessage message;

    public ReceiveMessageEvent(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
