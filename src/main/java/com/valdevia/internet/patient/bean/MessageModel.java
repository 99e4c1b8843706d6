/*
 * Filled on the sending side: the empty constructor leaves all seven fields null and the setters
 * fill them. from, to, type and content can be read back, while fromRole, toRole and duration have
 * setters only, so this class never reads them.
 */
package com.valdevia.internet.patient.bean;

/**
 * A message the patient sends; its fields are the JSON keys of sendMsg.
 */
public class MessageModel {
    private String from;
    private String fromRole;
    private String to;
    private String toRole;
    private String type;
    private String content;
    private String duration;

    public MessageModel() {
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromRole(String fromRole) {
        this.fromRole = fromRole;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToRole(String toRole) {
        this.toRole = toRole;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Duration is taken as text, so the caller formats the number before setting it.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }
}
