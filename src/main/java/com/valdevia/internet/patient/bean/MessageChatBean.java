/*
 * An incoming text message: ids of sender and receiver, the sender's head picture, type, content,
 * duration and a send time. Every field is a string, duration included, so nothing is parsed here;
 * datetime needs parsing with the pattern in the class note before it can be compared as a time.
 */
package com.valdevia.internet.patient.bean;

/**
 * Payload of an incoming IM text message; datetime is "yyyy-MM-dd HH:mm:ss".
 */
public class MessageChatBean {
    private String msgId;
    private String sendUserId;
    private String receiveUserId;
    private String senderHeadPic;
    private String duration;
    private String type;
    private String content;
    private String datetime;

    public String getMsgId() {
        return msgId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getSenderHeadPic() {
        return senderHeadPic;
    }

    public String getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }
}
