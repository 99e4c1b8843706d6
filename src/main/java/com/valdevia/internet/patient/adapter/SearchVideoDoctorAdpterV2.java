/*
 * Renders doctor rows for video-consultation search results. It uses the same adapter_doctor_v2
 * layout as the plain doctor list but binds SearchVideoDoctorBean fields: head picture, name,
 * hospital, department, a diagnose fee shown as a price per minute count, and a text-consultation
 * fee. The constructor prepares the shared ImageLoader and one DisplayImageOptions.
 * buildViewAndHolder wraps the inflated row in a Holder, and bindView fills it from one bean.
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
import com.valdevia.internet.patient.bean.SearchVideoDoctorBean;

import java.text.DecimalFormat;

public class SearchVideoDoctorAdpterV2 extends MyBaseAdapter<SearchVideoDoctorBean, SearchVideoDoctorAdpterV2.Holder> {

    /**
     * Comes from ImageLoader.getInstance(), so this adapter shares one loader and its caches with
     * the other adapters that call it.
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options_head;

    private final Context context;


    public SearchVideoDoctorAdpterV2(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The options are built once and reused by every bind, with the default doctor head as
        // placeholder and RGB_565 to halve the bytes per pixel.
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
    public void bindView(SearchVideoDoctorBean itmeData, Holder holder, int position) {
        // The text-chat background is set visible at the start of every bind, so an earlier
        // visibility on the holder's layout does not carry over.
        holder.lltuwenbg.setVisibility(View.VISIBLE);
        // The default head goes in before the URL check, so a blank URL leaves the default instead
        // of a picture the view held before.
        holder.ivhead.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head_doctor_men));
        if (StringUtils.isNotBlank(itmeData.getHeadPic())) {
            imageLoader.displayImage(itmeData.getHeadPic(), holder.ivhead, options_head);
        }
        // Only the name is written here, followed by four spaces; unlike the plain doctor list, no
        // title is appended.
        holder.tvdoctorname.setText(itmeData.getDoctorName() + "    "); //姓名
        holder.tvhospname.setText(itmeData.getHospName());  //医院
        holder.tvkeshi.setText(itmeData.getDeptName());    //科室

        final DecimalFormat df = new DecimalFormat("0.00");
        // The video price comes from the diagnose fee, with a blank fee replaced by "0". A fee of
        // "20" and a video time of "10" show "20.00元/10分钟". A fee that is not a number throws
        // NumberFormatException.
        holder.tvshipinmoney.setText(df.format(Double.parseDouble(StringUtils.isNotBlank(itmeData.getDiagnoseFee()) ? itmeData.getDiagnoseFee() : "0")) + "元/" + StringUtils.nullStrTo0(itmeData.getVideoTime()) + "分钟");  //视频费用及时间

        // A blank text fee shows "0.00元", and "8.5" shows "8.50元".
        holder.tvtuwenmoney.setText(df.format(Double.parseDouble(StringUtils.isNotBlank(itmeData.getChargeFee()) ? itmeData.getChargeFee() : "0")) + "元");  //图文费用
        // This must follow the fee write, since it replaces the fee with "暂未开通" whenever
        // isCommunicate is not exactly "1", null included.
        if (!"1".equals(itmeData.getIsCommunicate())) {
            holder.tvtuwenmoney.setText("暂未开通");
        }
    }

    /**
     * Finds each child of the row once. Because bindView calls setVisibility on lltuwenbg, the id
     * ll_tuwenbg has to exist in adapter_doctor_v2, and each id must match the cast type.
     */
    public class Holder {
        public final CircularImage ivhead;          //头像
        public final TextView tvdoctorname;         //姓名
        public final TextView tvhospname;           //医院
        public final TextView tvkeshi;              //科室
        public final View view1;
        public final TextView tvtuwenmoney;         //图文费用
        public final LinearLayout lltuwen;          //图文布局
        public final LinearLayout lltuwenbg;          //图文背景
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
            lltuwenbg = (LinearLayout) root.findViewById(R.id.ll_tuwenbg);          //图文背景
            tvshipinmoney = (TextView) root.findViewById(R.id.tv_shipin_money);   //视频费用
            llshipin = (LinearLayout) root.findViewById(R.id.ll_shipin);      //视频


            this.root = root;

        }
    }
}
