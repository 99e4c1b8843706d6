/*
 * Static factories that create a WaitDialog with the dialog_waiting style and set its message from
 * a string or a string resource. The last one also sets it cancelable. Each catches any exception
 * raised while building and prints it instead of rethrowing.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Activity;
import android.content.Context;

import com.ixdavex.bybaselib.R;

/**
 * 显示对话框工具类
 */
public class DialogHelper {

    /**
     * 得到等待框
     */
    public static WaitDialog getWaitDialog(Context context, String text) {
        // Stays null if the constructor throws, so callers must check the result; if only
        // setMessage throws, the dialog is returned without its message.
        WaitDialog waitDialog = null;
        try {
            waitDialog = new WaitDialog(context, R.style.dialog_waiting);
            waitDialog.setMessage(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitDialog;
    }

    /**
     * 得到等待框
     */
    public static WaitDialog getWaitDialog(Activity activity, int textId) {
        WaitDialog waitDialog = null;
        try {
            waitDialog = new WaitDialog(activity, R.style.dialog_waiting);
            waitDialog.setMessage(textId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitDialog;
    }

    /**
     * 得到等待框
     */
    public static WaitDialog getWaitDialog(Activity activity, String text) {
        WaitDialog waitDialog = null;
        try {
            waitDialog = new WaitDialog(activity, R.style.dialog_waiting);
            waitDialog.setMessage(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitDialog;
    }

    public static WaitDialog getCancelableWaitDialog(Activity activity, String text) {
        WaitDialog waitDialog = null;
        try {
            waitDialog = new WaitDialog(activity, R.style.dialog_waiting);
            waitDialog.setMessage(text);
            // Sets cancelable explicitly, which the other factories leave at the WaitDialog
            // default.
            waitDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitDialog;
    }
}
