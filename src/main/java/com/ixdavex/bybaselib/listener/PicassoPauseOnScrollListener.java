/*
 * Passes both pause flags straight to GalleryFinal's PauseOnScrollListener and adds no behaviour
 * of its own.
 */
package com.ixdavex.bybaselib.listener;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * GalleryFinal 列表滚动时是否暂停加载图片
 */
public class PicassoPauseOnScrollListener extends PauseOnScrollListener {

    public PicassoPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }
}
