/*
 * Shows recommended doctors as rows with a round head picture, the doctor's name and the
 * department. The constructor fetches the shared Universal Image Loader instance and builds one
 * set of display options, reused for every row. As a result, bindView only starts an image load
 * and sets the two texts.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.StarDoctorBean;

public class MainPageTuiJianDoctorAdapter extends MyBaseAdapter<StarDoctorBean, MainPageTuiJianDoctorAdapter.ViewHolder> {

    private final Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options_stardoctor;

    public MainPageTuiJianDoctorAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The default doctor head image stands in while loading, for a missing URL and on failure,
        // so the avatar is not left blank. RGB_565 decoding uses two bytes per pixel instead of
        // four, which halves the memory that cached heads take.
        options_stardoctor = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();//构建完成
    }

    public class ViewHolder {

        public final CircularImage ivhead;
        public final TextView tvdoctorname;
        public final TextView tv_keshi;
        public final View root;

        public ViewHolder(View root) {
            ivhead = (CircularImage) root.findViewById(R.id.iv_head);
            tvdoctorname = (TextView) root.findViewById(R.id.tv_doctorname);
            tv_keshi = (TextView) root.findViewById(R.id.tv_keshi);
            this.root = root;
        }
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup vg, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.adapter_main_page_doctor, null);
        ViewHolder vh = new ViewHolder(itemView);
        return new ViewHolderPair<>(itemView, vh);
    }

    @Override
    public void bindView(StarDoctorBean data, ViewHolder holder, int position) {
        // The picture arrives asynchronously, and the placeholder from the options shows until
        // then. The loader singleton must have been initialised with a configuration before this
        // call, or the library throws.
        imageLoader.displayImage(data.getHeadPic(), holder.ivhead, options_stardoctor);
        holder.tvdoctorname.setText(data.getDoctorName());
        holder.tv_keshi.setText(data.getDeptName());
    }

}
