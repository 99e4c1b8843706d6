/*
 * Full-screen image pager. start packs the path array into the intent, and onCreate reads it back
 * into a PagerAdapter that builds one ImageView per page and loads it with Universal Image Loader.
 * A counter shows the current position and is hidden for zero or one image. Each page uses the
 * activity as its click listener, so tapping any image finishes it.
 */
package com.ixdavex.bybaselib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图：左右滑动切换，点击图片返回
 */
public class PhotoViewPagerActivity extends BaseActivity {

    private static final String EXTRA_PATHS = "paths";

    private String[] paths;
    private TextView tvIndex;

    /**
     * @param paths 图片地址（"file://"本地图片或网络地址）
     */
    public static void start(Context context, String... paths) {
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        intent.putExtra(EXTRA_PATHS, paths);
        // A context that is not an activity has no task to join, so the new-task flag is needed to
        // start from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewpager);
        paths = getIntent().getStringArrayExtra(EXTRA_PATHS);
        // A missing extra becomes an empty array, giving a pager with no pages so the adapter
        // needs no null checks.
        if (paths == null) {
            paths = new String[0];
        }
        tvIndex = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so identity comparison matches a
                // view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(PhotoViewPagerActivity.this);
                ImageLoader.getInstance().displayImage(paths[position], iv);
                // The adapter adds the view itself and returns it as the key that destroyItem
                // later removes.
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, once ViewPager drops the page.
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Sets the counter for the first page, for example "1/3" for three paths.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Converts the zero-based position to one-based: position 2 of 5 paths shows "3/5".
        tvIndex.setText((position + 1) + "/" + paths.length);
        tvIndex.setVisibility(paths.length > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
