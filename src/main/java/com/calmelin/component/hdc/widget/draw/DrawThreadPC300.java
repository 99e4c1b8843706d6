/*
 * Draws an ECG trace from the shared StaticReceive.DRAWDATA list. onDraw copies the newest samples
 * while holding a lock on that list, then draws them as connected lines two pixels apart, scaled
 * to the view height. run loops until its thread is interrupted, so it blocks whatever thread
 * calls it. cleanWaveData empties the shared list and triggers a redraw.
 */
package com.calmelin.component.hdc.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.creative.base.BaseDate;
import com.jalneno.health.module.creative.StaticReceive;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电波形：as a Runnable it redraws every 40 ms the newest samples collected in
 * StaticReceive.DRAWDATA (0..255 scale), until its thread is interrupted.
 */
public class DrawThreadPC300 extends View implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawThreadPC300(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#0cc7b4"));
        paint.setStrokeWidth(2);
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            // postInvalidate is the form that may be called from a non-UI thread. It only
            // schedules onDraw.
            postInvalidate();
            try {
                // An interrupt during sleep clears the interrupt flag, so the loop condition alone
                // would miss it. Returning here ends the loop.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void cleanWaveData() {
        // Locks the same list object that onDraw locks, so a draw never copies a list that is
        // being cleared.
        synchronized (StaticReceive.DRAWDATA) {
            StaticReceive.DRAWDATA.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<BaseDate.Wave> waves;
        synchronized (StaticReceive.DRAWDATA) {
            // Keeps one sample per two pixels of width. Example: a 600-pixel view draws the last
            // 300 samples, from x 0 to x 598; with fewer samples, all of them are drawn starting
            // at the left.
            int from = Math.max(0, StaticReceive.DRAWDATA.size() - getWidth() / 2);
            // The slice is copied inside the lock, so the lines below are drawn without holding
            // it.
            waves = new ArrayList<>(StaticReceive.DRAWDATA.subList(from, StaticReceive.DRAWDATA.size()));
        }
        // Maps the 0..255 range onto the height, with 0 at the bottom edge. At a height of 512, a
        // sample of 128 is drawn at y 256.
        float scale = getHeight() / 256f;
        for (int i = 1; i < waves.size(); i++) {
            canvas.drawLine((i - 1) * 2, getHeight() - waves.get(i - 1).data * scale,
                    i * 2, getHeight() - waves.get(i).data * scale, paint);
        }
    }
}
