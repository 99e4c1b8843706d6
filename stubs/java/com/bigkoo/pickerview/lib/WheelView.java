// Stand-in for the old Android-PickerView library: a wheel of text items. Dragging scrolls it, it settles on the
// nearest item, and a tap above or below the middle steps that way; a user's change is reported to the listener.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private float offset, downY;
    private boolean dragging;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int touchSlop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects an item without telling the listener. */
    public void setCurrentItem(int index) {
        currentItem = clamp(index);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The text of the selected item; "" when there is none. */
    public String getCurrentValue() {
        Object item = adapter == null ? null : adapter.getItem(currentItem);
        return item == null ? "" : String.valueOf(item);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, count() - 1));
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), mid = getHeight() / 2f;
        canvas.drawLine(0, mid - h / 2, getWidth(), mid - h / 2, linePaint);
        canvas.drawLine(0, mid + h / 2, getWidth(), mid + h / 2, linePaint);
        for (int i = 0; i < count(); i++) {
            float y = mid + (i - currentItem) * h + offset;
            if (y < -h || y > getHeight() + h) continue;
            textPaint.setColor(i == currentItem && offset == 0 ? Color.BLACK : Color.GRAY);
            Object item = adapter.getItem(i);
            canvas.drawText(item == null ? "" : String.valueOf(item), getWidth() / 2f,
                    y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    offset = event.getY() - downY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // On release, the wheel jumps straight to the item nearest the drag or tap. Unlike
                // the library's WheelView, it has no fling: it does not keep scrolling after a
                // fast swipe or ease into place.
                int steps = dragging ? -Math.round(offset / itemHeight())
                        : Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                offset = 0;
                select(currentItem + steps);
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int index) {
        int old = currentItem;
        setCurrentItem(index);
        if (currentItem != old && listener != null) listener.onItemSelected(currentItem);
    }
}
