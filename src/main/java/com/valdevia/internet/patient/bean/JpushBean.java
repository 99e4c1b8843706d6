package com.valdevia.internet.patient.bean;

/**
 * Extras of a push notification: the target url, its params and the title.
 */
public class JpushBean {
    private String url;
    private String params;
    private String note;

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getNote() {
        return note;
    }
}
