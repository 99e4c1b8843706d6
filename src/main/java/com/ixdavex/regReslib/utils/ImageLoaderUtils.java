package com.ixdavex.regReslib.utils;

import com.ixdavex.regReslib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for the doctor and hospital pictures of the registration screens: the default
 * picture while loading, for an empty address and on failure, cached in memory and on disk.
 */
public class ImageLoaderUtils {

    public static DisplayImageOptions getDoctorIconConfig() {
        return options(R.drawable.default_head_doctor_men);
    }

    public static DisplayImageOptions getHospIconConfig() {
        return options(R.drawable.reg_icon_hosp);
    }

    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
