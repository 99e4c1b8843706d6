package com.valdevia.internet.patient.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valdevia.internet.patient.R;

/**
 * Image-loader options for avatars: the default avatar shows while loading, for an empty URL and on
 * failure.
 */
public class ImageLoaderUtil {

    /** Patient avatar. */
    public static DisplayImageOptions getUserIconConfig() {
        return options(R.drawable.default_patient_head_men);
    }

    /** Patient avatar shown large (the avatar screen); not kept in memory. */
    public static DisplayImageOptions getUserLargeIconConfig() {
        return new DisplayImageOptions.Builder().cloneFrom(getUserIconConfig()).cacheInMemory(false).build();
    }

    /** Doctor avatar. */
    public static DisplayImageOptions getDoctorIconConfig() {
        return options(R.drawable.default_head_doctor_men);
    }

    private static DisplayImageOptions options(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
