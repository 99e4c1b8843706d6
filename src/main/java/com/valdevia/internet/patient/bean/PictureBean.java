package com.valdevia.internet.patient.bean;

/**
 * An uploaded picture: its URL.
 */
public class PictureBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
