/*
 * Contract for showing a wait dialog with an optional message, and hiding it.
 */
package com.ixdavex.bybaselib.dialog;

/**
 * Activity 的消息提示 Dialog 方法
 */

public interface DialogControl {
    WaitDialog showWaitDialog();

    WaitDialog showWaitDialog(String message);

    WaitDialog showWaitDialog(int resId);

    void hideWaitDialog();
}
