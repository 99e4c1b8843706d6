/*
 * A GridView subclass with the two usual constructors, so it can be built from code or inflated
 * from XML; it adds no behaviour of its own.
 */
package com.calmelin.component.hdc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 首页格子菜单
 */
public class DragGridView extends GridView {
    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
