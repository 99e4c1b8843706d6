/*
 * Binds HealthConsultation items to list rows, showing title, creation date and read count as text
 * and loading the picture URL into the icon through the shared ImageLoader. The display options
 * are built once in the constructor and reused for every row. Rows are inflated without a parent,
 * and their views are found once in ViewHolder, so later binds only set values.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthConsultation;

/**
 * 描述:热点问题
 *
 */
public class HealthConsultationAdapter extends MyBaseAdapter<HealthConsultation, HealthConsultationAdapter.ViewHolder> {

    private final Context context;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;

    public HealthConsultationAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // One placeholder covers loading, an empty URI and failure; images are cached only in
        // memory, oriented from EXIF data and decoded as RGB_565 to halve the memory per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.main_loading)
                .showImageForEmptyUri(R.drawable.main_loading)
                .showImageOnFail(R.drawable.main_loading)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // With a null root, layout attributes set on the XML root element are not applied to the
        // inflated row.
        View view = inflater.inflate(R.layout.adapter_healthconsultation, null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(HealthConsultation bean, ViewHolder holder, final int position) {
        holder.tvtitle.setText(bean.getConTitle());
        holder.tvdate.setText(bean.getCreateDate());
        holder.tvnum.setText(bean.getReadCount());
        // Every bind requests the icon again, so a recycled row shows the placeholder and then
        // this item's picture instead of the previous row's image.
        imageLoader.displayImage(bean.getConPicUrl(), holder.ivicon, options);
    }


    public class ViewHolder {
        public final ImageView ivicon;
        public final TextView tvtitle;
        public final TextView tvdate;
        public final TextView tvnum;
        public final FrameLayout fltitle;
        public final View root;

        public ViewHolder(View root) {
            this.ivicon = (ImageView) root.findViewById(R.id.iv_icon);
            this.tvtitle = (TextView) root.findViewById(R.id.tv_title);
            this.tvdate = (TextView) root.findViewById(R.id.tv_date);
            this.tvnum = (TextView) root.findViewById(R.id.tv_num);
            this.fltitle = (FrameLayout) root.findViewById(R.id.fl_title);
            this.root = root;
        }
    }
}
