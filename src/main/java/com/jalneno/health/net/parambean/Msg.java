/*
 * Generic server reply envelope that a JSON parser fills; responseData carries the typed payload.
 */
package com.jalneno.health.net.parambean;

/**
 * SDK服务器的返回包：{"status","res","responseData"}，status 为"200"时成功
 */
public class Msg<T> {
    private String status;
    private String res;
    private T responseData;

    /**
     * A null status counts as failure, because equals is called on the literal and not on the
     * field.
     */
    public boolean isSuccess() {
        return "200".equals(status);
    }

    public String getstatus() {
        return status;
    }

    public String getres() {
        return res;
    }

    public T getResponseData() {
        return responseData;
    }
}
