// Stand-in for the pull-to-refresh library: a ListView that refreshes when pulled at its first or last row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /** The refreshable list itself. */
    protected ListView lv1;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    /**
     * The style is passed on to PullToRefreshBase, which ignores it in this stub and only shows
     * plain text labels; the library uses the style to choose how its loading header animates.
     */
    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        lv1 = new ListView(context, attrs);
        lv1.setId(android.R.id.list);
        return lv1;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = mRefreshableView;
        View first = lv.getChildAt(0);
        return lv.getCount() == 0
                || lv.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = mRefreshableView;
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getCount() == 0 || lv.getLastVisiblePosition() == lv.getCount() - 1
                && (last == null || last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    /** Shows the view over the list while the list's adapter is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        View old = mRefreshableView.getEmptyView();
        if (old != null) {
            mBox.removeView(old);
        }
        mBox.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        mRefreshableView.setEmptyView(emptyView);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
