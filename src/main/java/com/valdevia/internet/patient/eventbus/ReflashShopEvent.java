/*
 * Immutable event carrying one string message, fixed at construction.
 */
package com.valdevia.internet.patient.eventbus;

public class ReflashShopEvent {
    private final String mMsg;

    public ReflashShopEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
