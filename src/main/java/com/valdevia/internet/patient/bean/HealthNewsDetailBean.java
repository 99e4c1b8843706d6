/*
 * Holds the detail of one health news item: title, summary, picture URL, original link, publish
 * time, body content and content type, the read, like and comment counters, the liked marker, and
 * its comments as HealthNewsCommentBean entries. The accessors store and return each value as
 * given.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

public class HealthNewsDetailBean {

    private String conTitle;
    private String summary;
    private String conPicUrl;
    private String originalLinkUrl;
    /**
     * The counters are primitive ints, so they read 0 rather than null when never set.
     */
    private int readCount;
    private int likeCount;
    /**
     * Stored independently of commentList, so nothing here keeps this count equal to
     * commentList.size().
     */
    private int commentCount;
    private String publishDate;
    /**
     * An int rather than a boolean, and the class gives no meaning to particular values, so
     * callers decide which numbers count as liked.
     */
    private int isLiked;
    /**
     * The content type is an int code, and this class attaches no meaning to its values.
     */
    private int conType;
    /**
     * The body content is held separately from the summary, and neither is derived from the other.
     */
    private String conContent;
    /**
     * Null until setCommentList is called. The getter returns the same reference that was set, so
     * callers that change it change this bean's list.
     */
    private List<HealthNewsCommentBean> commentList;

    public int getConType() {
        return conType;
    }

    public void setConType(int conType) {
        this.conType = conType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getConPicUrl() {
        return conPicUrl;
    }

    public void setConPicUrl(String conPicUrl) {
        this.conPicUrl = conPicUrl;
    }

    public List<HealthNewsCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<HealthNewsCommentBean> commentList) {
        this.commentList = commentList;
    }

    public String getConTitle() {
        return conTitle;
    }

    public void setConTitle(String conTitle) {
        this.conTitle = conTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getConContent() {
        return conContent;
    }

    public void setConContent(String conContent) {
        this.conContent = conContent;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    public String getOriginalLinkUrl() {
        return originalLinkUrl;
    }

    public void setOriginalLinkUrl(String originalLinkUrl) {
        this.originalLinkUrl = originalLinkUrl;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }
}
