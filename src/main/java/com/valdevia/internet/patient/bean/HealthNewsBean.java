/*
 * News item fields are read-only, except the two counters: only readCount and commentCount have
 * setters, so the shown counts can be changed in place while every other field stays as received.
 */
package com.valdevia.internet.patient.bean;

/**
 * A news item; conType 1 opens the article page by conId, other types open conLinkUrl.
 */
public class HealthNewsBean {
    private String conId;
    private String conTitle;
    private String conPicUrl;
    private String conLinkUrl;
    /**
     * An int, so a missing type reads 0, which takes the non-1 path and opens conLinkUrl.
     */
    private int conType;
    private String publishDate;
    private String classifyName;
    /**
     * The counts are plain ints, so an absent value reads 0 rather than null, unlike the string
     * fields.
     */
    private int readCount;
    private int commentCount;

    public String getConId() {
        return conId;
    }

    public String getConTitle() {
        return conTitle;
    }

    public String getConPicUrl() {
        return conPicUrl;
    }

    public String getConLinkUrl() {
        return conLinkUrl;
    }

    public int getConType() {
        return conType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
