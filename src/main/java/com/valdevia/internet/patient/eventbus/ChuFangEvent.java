/*
 * Immutable event pairing a string message with an integer type_id; both are set in the
 * constructor and only read afterwards.
 */
package com.valdevia.internet.patient.eventbus;

/**
 * 处方单事件
 */
public class ChuFangEvent {

    private final String mMsg;
    private  final int type_id;

    public ChuFangEvent(String msg, int type_id) {
        mMsg = msg;
        this.type_id = type_id;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getType_id() {
        return type_id;
    }
}
