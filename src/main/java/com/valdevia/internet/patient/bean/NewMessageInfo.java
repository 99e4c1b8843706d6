/*
 * Holds two unread counts, sys and user, as Strings, so callers must parse them and handle null
 * when a value was never set.
 */
package com.valdevia.internet.patient.bean;

public class NewMessageInfo {
    private String unreadSysCount;
    private String unreadUserCount;

    public  String getUnreadSysCount() {
        return unreadSysCount;
    }

    public void setUnreadSysCount(String unreadSysCount) {
        this.unreadSysCount = unreadSysCount;
    }

    public String getUnreadUserCount() {
        return unreadUserCount;
    }

    public void setUnreadUserCount(String unreadUserCount) {
        this.unreadUserCount = unreadUserCount;
    }
}
