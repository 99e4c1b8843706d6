package com.valdevia.internet.patient.eventbus;

import com.valdevia.internet.patient.bean.MessageModel;

/**
 * A message the patient has sent, to be shown in the open chat.
 */
public class RefreshMessageShowEvent {
    private final MessageModel messageModel;

    public RefreshMessageShowEvent(MessageModel messageModel) {
        this.messageModel = messageModel;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }
}
