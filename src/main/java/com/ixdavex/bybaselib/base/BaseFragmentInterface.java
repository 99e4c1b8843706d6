/*
 * Fragment form of the setup hooks; initView receives the inflated root view for looking up
 * children.
 */
package com.ixdavex.bybaselib.base;

import android.view.View;

/**
 * Fragment初始化的四个步骤，按此顺序调用
 */
public interface BaseFragmentInterface {

    void initView(View rootView);

    void initListener();

    void initData();

    void requestDataFromNet();
}
