/*
 * Describes one picture in a video record: the sender's id, name and head picture URL, the picture
 * URL and a creation date, all as Strings.
 */
package com.valdevia.internet.patient.bean;

public class VideoRecordPicBean {

    /**
     * Package access lets classes in this package read or write these fields directly, so a rule
     * added to a setter would not cover such writes.
     */
    String picSenderId;
    String picSenderName;
    String picSenderHeadPicUrl;
    String picUrl;
    String createDate;

    public String getPicSenderId() {
        return picSenderId;
    }

    public void setPicSenderId(String picSenderId) {
        this.picSenderId = picSenderId;
    }

    public String getPicSenderName() {
        return picSenderName;
    }

    public void setPicSenderName(String picSenderName) {
        this.picSenderName = picSenderName;
    }

    public String getPicSenderHeadPicUrl() {
        return picSenderHeadPicUrl;
    }

    public void setPicSenderHeadPicUrl(String picSenderHeadPicUrl) {
        this.picSenderHeadPicUrl = picSenderHeadPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
