// Stand-in for the customised EaseUI chat library: its message model, the fields the app's code reads and writes.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.controller.EaseUI;

public class ChatMessage {

    public enum Direct { SEND, RECEIVE }

    /** Told when the server has taken a sent message. */
    public interface MessageStatusCallBack {
        void onSuccess();
    }

    /** Status of a message being sent (not yet 1 sent, 2 failed or 4 resending). */
    public static final int STATUS_SENDING = 0;

    public String msgId;
    /** The patient's side of the conversation. */
    public String userId;
    /** The doctor's side of the conversation. */
    public String friendId;
    public String head_portrait;
    /** Type code of the message, as the server numbers them. */
    public int type;
    public String content;
    /** Length of a voice or video message. */
    public int length;
    public int status;
    public int flag;
    public long time;
    public Direct direct;
    public int chatType;
    public transient MessageStatusCallBack messageStatusCallBack;

    /** A new outgoing message of the given type from the current user, stamped now. */
    public static ChatMessage createSendMessage(int type) {
        ChatMessage m = new ChatMessage();
        m.type = type;
        m.direct = Direct.SEND;
        m.userId = EaseUI.getInstance().getCurrentUsernName();
        m.status = STATUS_SENDING;
        m.flag = 1;
        m.time = System.currentTimeMillis();
        return m;
    }

    public int getChatType() {
        return chatType;
    }
}
