// Stand-in for the MagicIndicator library: a coloured line under the selected tab title that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private List<Rect> titles = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** The line's colour; the first colour given is used. */
    public void setColors(Integer... colors) {
        // This stub draws with the first colour only; MagicIndicator picks a colour from the list
        // by page position and blends neighbouring colours while scrolling.
        if (colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        titles = titleBounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        Rect from = titles.get(position);
        Rect to = position + 1 < titles.size() ? titles.get(position + 1) : from;
        float left = from.left + (to.left - from.left) * offset;
        float right = from.right + (to.right - from.right) * offset;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
