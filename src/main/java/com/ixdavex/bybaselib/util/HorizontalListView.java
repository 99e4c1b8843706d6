/*
 * Adapter view that creates a view for every adapter item at once during measure, lays them out
 * left to right from x = 0, and moves through them by scrolling its own content. All touch events
 * go to a GestureDetector: drags scroll within 0..maxScrollX, which onLayout computes, and single
 * taps are mapped to the child under the finger and reported through performItemClick. A new
 * adapter or any data change clears the children and the scroll offset, so the next measure
 * rebuilds them.
 */
package com.ixdavex.bybaselib.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的所有项从左到右排开，可左右拖动，点击项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int maxScrollX;
    /**
     * Built once in the constructor; it receives every touch event from dispatchTouchEvent.
     */
    private final GestureDetector detector;

    /**
     * A change and an invalidation are handled the same way: every item view is rebuilt, with no
     * per-item update.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so content scrolls right,
                // clamped to 0..maxScrollX: with maxScrollX 300, scrollX 280 and distanceX 50 the
                // result is 300.
                scrollTo(Math.max(0, Math.min(maxScrollX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX turns the tap's view coordinate into a content coordinate, which
                // is what the children's left and right use. The child index equals the adapter
                // position because children are added in adapter order.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void reset() {
        // Emptying the children is what makes the next onMeasure call getView again; the scroll
        // goes back to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from resetting this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    /**
     * Selection is not supported: there is never a selected view, and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are created only when there are none, so later measure passes reuse them;
        // getView never gets a convertView.
        if (adapter != null && getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Positive sizes are used exactly; wrap_content and match_parent are negative, so both
            // measure the child at its natural size.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The tallest child sets the height unless the parent fixes it; the width is always the
        // size the parent offers.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Scroll range is the total content width minus the view width, floored at 0: five 200 px
        // children in a 720 px view give 1000 − 720 = 280.
        maxScrollX = Math.max(0, x - (right - left));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Everything is consumed here, so child views never receive touch events of their own.
        detector.onTouchEvent(ev);
        return true;
    }
}
