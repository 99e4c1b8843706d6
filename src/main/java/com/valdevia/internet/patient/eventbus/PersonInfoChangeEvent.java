/*
 * Event carrying an integer type, a hight string and a message string, passed to the constructor
 * in that order and read back through getters.
 */
package com.valdevia.internet.patient.eventbus;

/**
 * 发送身高
 */
public class PersonInfoChangeEvent {

    private final String mMsg;
    private  final int type;
    private  String hight;

    public PersonInfoChangeEvent(int type,String Hight,String msg) {
        mMsg = msg;
        this.type=type;
        this.hight = Hight;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getType() {
        return type;
    }
    public String getHight() {
        return hight;
    }
}
