/*
 * Checked exception that wraps a cause; json is a factory for it, and a null cause is allowed.
 */
package com.jalneno.health.params;

/**
 * SDK异常：网络或解析失败
 */
public class MyException extends Exception {

    public MyException(Throwable cause) {
        super(cause);
    }

    public static MyException json(Exception e) {
        return new MyException(e);
    }
}
