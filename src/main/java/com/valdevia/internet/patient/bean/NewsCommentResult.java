/*
 * A page of comments with a total count; commentCount is a string held apart from the list, and
 * nothing ties it to the list's size.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

public class NewsCommentResult {
    private String commentCount;
    private List<HealthNewsCommentBean> commentList;

    public String getCommentCount() {
        return commentCount;
    }

    public List<HealthNewsCommentBean> getCommentList() {
        return commentList;
    }
}
