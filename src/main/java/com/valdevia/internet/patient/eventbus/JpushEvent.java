/*
 * Immutable event with a string message and an integer type_id, both fixed when constructed and
 * read by getters.
 */
package com.valdevia.internet.patient.eventbus;

public class JpushEvent {

    private final String mMsg;
    private  final int type_id;

    public JpushEvent(String msg, int type_id) {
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
