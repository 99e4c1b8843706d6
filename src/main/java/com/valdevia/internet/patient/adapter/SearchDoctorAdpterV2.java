/*
 * Renders doctor search results as rows showing a head picture, name with title, hospital,
 * department and a text-consultation fee. The constructor takes the shared ImageLoader and builds
 * one DisplayImageOptions that every bind reuses. buildViewAndHolder inflates adapter_doctor_v2
 * and wraps its child views in a Holder, and bindView fills that Holder from one
 * SearchDoctorBeanV2. The Context is kept for reading the default head drawable.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.SearchDoctorBeanV2;

import java.text.DecimalFormat;

/**
 * 功能: 医生列表adapter
 */
public class SearchDoctorAdpterV2 extends MyBaseAdapter<SearchDoctorBeanV2, SearchDoctorAdpterV2.Holder> {
    /**
     * Comes from ImageLoader.getInstance(), so every adapter instance shares one loader and its
     * caches.
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options_head;

    private final Context context;


    public SearchDoctorAdpterV2(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The options are built once per adapter, so bindView does not rebuild them per row.
        // RGB_565 stores two bytes per pixel instead of four, which halves the memory each decoded
        // head picture uses.
        options_head = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)    //设置uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men)         //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.default_head_doctor_men)      //设置图片在下载期间显示的图片

                .cacheInMemory(true)                                    //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                                      //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                               //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_doctor_v2, null);
        final Holder holder = new Holder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(SearchDoctorBeanV2 itmeData, Holder holder, int position) {
        // The default head is set first. When the URL is blank and displayImage is skipped, the
        // image view then shows the default rather than a picture it already held.
        holder.ivhead.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head_doctor_men));
        if (StringUtils.isNotBlank(itmeData.getHeadPic())) {
            imageLoader.displayImage(itmeData.getHeadPic(), holder.ivhead, options_head);
        }
        // Name and title share one view, separated by four spaces.
        holder.tvdoctorname.setText(itmeData.getUserName() + "    " + itmeData.getTitleName()); //姓名
        holder.tvhospname.setText(itmeData.getHospName());  //医院
        holder.tvkeshi.setText(itmeData.getDeptName());    //科室
        // The "0.00" pattern always prints two decimals: a fee of "12.5" becomes "12.50元" and "3"
        // becomes "3.00元".
        DecimalFormat df = new DecimalFormat("0.00");
        // A blank fee is replaced by "0" before parsing, which gives "0.00元". A fee string that is
        // not a number makes Double.parseDouble throw NumberFormatException, and the bind fails.
        holder.tvtuwenmoney.setText(df.format(Double.parseDouble(StringUtils.isNotBlank(itmeData.getChargeFee()) ? itmeData.getChargeFee() : "0")) + "元");  //图文费用
    }

    /**
     * Looks up each child view of the row once, so bindView writes to fields instead of searching
     * the view tree on every bind. Each id must resolve to a view of the cast type, or the
     * constructor throws ClassCastException.
     */
    public class Holder {
        public final CircularImage ivhead;          //头像
        public final TextView tvdoctorname;         //姓名
        public final TextView tvhospname;           //医院
        public final TextView tvkeshi;              //科室
        public final View view1;
        public final TextView tvtuwenmoney;         //图文费用
        public final LinearLayout lltuwen;          //图文布局
        public final TextView tvshipinmoney;        //视频费用
        public final LinearLayout llshipin;         //视频布局
        public final View root;

        public Holder(View root) {
            ivhead = (CircularImage) root.findViewById(R.id.iv_head);   //头像
            tvdoctorname = (TextView) root.findViewById(R.id.tv_doctorname); //姓名
            tvhospname = (TextView) root.findViewById(R.id.tv_hosp_name);  //医院
            tvkeshi = (TextView) root.findViewById(R.id.tv_keshi);      //科室

            view1 = root.findViewById(R.id.view_1);

            tvtuwenmoney = (TextView) root.findViewById(R.id.tv_tuwen_money);   //图文费用
            lltuwen = (LinearLayout) root.findViewById(R.id.ll_tuwen);          //图文
            tvshipinmoney = (TextView) root.findViewById(R.id.tv_shipin_money);   //视频费用
            llshipin = (LinearLayout) root.findViewById(R.id.ll_shipin);      //视频


            this.root = root;

        }
    }

}
