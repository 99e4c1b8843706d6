/*
 * Supplies the scroll view for a pull-to-refresh container and decides when each pull direction
 * may start. On API 9 and later the inner ScrollView subclass forwards overscroll to
 * OverscrollHelper. Pulling down is allowed at the top and pulling up once the content's bottom is
 * reached. Scroll positions are reported on every touch and, after ACTION_UP, by a Handler polling
 * every 5 ms until the position stops changing.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.R;

/**
 * 自定义滚动刷新控件
 *
 * 到达控件的所需要的距离
 * public abstract boolean isReadyForPullStart();	用于控制下拉刷新
 * public abstract boolean isReadyForPullEnd();		用于控制上拉加载更多
 */
public class MyPullToRefreshScrollView extends PullToRefreshScrollView implements View.OnTouchListener {

    /**
     * Set in createRefreshableView and read by the polling Handler.
     */
    ScrollView scrollView;

    public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPullToRefreshScrollView(Context context, Mode mode,
                                     AnimationStyle style) {
        super(context, mode, style);
    }

    public MyPullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public MyPullToRefreshScrollView(Context context) {
        super(context);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // On SDK 9+ use the internal ScrollView that forwards overscroll to the pull-to-refresh helper
        if (Build.VERSION.SDK_INT >= 9) {
            scrollView = new InternalScrollViewSDK9(context, attrs);
        } else {
            scrollView = new ScrollView(context, attrs);
        }

        // Gives the view the id defined by the pull-to-refresh library's resources.
        scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
        // Lets onTouch see each touch on the inner view; onTouch returns false, so scrolling is
        // not blocked.
        scrollView.setOnTouchListener(this);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pull-down refresh is ready only when the view is scrolled to its very top.
        return mRefreshableView.getScrollY() == 0;
    }

    /**
     * 控制上拉加载更多，值可以自己进行修改
     */
    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {

            // Ready when the scroll offset reaches the child's height minus this widget's height;
            // with a 2000 px child and an 800 px widget, that is any scrollY of 1200 or more.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no child there is nothing to load more of, so pulling up is not ready.
        return false;

    }

    private OnScrollListener onScrollListener;
    private int lastScrollY;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reports the position, then polls again in 5 ms only while it keeps changing from the
            // last reading.
            int scrollY = scrollView.getScrollY();
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
        }
    };

    public void setScrolListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(lastScrollY = v.getScrollY());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts polling 20 ms after the finger lifts.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }

        return false;
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    final class InternalScrollViewSDK9 extends ScrollView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {

            // The normal overscroll runs first and its result is returned unchanged;
            // OverscrollHelper is then given the deltas, the position and the scroll range.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(MyPullToRefreshScrollView.this, deltaX, scrollX, deltaY,
                    scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * The scroll range is the child's height minus the padded inner height, never below 0; a
         * 1500 px child in a 600 px view with 20 px top and bottom padding gives 1500 - 560 = 940.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange = Math.max(0, child.getHeight()
                        - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }

}
