/*
 * Horizontal LinearLayout whose direct children act as tabs: after inflation each child gets a
 * click listener that marks it selected, clears the others and reports its index. Only children
 * present when inflation finishes are wired; check can also be called directly to select a tab
 * without notifying the listener.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向标签条：子视图是各个标签，点击一个即选中它（其余取消选中）并回调位置
 */
public class MyScrollbar extends LinearLayout {

    private OnTabCheckedListener listener;

    public MyScrollbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the listener runs, so the listener already sees
                    // the new state.
                    check(position);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            });
        }
    }

    public void setOnTabCheckedListener(OnTabCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * 选中第 position 个标签
     */
    public void check(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the children clears every tab.
            getChildAt(i).setSelected(i == position);
        }
    }

    public interface OnTabCheckedListener {
        void onTabSelected(int position);
    }
}
