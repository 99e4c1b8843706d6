/*
 * A consultation entry with title, picture URL, creation date and read count, all strings; the
 * class assigns none of them, so each stays null until filled.
 */
package com.valdevia.internet.patient.bean;

public class HealthConsultation {
    private String conTitle;
    private String conPicUrl;
    private String createDate;
    private String readCount;

    public String getConTitle() {
        return conTitle;
    }

    public String getConPicUrl() {
        return conPicUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getReadCount() {
        return readCount;
    }
}
