/*
 * Event carrying a message and an isgotochatlist flag set by the constructor; the flag is
 * package-private and not final.
 */
package com.valdevia.internet.patient.eventbus;

/**
 * 刷新消息列表
 */

public class ReflashChatListEvent  {

    private final String mMsg;

    boolean isgotochatlist;

    public ReflashChatListEvent(boolean isgotochatlist,String msg) {
        this.isgotochatlist=isgotochatlist;
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
    public boolean getIsgotochatlist() {
        return isgotochatlist;
    }
}
