/*
 * Reply holder exposing one integer state, which is 0 unless set.
 */
package com.ixdavex.bybaselib.net.parambean;

/**
 * 带状态值的返回数据
 */
public class Status {

    private int state;

    public int getState() {
        return state;
    }
}
