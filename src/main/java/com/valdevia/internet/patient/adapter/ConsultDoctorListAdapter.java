package com.valdevia.internet.patient.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateStyle;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.hyphenate.easeui.model.ChatMessageContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.CustomMyDoctorChat;
import com.valdevia.internet.patient.utils.ImageLoaderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 我咨询的医生列表
 */
public class ConsultDoctorListAdapter extends MyBaseAdapter<CustomMyDoctorChat, ConsultDoctorListAdapter.Holder> {

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // The holder keeps the looked-up views, so bindView never searches the row again.
        Holder holder = new Holder();
        View v = inflater.inflate(R.layout.item_consult_doctor_list, null);
        holder.ivIcon = (CircularImage) v.findViewById(R.id.iv_icon);
        holder.tvName = (TextView) v.findViewById(R.id.tv_name);
        holder.tvDepartment = (TextView) v.findViewById(R.id.tv_department);
        holder.tvMsg = (TextView) v.findViewById(R.id.tv_msg);
        holder.tvDate = (TextView) v.findViewById(R.id.tv_date);
        holder.tvMsgCount = (TextView) v.findViewById(R.id.tv_msg_count);
        return new ViewHolderPair<Holder>(v, holder);
    }

    @Override
    public void bindView(CustomMyDoctorChat t, Holder holder, int position) {
        // The else branch is needed because a recycled icon would still show the previous doctor's
        // picture.
        if (StringUtils.isNotBlank(t.getHeadPic())) {
            ImageLoader.getInstance().displayImage(t.getHeadPic(), holder.ivIcon,
                    ImageLoaderUtil.getDoctorIconConfig());
        } else {
            holder.ivIcon.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tvName.setText(t.getDoctorName());
        holder.tvDepartment.setText(t.getDeptName());
        // parse reads only the leading year-month-day and ignores any trailing text. A send time
        // with a clock part still shows just the day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date sendDate = format.parse(t.getSendTime());
            holder.tvDate.setText(DateUtil.DateToString(sendDate, DateStyle.YYYY_MM_DD));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getMsgType must hold a decimal integer, since Integer.parseInt throws on anything else.
        // Known codes show a bracketed placeholder instead of the message body.
        int msgType = Integer.parseInt(t.getMsgType());

        switch (msgType) {
            case 1:// 文本
                // Text and unknown types go through Html.fromHtml, so markup in the content is
                // rendered rather than shown literally.
                holder.tvMsg.setText(Html.fromHtml(t.getContent()));
                break;
            case 2:// 图片
                holder.tvMsg.setText("[图片]");
                break;
            case 3:// 音频
                holder.tvMsg.setText("[音频]");
                break;
            case 4:// 视频
                holder.tvMsg.setText("[视频]");
                break;
            case 5:// 名片
                holder.tvMsg.setText("[名片]");
                break;
            case 6:// 病历
                holder.tvMsg.setText("[病历]");
                break;
            case 7:// 处方
                holder.tvMsg.setText("[处方]");
                break;
            case 8:// 营养推荐
                holder.tvMsg.setText("[营养品推荐]");
                break;
            case 9:// 微视频
                holder.tvMsg.setText("[医学微视推荐]");
                break;
            case 10:  // 科研消息
                holder.tvMsg.setText("[科研]");
                break;
            case 15:
                holder.tvMsg.setText("[体检套餐推荐]");
                break;
            case 16:
                holder.tvMsg.setText("[医疗器械推荐]");
                break;

            case 17:
                holder.tvMsg.setText("[医学减重]");
                break;
            case 18:
                holder.tvMsg.setText("[减重方案]");
                break;
            case 19:
                holder.tvMsg.setText("[减重处方]");
                break;

            case 20: // 图文
                holder.tvMsg.setText("[图文]");
                break;

            case 21:// 视频通话
                holder.tvMsg.setText("[视频通话]");
                break;
            case 34:// 视频通话
            case 35:// 视频通话
            case 36:// 视频通话
                // For these call types the content is JSON for VideoVoice, and only its msg is
                // shown.
                ChatMessageContent.VideoVoice videoVoice = GsonUtil.fromJson(t.getContent(),
                        ChatMessageContent.VideoVoice.class);
                holder.tvMsg.setText(videoVoice.getMsg());
                break;
            default:
                holder.tvMsg.setText(Html.fromHtml(t.getContent()));
                break;
        }

        // The badge shows only for a positive count. Zero hides it, which a recycled row needs in
        // order to drop an old badge.
        int msgCount = Integer.parseInt(StringUtils.nullStrTo0(t.getUnReadCount()));
        if (msgCount > 0) {
            holder.tvMsgCount.setVisibility(View.VISIBLE);
            holder.tvMsgCount.setText("" + msgCount);
        } else {
            holder.tvMsgCount.setVisibility(View.GONE);
        }
    }

    class Holder {
        CircularImage ivIcon;
        TextView tvName;
        TextView tvDepartment;
        TextView tvMsg;
        TextView tvDate;
        TextView tvMsgCount;
    }

}
