/*
 * Renders VideoDoctorBean entries as adapter_videodoctor rows: head picture, name with title,
 * hospital, department, fee per session length, people served and a service score.
 * buildViewAndHolder caches the seven views in a ViewHolder, and bindView fills them. The head
 * picture loads through the ImageLoader singleton, using placeholder options built once in the
 * constructor.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.VideoDoctorBean;

import java.text.DecimalFormat;

public class VideoDoctorAdapter extends MyBaseAdapter<VideoDoctorBean, VideoDoctorAdapter.ViewHolder> {

    public class ViewHolder {
        public final CircularImage cimghead;
        public final TextView tvname;
        public final TextView tvhosp;
        public final TextView tvdept;
        public final TextView tvshipinmoney;
        public final TextView tvfuwurenci;
        public final TextView tvfuwupinjia;
        public final View root;

        public ViewHolder(View root) {
            cimghead = (CircularImage) root.findViewById(R.id.cimg_head);
            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvhosp = (TextView) root.findViewById(R.id.tv_hosp);
            tvdept = (TextView) root.findViewById(R.id.tv_dept);
            tvshipinmoney = (TextView) root.findViewById(R.id.tv_shipin_money);
            tvfuwurenci = (TextView) root.findViewById(R.id.tv_fuwurenci);
            tvfuwupinjia = (TextView) root.findViewById(R.id.tv_fuwupinjia);
            this.root = root;
        }
    }

    private final Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public VideoDoctorAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // One default doctor head covers loading, empty URLs and failures. Memory caching and
        // two-byte RGB_565 pixels keep repeated scrolling cheap.
        options = new DisplayImageOptions.Builder()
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
        View view = inflater.inflate(R.layout.adapter_videodoctor, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(VideoDoctorBean t, ViewHolder holder, int position) {
        imageLoader.displayImage(t.getHeadPic(), holder.cimghead, options);
        // Name and title share one TextView, separated by four spaces.
        holder.tvname.setText(t.getDoctorName() + "    " + t.getTitleName());
        holder.tvdept.setText(t.getDeptName());
        holder.tvhosp.setText(t.getHospName());
        // e.g. a fee of 30 and a video time of 15 give "30元/15分钟".
        holder.tvshipinmoney.setText(t.getDiagnoseFee() + "元/" + t.getVideoTime() + "分钟");
        holder.tvfuwurenci.setText("服务人次 " + t.getServePerson());
        // When StringUtils.isNotBlank rejects the score, "0" is parsed instead, so the text reads
        // 0.0. Other values are parsed as doubles and given exactly one decimal place with
        // DecimalFormat's default half-even rounding, e.g. "4.56" becomes "4.6" and "5" becomes
        // "5.0". A non-numeric score throws NumberFormatException from parseDouble.
        DecimalFormat df = new DecimalFormat("0.0");
        holder.tvfuwupinjia.setText("服务得分 " + df.format(Double.parseDouble(StringUtils.isNotBlank(t.getServeDegree()) ? t.getServeDegree() : "0")) + "分");
    }
}
