/*
 * Title and content have only getters; nothing in the class assigns them, so both stay null until
 * filled from outside.
 */
package com.valdevia.internet.patient.bean;

/**
 * A system notice.
 */
public class GongGaoBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
