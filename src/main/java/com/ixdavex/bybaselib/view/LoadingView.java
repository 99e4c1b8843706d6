/*
 * View with no drawing of its own, creatable from XML through the attribute-set constructor.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画视图（MyProgressDialog 声明的类型）
 */
public class LoadingView extends View {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
