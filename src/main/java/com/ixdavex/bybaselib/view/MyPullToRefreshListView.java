/*
 * Extends the pull-to-refresh list so that its empty view is a four-panel status layout: no data,
 * loading, server error and network error. init inflates that layout once, keeps references to its
 * parts, installs it as the empty view and enables pulling at both ends. setShowContent shows the
 * panel for a given EmptyModelType or hides all four, and the other setters change texts and
 * button listeners. Scroll positions go to an OnScrollListener on each touch and, after the finger
 * lifts, from a Handler that keeps polling until the position stops changing.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 封装下拉刷新进行下来刷新控件
 *
 */
public class MyPullToRefreshListView extends PullToRefreshListView implements View.OnTouchListener {

    protected LinearLayout emptyLayoutData, emptyLayoutLoading, emptyLayoutService, emptyLayoutNetwork;
    protected ImageView emptyLayoutDataIv, emptyLayoutServiceiv, empty_iv_network;
    protected TextView emptyLayoutDataTv, emptyLayoutLoadingTv, emptyLayoutServicetv, empty_tv_network;
    protected ProgressBar emptyLayoutLoadingProgress;
    protected Button btnEmptyLayoutData, emptyLayoutNetworkBtn;

    /**
     * Set at the end of init so that a repeated init call returns early instead of inflating a
     * second empty layout.
     */
    boolean inited;

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
    }

    public MyPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }

    public MyPullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        if (inited) {
            return;
        }

        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_layout, null);
        emptyLayoutData = (LinearLayout) emptyView.findViewById(R.id.empty_layout_data);
        emptyLayoutDataIv = (ImageView) emptyView.findViewById(R.id.empty_layout_data_iv);
        empty_iv_network = (ImageView) emptyView.findViewById(R.id.empty_iv_network);
        emptyLayoutDataTv = (TextView) emptyView.findViewById(R.id.empty_layout_data_tv);
        empty_tv_network = (TextView) emptyView.findViewById(R.id.empty_tv_network);
        btnEmptyLayoutData = (Button) emptyView.findViewById(R.id.btn_empty_layout_data);

        emptyLayoutLoading = (LinearLayout) emptyView.findViewById(R.id.empty_layout_loading);
        emptyLayoutLoadingProgress = (ProgressBar) emptyView.findViewById(R.id.empty_layout_loading_progress);
        emptyLayoutLoadingTv = (TextView) emptyView.findViewById(R.id.empty_layout_loading_tv);

        emptyLayoutService = (LinearLayout) emptyView.findViewById(R.id.empty_layout_service);
        emptyLayoutServiceiv = (ImageView) emptyView.findViewById(R.id.empty_layout_service_iv);
        emptyLayoutServicetv = (TextView) emptyView.findViewById(R.id.empty_layout_service_tv);

        emptyLayoutNetwork = (LinearLayout) emptyView.findViewById(R.id.empty_layout_network);
        emptyLayoutNetworkBtn = (Button) emptyView.findViewById(R.id.empty_layout_network_btn);

        // Installs the status layout as the empty view, so it is what appears while the list has
        // no rows.
        setEmptyView(emptyView);

        // Mode.BOTH turns on both pull-down refresh and pull-up loading.
        setMode(Mode.BOTH);

        inited = true;

        // Registered after inited is set; this class's onTouch then feeds the scroll tracking
        // below.
        lv1.setOnTouchListener(this);
    }

    /**
     * 隐藏加载界面， 隐藏emptyView
     */
    public void hideEmptyLayout() {
        // Gives the same result as setShowContent with HIDE_LAYOUT.
        emptyLayoutData.setVisibility(View.GONE);
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutService.setVisibility(View.GONE);
        emptyLayoutNetwork.setVisibility(View.GONE);
    }

    /**
     * 显示加载界面，加载提示为默认提示文字
     */
    public void setIsLoading() {
        // Null text and image id 0 make the loading panel fall back to the default loading string.
        setShowContent(EmptyModelType.NETWORK_LOADING, null, 0);
    }

    /**
     * 显示加载界面，加载提示为传入的文字
     * @param sLoading
     */
    public void setIsLoading(String sLoading) {
        setShowContent(EmptyModelType.NETWORK_LOADING, sLoading, 0);
    }

    /**
     * 显示空数据界面的提示文字
     * @param show
     */
    public void setShowEmptyContent(String show) {
        // Only changes the no-data text; it does not make the no-data panel visible.
        emptyLayoutDataTv.setText(show);
    }

    /**
     * 根据传送进来的参数展示不同界面
     * @param type          界面类型(数据为空提示、网络错误提示、网络加载中、服务器错误提示)
     * @param str           提示文字
     * @param imageResId    图片资源ID
     */
    public void setShowContent(EmptyModelType type, CharSequence str, int imageResId) {
        // Each case except HIDE_LAYOUT leaves exactly one of the four panels visible; HIDE_LAYOUT
        // hides all four.
        switch (type) {
            case NODATA:
                emptyLayoutData.setVisibility(View.VISIBLE);
                emptyLayoutLoading.setVisibility(View.GONE);
                emptyLayoutService.setVisibility(View.GONE);
                emptyLayoutNetwork.setVisibility(View.GONE);

                // An image id of 0 keeps the image already set, and a null text keeps the current
                // text; the same rule holds in the server and network error cases.
                if (imageResId != 0) {
                    emptyLayoutDataIv.setImageResource(imageResId);
                }

                if (str != null) {
                    emptyLayoutDataTv.setText(str);
                }
                break;
            case SERVICE_ERROR:
                emptyLayoutData.setVisibility(View.GONE);
                emptyLayoutLoading.setVisibility(View.GONE);
                emptyLayoutService.setVisibility(View.VISIBLE);
                emptyLayoutNetwork.setVisibility(View.GONE);

                if (imageResId != 0) {
                    emptyLayoutServiceiv.setImageResource(imageResId);
                }

                if (str != null) {
                    emptyLayoutServicetv.setText(str);
                }
                break;
            case NETWORK_LOADING:
                emptyLayoutData.setVisibility(View.GONE);
                emptyLayoutLoading.setVisibility(View.VISIBLE);
                emptyLayoutService.setVisibility(View.GONE);
                emptyLayoutNetwork.setVisibility(View.GONE);

                // The default text is written first and then overridden, so setIsLoading("Saving")
                // followed by setIsLoading() shows the default string again instead of "Saving".
                // The image id is ignored in this case.
                emptyLayoutLoadingTv.setText(getResources().getString(R.string.error_view_loading));
                if (str != null) {
                    emptyLayoutLoadingTv.setText(str);
                }
                break;
            case NETWORK_ERROR:
                emptyLayoutData.setVisibility(View.GONE);
                emptyLayoutLoading.setVisibility(View.GONE);
                emptyLayoutService.setVisibility(View.GONE);
                emptyLayoutNetwork.setVisibility(View.VISIBLE);

                if (imageResId != 0) {
                    empty_iv_network.setImageResource(imageResId);
                }

                if (str != null) {
                    empty_tv_network.setText(str);
                }
                break;
            case HIDE_LAYOUT:
                emptyLayoutData.setVisibility(View.GONE);
                emptyLayoutLoading.setVisibility(View.GONE);
                emptyLayoutService.setVisibility(View.GONE);
                emptyLayoutNetwork.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 网络错误界面的重新加载按钮事件
     * @param listener
     */
    public void setBtnAgainFreshListener(OnClickListener listener) {
        // Handles taps on the retry button of the network error panel.
        emptyLayoutNetworkBtn.setOnClickListener(listener);
    }

    /**
     * 暂无数据界面的 刷新按钮 事件
     * @param sBtn          设置按钮的文字显示
     * @param listener
     */
    public void setBtnNoDataListener(String sBtn, OnClickListener listener) {
        // Also makes the no-data button visible each time this method is called.
        btnEmptyLayoutData.setText(sBtn);
        btnEmptyLayoutData.setVisibility(View.VISIBLE);
        btnEmptyLayoutData.setOnClickListener(listener);
    }

    /**
     * Receives scroll positions from onTouch and from the polling Handler.
     */
    private OnScrollListener onScrollListener;
    /**
     * Last scroll position seen; the Handler compares each new reading with it to decide whether
     * scrolling is still going on.
     */
    private int lastScrollY;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reports the current position, then polls again in 5 ms only while it differs from
            // the last reading; for example, readings of 120, 150 and 150 report three times and
            // stop at the third.
            int scrollY = lv1.getScrollY();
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
            // Reports the position on each touch event and stores it as the starting point for the
            // polling that follows.
            onScrollListener.onScroll(lastScrollY = v.getScrollY());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // After the finger lifts, polling starts in 20 ms to catch scrolling that goes on
                // without touch.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }

        // Returning false leaves the event to the list, so normal scrolling and pull handling
        // still happen.
        return false;
    }

    /**
     * Receives scroll positions read with getScrollY.
     */
    public interface OnScrollListener {

        public void onScroll(int scrollY);
    }

}
