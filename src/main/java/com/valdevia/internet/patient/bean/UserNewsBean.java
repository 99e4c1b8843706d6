/*
 * A user message with its content, publish date and status, all strings; only isStatus has a
 * setter, so only the status can change once the item is filled.
 */
package com.valdevia.internet.patient.bean;

public class UserNewsBean {
    private String messageContent;
    private String publicDate;
    private String isStatus;

    public String getMessageContent() {
        return messageContent;
    }

    public String getPublicDate() {
        return publicDate;
    }

    public String getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }
}
