/*
 * Binds HealthNewsCommentBean items to comment rows showing the commenter's avatar, name, a
 * formatted comment date and the comment text. Avatars with a non-blank URL load through
 * ImageLoader with the options from ImageLoaderUtil.getDoctorIconConfig, and blank ones get a
 * fixed default image. Each row's views are found once in ViewHolder and refilled on every bind.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthNewsCommentBean;
import com.valdevia.internet.patient.utils.ImageLoaderUtil;

/**
 * 描述:咨询详细评论列表
 *
 */
public class HealthNewsCommentAdapter extends MyBaseAdapter<HealthNewsCommentBean, HealthNewsCommentAdapter.ViewHolder> {

    private final Context context;

    public HealthNewsCommentAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_health_news_comment, null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(HealthNewsCommentBean bean, ViewHolder holder, final int position) {
        // The default image is set explicitly in the blank case so a recycled row does not keep
        // the previous commenter's avatar.
        if (StringUtils.isNotBlank(bean.getUserHeadPic())) {
            ImageLoader.getInstance().displayImage(bean.getUserHeadPic(), holder.ivusericon, ImageLoaderUtil.getDoctorIconConfig());
        } else {
            holder.ivusericon.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tvtitle.setText(bean.getUserName());
        // The view named tvzan shows the comment date after DateUtil.getNewsNiceDate formatting.
        holder.tvzan.setText(DateUtil.getNewsNiceDate(bean.getCommentDate()));
        // String.valueOf turns a null comment into the text "null" rather than throwing.
        holder.tvdetail.setText(String.valueOf(bean.getCommentContent()));
    }


    public class ViewHolder {
        public final CircularImage ivusericon;
        public final TextView tvtitle;
        public final TextView tvdetail;
        public final TextView tvzan;
        public final View root;

        public ViewHolder(View root) {
            this.ivusericon = (CircularImage) root.findViewById(R.id.iv_user_icon);
            this.tvtitle = (TextView) root.findViewById(R.id.tv_title);
            // tvzan is bound to the tv_zan view but carries the date text in bindView.
            this.tvzan = (TextView) root.findViewById(R.id.tv_zan);
            this.tvdetail = (TextView) root.findViewById(R.id.tv_detail);
            this.root = root;
        }
    }
}
