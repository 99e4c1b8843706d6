/*
 * Immutable event carrying one string message, set at construction and read by getMsg.
 */
package com.valdevia.internet.patient.eventbus;

public class ReflashNoReadMsgEvent {

    private final String mMsg;

    public ReflashNoReadMsgEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
