/*
 * Holder for a menu entry's title and left-side icon, read through public fields.
 */
package com.ixdavex.bybaselib.view;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单（MyPopWindow）的一项：文字和左侧图标
 */
public class ActionItem {

    public CharSequence mTitle;
    public Drawable mDrawable;
}
