// Stand-in for the EasyTagDragView library: an editor of two tip lists. Tapping a chosen tip removes it, tapping an
// offered tip adds it, dragging a chosen tip reorders the list; the close and done buttons hand the chosen list back.
package com.wenhuaijun.easytagdragview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wenhuaijun.easytagdragview.bean.SimpleTitleTip;
import com.wenhuaijun.easytagdragview.bean.Tip;

import java.util.ArrayList;
import java.util.List;

public class EasyTipDragView extends LinearLayout {

    public interface OnCloseCallback {
        void onClosed(ArrayList<Tip> dataSet);
    }

    public interface OnDataChangeResultCallback {
        void onDataChangeResult(ArrayList<Tip> dataSet);
    }

    public interface OnCompleteCallback {
        void onComplete(ArrayList<Tip> dataSet);
    }

    private final ArrayList<Tip> dragTips = new ArrayList<>();
    private final ArrayList<Tip> addTips = new ArrayList<>();
    private final DragArea dragArea;
    private final LinearLayout addArea;
    private OnCloseCallback closeCallback;
    private OnDataChangeResultCallback changeCallback;
    private OnCompleteCallback completeCallback;

    public EasyTipDragView(Context context) {
        this(context, null);
    }

    public EasyTipDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(label("我的栏目（点击删除，按住拖动排序）", Gravity.START), new LayoutParams(0, dp(40), 1));
        bar.addView(button("关闭", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeCallback != null) {
                    closeCallback.onClosed(getTipsList());
                }
            }
        }));
        bar.addView(button("完成", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeCallback != null) {
                    completeCallback.onComplete(getTipsList());
                }
            }
        }));
        addView(bar);
        dragArea = new DragArea(context);
        addView(dragArea);
        addView(label("点击添加更多栏目", Gravity.START));
        addArea = new LinearLayout(context);
        addArea.setOrientation(VERTICAL);
        addView(addArea);
    }

    public void setAddData(List<Tip> tips) {
        addTips.clear();
        addTips.addAll(tips);
        show();
    }

    public void setDragData(List<Tip> tips) {
        dragTips.clear();
        dragTips.addAll(tips);
        show();
    }

    public void setClosedCallback(OnCloseCallback callback) {
        closeCallback = callback;
    }

    public void setDataResultCallback(OnDataChangeResultCallback callback) {
        changeCallback = callback;
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        completeCallback = callback;
    }

    public void open() {
        setVisibility(VISIBLE);
    }

    /** The chosen tips, in their current order. */
    public ArrayList<Tip> getTipsList() {
        return new ArrayList<>(dragTips);
    }

    private void changed() {
        show();
        if (changeCallback != null) {
            changeCallback.onDataChangeResult(getTipsList());
        }
    }

    private void show() {
        dragArea.removeAllViews();
        for (final Tip tip : dragTips) {
            TextView row = tipRow(tip, Color.parseColor("#E8F8F6"));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragTips.remove(tip);
                    addTips.add(tip);
                    changed();
                }
            });
            dragArea.addView(row);
        }
        addArea.removeAllViews();
        for (final Tip tip : addTips) {
            TextView row = tipRow(tip, Color.parseColor("#F2F2F2"));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTips.remove(tip);
                    dragTips.add(tip);
                    changed();
                }
            });
            addArea.addView(row);
        }
    }

    /**
     * Each tip is a full-width row in one column here, whereas the library lays tips out in a
     * grid.
     */
    private TextView tipRow(Tip tip, int background) {
        TextView row = label(tip instanceof SimpleTitleTip ? ((SimpleTitleTip) tip).getTip() : String.valueOf(tip), Gravity.CENTER);
        row.setBackgroundColor(background);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
        lp.setMargins(dp(12), dp(2), dp(12), dp(2));
        row.setLayoutParams(lp);
        return row;
    }

    private TextView label(String text, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(gravity | Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(12), dp(8), dp(12), dp(8));
        return tv;
    }

    private TextView button(String text, OnClickListener listener) {
        TextView tv = label(text, Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#22D1C1"));
        tv.setOnClickListener(listener);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** The chosen tips; a finger that moves past the touch slop takes its tip along and reorders the list. */
    private class DragArea extends LinearLayout {
        private final int slop;
        private float downY;
        private int held = -1;
        private boolean moved;

        DragArea(Context context) {
            super(context);
            setOrientation(VERTICAL);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /** Every row is 40dp high with 2dp margins, so the row under y needs no layout pass. */
        private int indexAt(float y) {
            int i = (int) (y / dp(44));
            return y >= 0 && i < getChildCount() ? i : -1;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                held = indexAt(downY);
                moved = false;
                return false;
            }
            return ev.getActionMasked() == MotionEvent.ACTION_MOVE && held >= 0 && Math.abs(ev.getY() - downY) > slop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return held >= 0;
                case MotionEvent.ACTION_MOVE:
                    int to = indexAt(ev.getY());
                    if (held >= 0 && to >= 0 && to != held) {
                        dragTips.add(to, dragTips.remove(held));
                        held = to;
                        moved = true;
                        show();
                        getChildAt(held).setAlpha(0.5f);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    held = -1;
                    if (moved) {
                        moved = false;
                        changed();
                    }
                    return true;
            }
            return false;
        }
    }
}
