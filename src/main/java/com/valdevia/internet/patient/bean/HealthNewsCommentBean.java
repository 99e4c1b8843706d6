/*
 * One comment on a news item: the commenter's head picture and name, the text and its date, all
 * strings; the class has only getters, so nothing here changes them once filled.
 */
package com.valdevia.internet.patient.bean;

public class HealthNewsCommentBean {
    private String userHeadPic;
    private String userName;
    private String commentContent;
    private String commentDate;

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }
}
