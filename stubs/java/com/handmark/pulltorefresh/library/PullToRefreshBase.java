// Stand-in for the pull-to-refresh library: a vertical LinearLayout with a header label, the refreshable view and a footer label; a drag past a threshold at an allowed edge refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    /** The stand-in draws one plain text label, so it offers no styles. */
    public enum AnimationStyle {}

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Labels per edge: pulling, far enough to release, refreshing. */
    private static final String[] START_LABELS = {"下拉刷新", "松开刷新", "正在刷新..."};
    private static final String[] END_LABELS = {"上拉加载更多", "松开加载", "正在加载..."};

    protected T mRefreshableView;
    /** Holds the refreshable view and, for lists, their empty view. */
    FrameLayout mBox;
    private TextView mHeader, mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private int mSlop, mThreshold;
    private float mDownY, mStartY;
    private boolean mPulling, mFromStart, mRefreshing;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = label(context);
        mFooter = label(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // A visibility given in the layout belongs to the pull view, not to the view inside it.
        mRefreshableView.setVisibility(VISIBLE);
        mBox = new FrameLayout(context);
        mBox.addView(mRefreshableView, new FrameLayout.LayoutParams(-1, -1));
        addViewInLayout(mHeader, -1, new LayoutParams(-1, -2));
        addViewInLayout(mBox, -1, new LayoutParams(-1, 0, 1f));
        addViewInLayout(mFooter, -1, new LayoutParams(-1, -2));
    }

    private static TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children given in a layout go into the refreshable view when it can hold them. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Ends the refresh: the labels hide and pulling is possible again. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep the gesture so that a pull can start.
                mDownY = ev.getY();
                mPulling = false;
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (startPull(ev.getY())) {
                    show(distance(ev.getY()) >= mThreshold ? 1 : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mPulling) {
                    return false;
                }
                mPulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance(ev.getY()) >= mThreshold) {
                    mRefreshing = true;
                    show(2);
                    if (mListener != null) {
                        if (mFromStart) {
                            mListener.onPullDownToRefresh(this);
                        } else {
                            mListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    /** Starts a pull once the finger moved past the slop towards an edge that the mode allows and the view is at. */
    private boolean startPull(float y) {
        if (!mPulling && !mRefreshing) {
            float dy = y - mDownY;
            boolean start = dy > 0;
            boolean allowed = mMode == Mode.BOTH || mMode == (start ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
            if (Math.abs(dy) > mSlop && allowed && (start ? isReadyForPullStart() : isReadyForPullEnd())) {
                mPulling = true;
                mFromStart = start;
                mStartY = y;
                show(0);
            }
        }
        return mPulling;
    }

    private float distance(float y) {
        return mFromStart ? y - mStartY : mStartY - y;
    }

    private void show(int state) {
        TextView tv = mFromStart ? mHeader : mFooter;
        tv.setText((mFromStart ? START_LABELS : END_LABELS)[state]);
        tv.setVisibility(VISIBLE);
    }
}
