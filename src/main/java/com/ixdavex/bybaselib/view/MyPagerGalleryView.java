/*
 * ViewPager that builds one ImageView per URL or resource in start, serves them from an array
 * through its own PagerAdapter, and keeps optional dot indicators and a title TextView in step
 * with the selected page. Auto-advance is a Runnable that reposts itself on a Handler every
 * switchTime ms; startTimer must be called after start to begin it, and detaching from the window
 * stops it. Clicks on a page go to MyOnItemClickListener with the page index.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告轮播：网络图片（或图片资源）按间隔自动翻页，下方圆点指示当前页，点击回调位置
 */
public class MyPagerGalleryView extends ViewPager {

    private final Handler handler = new Handler();
    /**
     * Empty until start runs, so the timer and showPage have nothing to act on before then.
     */
    private ImageView[] pages = new ImageView[0];
    private ImageView[] dots = new ImageView[0];
    private String[] titles;
    private TextView txt;
    private int focusedDot, normalDot;
    /**
     * Milliseconds between page turns; also the delay before the first turn after startTimer.
     */
    private int switchTime;
    private MyOnItemClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nothing to turn to, so the Runnable stops reposting;
            // otherwise the index wraps, so with 3 pages, page 2 goes to 0.
            if (pages.length > 1) {
                setCurrentItem((getCurrentItem() + 1) % pages.length);
                // Reposting itself means one startTimer keeps paging until stopTimer removes it.
                handler.postDelayed(this, switchTime);
            }
        }
    };

    public MyPagerGalleryView(Context context) {
        super(context);
    }

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param urls       图片地址（为null时用 imageIds）
     * @param imageIds   图片资源
     * @param switchTime 翻页间隔（毫秒）
     * @param dotLayout  放圆点的布局，可为null
     * @param txt        显示 titles 中当前页标题，可为null
     */
    public void start(Context context, String[] urls, int[] imageIds, int switchTime, LinearLayout dotLayout,
                      int focusedDot, int normalDot, TextView txt, String[] titles) {
        // Cancels any pending turn so none runs against the old pages while they are replaced.
        stopTimer();
        this.switchTime = switchTime;
        this.focusedDot = focusedDot;
        this.normalDot = normalDot;
        this.txt = txt;
        this.titles = titles;
        // urls decides the count when present; otherwise imageIds is used and must not be null.
        int count = urls != null ? urls.length : imageIds.length;
        pages = new ImageView[count];
        for (int i = 0; i < count; i++) {
            // Copied into a final variable so each click listener reports its own index.
            final int position = i;
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (urls != null) {
                ImageLoader.getInstance().displayImage(urls[i], iv);
            } else {
                iv.setImageResource(imageIds[i]);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            pages[i] = iv;
        }
        // Without a dot layout the array is empty, so showPage's dot loop does nothing.
        dots = new ImageView[dotLayout == null ? 0 : count];
        if (dotLayout != null) {
            dotLayout.removeAllViews();
            // 4 dp on each side converted to px, e.g. 8 px at density 2; clearing the layout first
            // means a second start replaces the dots instead of adding more.
            int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                dots[i] = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                dotLayout.addView(dots[i], lp);
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view objects are reused, so a page is added when instantiated and
                // removed in destroyItem; isViewFromObject compares identity.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Marks the first page's dot and title directly, since the page listener is only attached
        // now.
        showPage(0);
    }

    private void showPage(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i == position ? focusedDot : normalDot);
        }
        // If there are fewer titles than pages, the text stays unchanged on the later pages.
        if (txt != null && titles != null && position < titles.length) {
            txt.setText(titles[position]);
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 开始自动翻页
     */
    public void startTimer() {
        // Removing first keeps repeated calls from queueing several Runnables that would turn
        // pages faster.
        stopTimer();
        handler.postDelayed(next, switchTime);
    }

    private void stopTimer() {
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Handler from turning pages of a view that is no longer attached.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Receives the index into urls or imageIds of the tapped page.
     */
    public interface MyOnItemClickListener {
        void onItemClick(int position);
    }
}
