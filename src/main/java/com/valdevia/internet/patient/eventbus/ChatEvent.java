/*
 * Immutable event carrying one HuanXininfo message, set at construction and read through getMsg.
 */
package com.valdevia.internet.patient.eventbus;

import com.valdevia.internet.patient.bean.HuanXininfo;

public class ChatEvent {
    private final HuanXininfo mMsg;

    public ChatEvent(HuanXininfo msg) {
        mMsg = msg;
    }

    public HuanXininfo getMsg() {
        return mMsg;
    }
}
