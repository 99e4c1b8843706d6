/*
 * Runs the four setup hooks as soon as either setContentView overload has set the layout, so views
 * already exist when initView runs.
 */
package com.ixdavex.bybaselib.base;

import android.view.View;

/**
 * 无标题栏的Activity基类：setContentView 后依次调用 initView、initListener、initData、requestDataFromNet
 */
public class BaseNoTitleActivity extends BaseActivity implements BaseActivityInterface {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    /**
     * Runs again on every setContentView call, so setting a layout twice repeats all four hooks.
     */
    private void init() {
        initView();
        initListener();
        initData();
        requestDataFromNet();
    }
}
