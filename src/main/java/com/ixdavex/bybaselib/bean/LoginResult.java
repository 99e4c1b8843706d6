/*
 * Reply holder with no setters or constructor; token and accountId stay null unless
 * deserialisation fills them.
 */
package com.ixdavex.bybaselib.bean;

/**
 * 刷新token的返回数据（SettingTask.refresh）
 */
public class LoginResult {

    private String token;
    private String accountId;

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }
}
