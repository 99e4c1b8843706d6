/*
 * Immutable event carrying one string message, fixed at construction.
 */
package com.valdevia.internet.patient.eventbus;

public class VideoMainReFreshEvent {
    private final String mMsg;

    public VideoMainReFreshEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
