/*
 * Immutable event carrying one string message, fixed at construction.
 */
package com.valdevia.internet.patient.eventbus;

public class ChatFinishEvent {

    private final String mMsg;

    public ChatFinishEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
