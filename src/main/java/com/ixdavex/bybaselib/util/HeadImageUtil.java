/*
 * Loads a head image from a URL into an ImageView through the shared Universal Image Loader, with
 * memory and disk caching, and shows a sex-dependent default drawable while loading, for an empty
 * URL and on failure.
 */
package com.ixdavex.bybaselib.util;

import android.widget.ImageView;

import com.ixdavex.bybaselib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像显示：地址为空或加载失败时显示按性别区分的默认头像
 */
public class HeadImageUtil {

    public static void showDoctor(ImageView imageView, String url, String sex) {
        // Sex "女" or "2" picks the women's drawable; any other value, null included, picks the
        // men's.
        int defaultHead = "女".equals(sex) || "2".equals(sex)
                ? R.drawable.default_head_doctor_women : R.drawable.default_head_doctor_men;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultHead)
                .showImageForEmptyUri(defaultHead)
                .showImageOnFail(defaultHead)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
