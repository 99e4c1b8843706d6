/*
 * Draws a dial bitmap with a pointer bitmap rotated over it, and turns incoming integer readings
 * into a pointer angle. onValueChanged measures the percent change between consecutive readings.
 * setValue maps that change to 0–180 degrees in 7.5-degree steps, and setDegree stores the angle
 * and rebuilds the pointer's transform matrix, which onDraw applies. updateMatrix returns early
 * while pointerBitmap is null. onLayout recomputes the centered dial rectangle when the size
 * changes so the pointer pivot follows the dial.
 */
package com.calnenex.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dallatec.ui.view.listener.ValueListener;

public final class GaugeView extends View implements ValueListener {

    public static final int MIN_VALUE = 0;
    /**
     * Readings above 24 are clamped in setValue, so 24 × 7.5 gives the full 180 degrees.
     */
    public static final int MAX_STEPS = 24;

    private static final int MAX_ANGLE = 180;
    private Bitmap dialBitmap;
    private Bitmap pointerBitmap;
    private final float pivotXRatio = 0.5f;
    /**
     * The pivot sits at the horizontal middle and at 0.93333334 of the pointer's height; this
     * point is placed on the dial's bottom center.
     */
    private final float pivotYRatio = 0.93333334f;
    private Rect bounds = new Rect();
    private Rect dialRect = new Rect();
    private Rect pointerRect = new Rect();
    private int lastRound = 0;
    /**
     * Stored as the requested degree minus 90, so it runs from -90 to 90; the initial -90 matches
     * a value of zero.
     */
    private int degree = -90;
    /**
     * Previous reading; -1 marks none yet, so the first reading after a reset only records itself
     * and moves nothing.
     */
    private float lastValue = -1f;
    private int currentValue;
    private int previousValue;
    private Matrix matrix = new Matrix();

    private Paint paint;

    private GaugeView(Context context) {
        this(context, null);
    }

    private GaugeView(Context context, AttributeSet attributeset) {
        super(context, attributeset, 0);
        paint = new Paint();
        currentValue = MIN_VALUE;
        previousValue = MIN_VALUE;
        // Puts the pointer at the zero position; updateMatrix does nothing here because
        // pointerBitmap is still null.
        reset();
    }

    private void reset() {
        resetState();
    }

    private void updateBounds() {
        bounds.set(0, 0, getWidth(), getHeight());
        // Centers the dial in the view: a 400-pixel-wide view with a 300-pixel dial gives left =
        // 50.
        int left = (getWidth() - dialBitmap.getWidth()) / 2;
        int top = (getHeight() - dialBitmap.getHeight()) / 2;
        dialRect.set(left, top, left + dialBitmap.getWidth(), top + dialBitmap.getHeight());
        pointerRect.set(0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight());
        updateMatrix();
    }

    private void resetState() {
        currentValue = MIN_VALUE;
        previousValue = MIN_VALUE;
        lastValue = -1.0f;
        lastRound = 0;

        // setValue(0) becomes setDegree(0), which stores -90.
        setValue(MIN_VALUE);
    }

    private void recycleBitmaps() {
        if (dialBitmap != null) {
            dialBitmap.recycle();
            dialBitmap = null;
        }
        if (pointerBitmap != null) {
            pointerBitmap.recycle();
            pointerBitmap = null;
        }
    }

    private void updateMatrix() {
        if (pointerBitmap == null) {
            return;
        }
        float pivotX = pointerBitmap.getWidth() * pivotXRatio;
        float pivotY = pointerBitmap.getHeight() * pivotYRatio;
        // Rotates about the pivot first, then translates so the pivot lands on the dial's bottom
        // center. The pointer is shifted 5 pixels left when degree exceeds 30 and 5 pixels right
        // when it is below -30.
        matrix.setRotate(degree, pivotX, pivotY);
        if (degree > 30)
            matrix.postTranslate((dialRect.centerX() - pivotX) - 5.0f, dialRect.bottom - pivotY);
        else if (degree >= -30)
            matrix.postTranslate(dialRect.centerX() - pivotX, dialRect.bottom - pivotY);
        else
            matrix.postTranslate((dialRect.centerX() - pivotX) + 5.0f, dialRect.bottom - pivotY);
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    private void setValue(int i) {
        // Example: 8 gives 60 degrees, stored as -30, and 30 is clamped to 24 and gives 180. A
        // negative input gives a negative degree, which setDegree ignores.
        int degree = (int) ((float) (i <= MAX_STEPS ? i : MAX_STEPS) * 7.5f);

        setDegree(degree);
    }

    @Override
    public final void onValueChanged(int i) {
        // Readings of 10000 or more reset the gauge to zero instead of being plotted.
        if (i >= 10000) {
            resetState();
        } else {
            currentValue = i;
            previousValue = (int) lastValue;
            if (lastValue > 0.0f) {
                // Percent change relative to the previous reading, rounded: 800 then 860 gives 60
                // / 800 × 100 = 7.5, which rounds to 8. The pointer moves only when this rounded
                // value differs from the last one. It never moves while lastValue is zero or
                // negative, which also avoids dividing by zero.
                int round = Math.round((Math.abs((float) i - lastValue) / lastValue) * 100.0f);
                if (round != lastRound) {
                    lastRound = round;
                    setValue(round);
                }
            }
            lastValue = i;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xff000000);
        if (dialBitmap != null) {
            canvas.drawBitmap(dialBitmap, dialRect.left, dialRect.top, null);
        }
        if (pointerBitmap != null) {
            canvas.drawBitmap(pointerBitmap, matrix, null);
        }
    }

    @Override
    protected final void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
        // Recomputes the layout only when the size or position changed and both bitmaps exist; the
        // steps are the same as in updateBounds.
        if (flag && dialBitmap != null && pointerBitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            int left = (getWidth() - dialBitmap.getWidth()) / 2;
            int top = (getHeight() - dialBitmap.getHeight()) / 2;
            dialRect.set(left, top, left + dialBitmap.getWidth(), top + dialBitmap.getHeight());
            pointerRect.set(0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight());
            updateMatrix();
        }
    }

    public final void setDegree(final int degree) {
        // Angles outside 0–180 are dropped without changing the pointer.
        if (degree >= 0 && degree <= MAX_ANGLE) {
            this.degree = degree - 90;
            updateMatrix();
        }
    }
}
