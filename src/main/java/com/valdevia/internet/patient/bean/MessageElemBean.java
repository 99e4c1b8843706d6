package com.valdevia.internet.patient.bean;

/**
 * An IM text element as JSON: its text.
 */
public class MessageElemBean {
    private String text;

    public String getText() {
        return text;
    }
}
