/*
 * Carries one message's fields as text plus an int flag, and derives two booleans from them:
 * isSendend from sendend and isRead from send_status. The other accessors only store and read, so
 * null means a field was never set.
 */
package com.valdevia.internet.patient.bean;

public class MessageInfo {
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * getId and setId read and write this field; the class has no field named id.
     */
    private String single_message_id;
    private String group_message_id;
    private String message_type;
    private String message_content;
    private String bill_id;
    private String send_time;
    private String version;
    private String sender_id;
    private String receiver_id;
    private String filepath;
    /**
     * Status is kept as text; isRead tests it against "2".
     */
    private String send_status;
    private String receiver_type;
    /**
     * An int, so it defaults to 0, and isSendend stays false until it is set to 1.
     */
    private int sendend;
    private String remark;

    public String getId() {
        return single_message_id;
    }

    public void setId(String single_message_id) {
        this.single_message_id = single_message_id;
    }

    public String getGroup_message_id() {
        return group_message_id;
    }

    public void setGroup_message_id(String group_message_id) {
        this.group_message_id = group_message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSend_status() {
        return send_status;
    }

    public void setSend_status(String send_status) {
        this.send_status = send_status;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value gives false. For example, setSendend(2)
     * followed by isSendend() returns false.
     */
    public boolean isSendend() {
        return sendend == 1;
    }

    public int getSendend() {
        return sendend;
    }

    public void setSendend(int sendend) {
        this.sendend = sendend;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Because the comparison starts from the "2" literal, a null send_status gives false instead
     * of throwing. Going through getSend_status ties this result to whatever that getter returns.
     */
    public boolean isRead() {
        return "2".equals(getSend_status());
    }

    public String getReceiver_type() {
        return receiver_type;
    }

    public void setReceiver_type(String receiver_type) {
        this.receiver_type = receiver_type;
    }
}
