/*
 * A reminder with id, title, content, link target, param and publish date, all exposed through
 * getters, plus an isStatus that has only a setter. Every field is a string, so link and param
 * reach the caller as received.
 */
package com.valdevia.internet.patient.bean;

/**
 * A to-do reminder; linkUrl and param say what it opens.
 */
public class MainRemindBean {
    private String itemId;
    private String title;
    private String content;
    private String linkUrl;
    private String param;
    private String publicDate;
    private String isStatus;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getParam() {
        return param;
    }

    public String getPublicDate() {
        return publicDate;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }
}
