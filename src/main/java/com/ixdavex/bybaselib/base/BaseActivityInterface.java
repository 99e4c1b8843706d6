/*
 * Page setup hooks; BaseNoTitleActivity calls all four right after setContentView.
 */
package com.ixdavex.bybaselib.base;

/**
 * 页面初始化的四个步骤，按此顺序调用
 */
public interface BaseActivityInterface {

    void initView();

    void initListener();

    void initData();

    void requestDataFromNet();
}
