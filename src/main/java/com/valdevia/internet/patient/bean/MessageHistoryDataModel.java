/*
 * One stored chat message: the ids of the message, sender and receiver, the sender's head picture,
 * type, duration, two time fields, the content and a status. All are read-only strings; timeStamp
 * and sendTime are kept apart, and the class derives neither from the other, so a caller picks
 * which one to sort or show by.
 */
package com.valdevia.internet.patient.bean;

/**
 * A message of the chat history.
 */
public class MessageHistoryDataModel {
    private String msgId;
    private String senderId;
    private String receiverId;
    private String senderHeadPic;
    private String msgType;
    private String duration;
    private String timeStamp;
    private String sendTime;
    private String msgContent;
    private String status;

    public String getMsgId() {
        return msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderHeadPic() {
        return senderHeadPic;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getDuration() {
        return duration;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getStatus() {
        return status;
    }
}
