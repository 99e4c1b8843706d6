/*
 * Event carrying only a success flag, set by the constructor and read through isIfSuccess.
 */
package com.valdevia.internet.patient.eventbus;

public class ReflashWechatPayEvent {

    /**
     * 是否成功
     */
    private boolean ifSuccess;

    public ReflashWechatPayEvent( boolean ifSuccess) {
        this.ifSuccess = ifSuccess;
    }

    public boolean isIfSuccess() {
        return ifSuccess;
    }
}
