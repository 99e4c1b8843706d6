/*
 * Reply entity that carries only an integer state, filled by deserialization.
 */
package com.jalneno.health.net.parambean;

/**
 * 带状态码的返回实体
 */
public class Status {
    private int state;

    public int getState() {
        return state;
    }
}
