/*
 * Base activity that registers itself with AppManager when created. When destroyed it hides its
 * wait dialog, cancels OkHttpUtil requests tagged with this activity and removes itself from
 * AppManager. It implements DialogControl with one lazily built WaitDialog reused by every show
 * call, so WaitDialog.show(context) and hide(context) reach it. The setup hooks and onClick are
 * empty here, so subclasses override only the ones they need.
 */
package com.ixdavex.bybaselib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.dialog.DialogControl;
import com.ixdavex.bybaselib.dialog.DialogHelper;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.PopupUtil;

/**
 * Activity基类：加入Activity栈，等待框，销毁时取消本页的网络请求。
 * <p>
 * It does not call the init hooks itself; subclasses call them (BaseTitleActivity and
 * BaseNoTitleActivity do it in setContentView).
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, DialogControl {

    /**
     * Fetched in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    protected InputMethodManager inputManager;
    /** 需要在回到页面时刷新数据 */
    public boolean ifRefreshData = true;
    /**
     * Created on the first showWaitDialog call and kept for the activity's life; later calls only
     * replace its message.
     */
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so a dialog still showing is closed together with its activity.
        hideWaitDialog();
        // 若在网络请求的过程中,取消网络请求
        OkHttpUtil.cancel(this);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void requestDataFromNet() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 权限申请通过（子类覆盖）
     */
    public void doSomething() {
    }

    /**
     * 权限申请被拒绝（子类覆盖）
     */
    public void doFailSomething() {
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog("加载中…");
    }

    @Override
    public WaitDialog showWaitDialog(int resId) {
        return showWaitDialog(getString(resId));
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        if (waitDialog == null) {
            waitDialog = DialogHelper.getWaitDialog(this, message);
        }
        // Second check covers DialogHelper returning null; the method then returns null without
        // showing anything.
        if (waitDialog != null) {
            waitDialog.setMessage(message);
            // isFinishing stops a show on an activity that is closing, and isShowing avoids
            // showing the same dialog twice.
            if (!isFinishing() && !waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        PopupUtil.toast(msg);
    }
}
