/*
 * Supplies guide pages to a ViewPager, one ImageView per drawable id in the given array. Each page
 * is inflated in instantiateItem, added to the container and returned as its own key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view. A tap on a page's
 * image is passed to the optional ItemOnClick with the page index.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdevia.internet.patient.R;

/**
 * 描述:新手指引适配
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] images;
    /**
     * Stays null when the two-argument constructor is used, and taps are then ignored.
     */
    ItemOnClick itemOnClick;

    public GuideViewPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    public GuideViewPagerAdapter(Context context, int[] images, ItemOnClick itemOnClick) {
        this.context = context;
        this.images = images;
        this.itemOnClick = itemOnClick;
    }
    public interface ItemOnClick{
        void onClick(int position);
    }

    @Override
    public int getCount() {
        // A null array yields zero pages instead of throwing.
        return images != null ? images.length : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guide_image, null);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        iv_image.setImageResource(images[position]);
        container.addView(view);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (itemOnClick != null) {
                 itemOnClick.onClick(position);
             }
            }
        });
        // The view itself is the key the pager later passes to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
