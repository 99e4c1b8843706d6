/*
 * Adapts StarDoctorBean records into tuijian_doctor_list rows, each with a round head picture, the
 * doctor's name, title and department. The base adapter gets a new row from buildViewAndHolder,
 * which looks up the four child views once into a ViewHolder. bindView then fills that holder from
 * one bean. Head pictures load asynchronously through the shared ImageLoader singleton, using
 * display options built once in the constructor.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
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

public class TuiJianDoctorListAdapter extends MyBaseAdapter<StarDoctorBean,TuiJianDoctorListAdapter.ViewHolder> {
    /**
     * Caches the row's child views so bindView needs no findViewById calls; each cast relies on
     * the layout declaring that id with that view type.
     */
    public class ViewHolder{
        public final CircularImage ivicon;
        public final TextView tvname;
        public final TextView tvtitle;
        public final TextView tvdepartment;
        public final View root;
        public ViewHolder(View root){
            ivicon = (CircularImage) root.findViewById(R.id.iv_icon);
            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvtitle = (TextView) root.findViewById(R.id.tv_title);
            tvdepartment = (TextView) root.findViewById(R.id.tv_department);
            this.root = root;
        }

    }
    private final Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options_stardoctor;

    public TuiJianDoctorListAdapter(Context context){
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Built once and reused for every row: one default doctor head is shown while loading, for
        // an empty URL and on failure. Decoded images stay in the memory cache, and RGB_565 stores
        // two bytes per pixel instead of four, with no alpha.
        options_stardoctor = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men)  //加载图片时的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)	//没有图片资源时的默认图片
                .showImageOnFail(R.drawable.default_head_doctor_men)	//加载失败时的图片
                .cacheInMemory(true)	 //启用内存缓存
                .considerExifParams(true)	//启用EXIF和JPEG图像格式
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();	//创建配置过得DisplayImageOption对象

    }
    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating with a null root drops the row's top-level layout_ attributes, since there is
        // no parent to build them from.
        View view = inflater.inflate(R.layout.tuijian_doctor_list,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view,viewHolder);
    }

    @Override
    public void bindView(StarDoctorBean stardoctor, ViewHolder holder, int position) {
       // The ImageLoader singleton must already have been initialised with a configuration before
       // this call.
       this.imageLoader.displayImage(stardoctor.getHeadPic(), holder.ivicon, options_stardoctor);
        holder.tvname.setText(stardoctor.getDoctorName());
        holder.tvtitle.setText(stardoctor.getTitleName());
        holder.tvdepartment.setText(stardoctor.getDeptName());
    }
}
