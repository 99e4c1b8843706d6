// Stand-in for the MagicIndicator library: a horizontally scrolling row of tab titles with an indicator drawn over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scroller;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * This stub only stores the adapter, and titles are built at the next
     * onAttachToMagicIndicator; MagicIndicator rebuilds an already attached navigator when its
     * adapter changes.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** Builds the titles and the indicator from the adapter, the first title selected. */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        scroller = new HorizontalScrollView(getContext());
        scroller.setHorizontalScrollBarEnabled(false);
        FrameLayout strip = new FrameLayout(getContext());
        titles = new LinearLayout(getContext());
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        strip.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) {
            strip.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scroller.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(0);
    }

    private IPagerTitleView title(int i) {
        return (IPagerTitleView) titles.getChildAt(i);
    }

    /** Blends the two titles the pager lies between; every other title shows unselected. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles == null) {
            return;
        }
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                title(i).onLeave(i, count, positionOffset);
            } else if (i == position + 1) {
                title(i).onEnter(i, count, positionOffset);
            } else {
                title(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (titles == null) {
            return;
        }
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                title(i).onSelected(i, count);
            } else {
                title(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToSelected();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titles.getChildCount(); i++) {
                View t = titles.getChildAt(i);
                bounds.add(new Rect(t.getLeft(), t.getTop(), t.getRight(), t.getBottom()));
            }
            indicator.onPositionDataProvide(bounds);
        }
        scrollToSelected();
    }

    /** Scrolls the row so that the selected title stands in the middle where it can. */
    private void scrollToSelected() {
        View t = titles.getChildAt(selected);
        if (t != null && t.getWidth() > 0) {
            scroller.smoothScrollTo(t.getLeft() + t.getWidth() / 2 - scroller.getWidth() / 2, 0);
        }
    }
}
