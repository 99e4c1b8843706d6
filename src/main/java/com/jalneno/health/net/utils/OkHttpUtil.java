/*
 * Sends a POST through the base library's OkHttpUtil without AES. The base library's exception is
 * turned into this SDK's MyException, which keeps the original as its cause.
 */
package com.jalneno.health.net.utils;

import com.jalneno.health.params.MyException;

/**
 * SDK请求：交给基础库的 OkHttpUtil（不加密的同步POST），异常换成SDK的 MyException
 */
public class OkHttpUtil {

    public static String postSync(String url, String body) throws MyException {
        try {
            return com.ixdavex.bybaselib.net.utils.OkHttpUtil.postSyncNoAES(url, body, null);
        } catch (com.ixdavex.bybaselib.app.MyException e) {
            throw new MyException(e);
        }
    }
}
