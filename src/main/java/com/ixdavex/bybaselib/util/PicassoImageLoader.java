package com.ixdavex.bybaselib.util;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal 的图片加载器（MyApplication.initGalleryFinal 交给 GalleryFinal）
 */
public class PicassoImageLoader implements ImageLoader {
}
