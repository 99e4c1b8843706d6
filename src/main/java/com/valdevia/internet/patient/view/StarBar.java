/*
 * Draws five stars side by side, each a 28dp square, from one star outline built in the
 * constructor and shifted for each star. A down or move touch turns its x position into a mark
 * through setStarMark, which clamps it to 0..5, rounds up when integer marks are on, and redraws.
 * A star is filled when its index is below the mark.
 */
package com.valdevia.internet.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars: a touch sets the mark from where it lands, whole stars only when integer
 * marks are on.
 */
public class StarBar extends View {
    private static final int STARS = 5;

    private float starMark;
    private boolean integerMark;
    private final float starSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = 28 * context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between an outer radius of 0.5 and an inner one of 0.2 of the
            // size, 36 degrees apart, starting straight up at -90 degrees.
            double r = (i % 2 == 0 ? 0.5 : 0.2) * starSize, a = Math.PI * i / 5 - Math.PI / 2;
            float x = (float) (starSize / 2 + r * Math.cos(a)), y = (float) (starSize / 2 + r * Math.sin(a));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /** Sets the mark, kept within 0..5 and rounded up to a whole star when integer marks are on. */
    public void setStarMark(float mark) {
        mark = Math.max(0, Math.min(STARS, mark));
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size asked for is five squares wide and one square high; resolveSize lets the
        // parent's spec limit or override it.
        setMeasuredDimension(resolveSize((int) (starSize * STARS), widthMeasureSpec),
                resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            // A fractional mark fills the star it reaches completely; for example, 2.3 fills
            // indices 0, 1 and 2.
            paint.setColor(i < starMark ? Color.rgb(255, 170, 0) : Color.LTGRAY);
            canvas.save();
            canvas.translate(i * starSize, 0);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // x is divided by the star width; for example, a touch 1.5 stars in gives 1.5, or 2
            // with integer marks on.
            setStarMark(event.getX() / starSize);
        }
        // Returning true keeps the move events of the gesture coming to this view.
        return true;
    }
}
