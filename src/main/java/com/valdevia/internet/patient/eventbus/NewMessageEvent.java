/*
 * Event carrying a string message and a new-message flag; the message is fixed at construction,
 * while setHaveNewMessage can change the flag later.
 */
package com.valdevia.internet.patient.eventbus;

public class NewMessageEvent {

    private boolean isHaveNewMessage;
    private final String mMsg;

    public NewMessageEvent(boolean isdata,String msg) {
        isHaveNewMessage=isdata;
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public boolean isHaveNewMessage() {
        return isHaveNewMessage;
    }

    public void setHaveNewMessage(boolean haveNewMessage) {
        isHaveNewMessage = haveNewMessage;
    }
}
