/*
 * Renders doctor search results with name, specialty memo, title, department and online state. It
 * also shows a video fee with its minute count and a text-consultation fee. The constructor
 * prepares the shared ImageLoader and one DisplayImageOptions. buildViewAndHolder inflates
 * adapter_doctor_v3 and wraps its children in a ViewHolder, and bindView copies one
 * SearchDoctorBeanV3 into that holder. The Context serves only to fetch the default head drawable.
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
import com.valdevia.internet.patient.bean.SearchDoctorBeanV3;

import java.text.DecimalFormat;

/**
 * 文件描述：搜索出来的新的列表适配器V3
 */
public class SearchDoctorAdpterV3 extends MyBaseAdapter<SearchDoctorBeanV3, SearchDoctorAdpterV3.ViewHolder> {
    /**
     * Comes from ImageLoader.getInstance(), so every adapter instance shares one loader and its
     * caches.
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options_head;

    private final Context context;

    public SearchDoctorAdpterV3(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The options are built once per adapter and reused by every bind. The same default head
        // covers empty URIs, failures and loading, and RGB_565 halves the bytes per pixel.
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
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_doctor_v3, null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(SearchDoctorBeanV3 data, ViewHolder holder, int position) {
        // Every bind starts by setting the text-chat background back to visible, so whatever
        // visibility the holder's layout had before does not carry over.
        holder.lltuwenbg.setVisibility(View.VISIBLE);
        // The default head is set before the URL check, so a blank URL leaves the default rather
        // than a picture the view held earlier.
        holder.ivhead.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head_doctor_men));
        if (StringUtils.isNotBlank(data.getHeadPic())) {
            imageLoader.displayImage(data.getHeadPic(), holder.ivhead, options_head);
        }

        holder.tvdoctorname.setText(data.getUserName());
        // The memo is concatenated without a check, so a null memo shows as the text "null" after
        // the prefix.
        holder.tvdoctorshanchang.setText("擅长:" + data.getMemo());     //擅长的疾病
        holder.tvtitle.setText(data.getTitleName()); //职位
        holder.tvkeshi.setText(data.getDeptName());    //科室

        final DecimalFormat df = new DecimalFormat("0.00");
        // A blank video fee becomes "0" and is formatted to two decimals, then the minute count
        // from StringUtils.nullStrTo0 is appended. A fee of "30" with "15" minutes shows
        // "30.00元/15分钟". A fee that is not a number throws NumberFormatException.
        holder.tvshipinmoney.setText(df.format(Double.parseDouble(StringUtils.isNotBlank(data.getViewChargeFee()) ? data.getViewChargeFee() : "0")) + "元/" + StringUtils.nullStrTo0(data.getVideoTime()) + "分钟");  //视频费用及时间
        holder.tvtuwenmoney.setText(df.format(Double.parseDouble(StringUtils.isNotBlank(data.getChargeFee()) ? data.getChargeFee() : "0")) + "元");  //图文费用
        // This check must run after the fee is written, because it overwrites the fee with "暂未开通".
        // It does so whenever isCommunicate is anything but exactly "1", including null.
        if (!"1".equals(data.getIsCommunicate())) {
            holder.tvtuwenmoney.setText("暂未开通");
        }
        //判断是否在线 0-离线  其他-在线
        if (data.getIsOnline() == 0) {
            holder.tv_online.setText("离线");
        } else {
            holder.tv_online.setText("在线");
        }
    }

    /**
     * Finds each child of the adapter_doctor_v3 row once, so bindView writes to fields. Each id
     * must resolve to a view of the cast type, or construction throws ClassCastException.
     */
    public class ViewHolder {
        public final CircularImage ivhead;          //头像
        public final TextView tvdoctorname;         //姓名
        public final TextView tvtitle;           //职位
        public final TextView tvkeshi;              //科室
        public final View view1;
        public final TextView tvtuwenmoney;         //图文费用
        public final LinearLayout lltuwen;          //图文布局
        public final LinearLayout lltuwenbg;          //图文背景
        public final TextView tvshipinmoney;        //视频费用
        public final TextView tv_online;           // 是否离线
        public final LinearLayout llshipin;         //视频布局
        public final TextView tvdoctorshanchang;
        public final View root;

        public ViewHolder(View root) {
            ivhead = (CircularImage) root.findViewById(R.id.iv_head);   //头像
            tvdoctorname = (TextView) root.findViewById(R.id.tv_doctorname); //姓名
            tvtitle = (TextView) root.findViewById(R.id.tv_title);  //职位
            tvkeshi = (TextView) root.findViewById(R.id.tv_keshi);      //科室
            tvdoctorshanchang = (TextView) root.findViewById(R.id.tv_doctor_shanchang);      //擅长
            view1 = root.findViewById(R.id.view_1);
            tvtuwenmoney = (TextView) root.findViewById(R.id.tv_tuwen_money);   //图文费用
            lltuwen = (LinearLayout) root.findViewById(R.id.ll_tuwen);          //图文
            lltuwenbg = (LinearLayout) root.findViewById(R.id.ll_tuwenbg);          //图文背景
            tvshipinmoney = (TextView) root.findViewById(R.id.tv_shipin_money);   //视频费用
            tv_online = (TextView) root.findViewById(R.id.tv_online);  //是否离线
            llshipin = (LinearLayout) root.findViewById(R.id.ll_shipin);      //视频
            this.root = root;
        }
    }
}
