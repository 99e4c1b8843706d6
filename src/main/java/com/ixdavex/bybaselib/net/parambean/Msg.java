/*
 * Envelope for server replies with no setters. isSuccess compares code as text, so a missing code
 * or any value other than "200" counts as failure.
 */
package com.ixdavex.bybaselib.net.parambean;

/**
 * 后台返回的数据包：{"code","message","responseData"}，code 为"200"时成功
 */
public class Msg<T> {

    private static final String SUCCESS_CODE = "200";

    private String code;
    private String message;
    private T responseData;

    public boolean isSuccess() {
        // Calling equals on the constant keeps a null code from throwing.
        return SUCCESS_CODE.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResponseData() {
        return responseData;
    }
}
