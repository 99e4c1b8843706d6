/*
 * Immutable event object; the flag is fixed at construction and read through isSuccess.
 */
package com.ixdavex.bybaselib.event;

/**
 * 登录状态变化事件（EventBus）：true 登录成功，false 已退出
 */
public class LoginEvent {

    private final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
