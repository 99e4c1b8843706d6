// Stand-in for the pull-to-refresh library: the pull-to-refresh list whose refreshable view is a SwipeMenuListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipemenuListView extends PullToRefreshListView {

    public PullToRefreshSwipemenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipemenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        lv1 = new SwipeMenuListView(context, attrs);
        lv1.setId(android.R.id.list);
        return lv1;
    }
}
