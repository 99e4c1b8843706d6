/*
 * Non-cancellable dialog built from the dialog_waiting layout, whose text view shows the message.
 * Its static show and hide forward to the context's own dialog through DialogControl and do
 * nothing for any other context.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;

/**
 * 等待框
 */
public class WaitDialog extends Dialog {

    private final TextView messageView;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_waiting);
        messageView = (TextView) findViewById(R.id.waiting_tv);
        // Neither the back key nor a touch outside closes it; only dismiss does, as
        // BaseActivity.hideWaitDialog calls it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    /**
     * 显示 context（实现了DialogControl的Activity）的等待框
     */
    public static void show(Context context) {
        if (context instanceof DialogControl) {
            ((DialogControl) context).showWaitDialog();
        }
    }

    public static void hide(Context context) {
        if (context instanceof DialogControl) {
            ((DialogControl) context).hideWaitDialog();
        }
    }
}
