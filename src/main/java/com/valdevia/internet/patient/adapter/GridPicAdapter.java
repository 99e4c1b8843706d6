/*
 * Shows image paths as grid cells and opens a tapped image in PhotoViewPagerActivity. Strings
 * containing an http or https scheme are handed to the shared ImageLoader as they are, and all
 * others are treated as local files. One DisplayImageOptions object, built in the constructor, is
 * reused for every cell, and each bind installs a fresh click listener that holds that cell's
 * path.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;

/**
 * 描述:图片显示适配
 */
public class GridPicAdapter extends MyBaseAdapter<String, GridPicAdapter.ViewHolder> {

    private final Context context;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;

    public GridPicAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The same placeholder shows while loading, for an empty URI and on failure; images are
        // cached in memory and on disk, oriented from EXIF data and decoded as RGB_565, which uses
        // 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating with the parent but without attaching keeps the layout parameters from the XML
        // root while leaving the adding of the view to the grid.
        View view = inflater.inflate(R.layout.adapter_gr_addpicture, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(String bean, ViewHolder viewHolder, final int position) {
        // The delete icon is always hidden here, so this grid only displays images.
        viewHolder.ivdelete.setVisibility(View.GONE);
        viewHolder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bean.contains("http://") || bean.contains("https://")) {
            imageLoader.displayImage(bean, viewHolder.iv, options);
        } else {
            imageLoader.displayImage("file://" + bean, viewHolder.iv, options);
        }
        // A new listener replaces the old one on every bind, so a recycled cell opens its current
        // image.
        viewHolder.root.setOnClickListener(new ShowPic(bean));
    }

    class ShowPic implements View.OnClickListener {
        final String bean;

        public ShowPic(String bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            showBigImage(bean);
        }
    }

    /**
     * 查看大图
     *
     * @param path
     */
    private void showBigImage(String path) {
        PhotoViewPagerActivity.start(context, path);
    }

    public class ViewHolder {
        	
        public final ImageView iv;

		public final ImageView ivdelete;
		
		public final View root;

        public ViewHolder(View root) {
			this.iv = (ImageView) root.findViewById(R.id.iv);
			this.ivdelete = (ImageView) root.findViewById(R.id.iv_delete);
			this.root=root;
        }

    }
}
