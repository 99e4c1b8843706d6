package com.valdevia.internet.patient.bean;

/**
 * readFlag "0" marks a first revisit.
 */
public class ReviewIsFirst {
    private String readFlag;

    public String getReadFlag() {
        return readFlag;
    }
}
