/*
 * Fills a grid of video appointment time slots, each showing its begin-end time and its fee in
 * yuan. bindView picks the slot's look from its appointDate value: "1" gets the gray background
 * and gray time text, and any other value, including null, gets the blue pair.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.VIdeoTimeBean;

public class PmVideoDayTimeGridAdapter extends MyBaseAdapter<VIdeoTimeBean, PmVideoDayTimeGridAdapter.ViewHolder> {

    private final Context context;

    public PmVideoDayTimeGridAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder {

        public final TextView tvtime;
        public final TextView tvmoney;
        public final LinearLayout llbg;
        public final FrameLayout flitem;
        public final View root;

        public ViewHolder(View root) {
            tvtime = (TextView) root.findViewById(R.id.tv_time);
            tvmoney = (TextView) root.findViewById(R.id.tv_money);
            llbg = (LinearLayout) root.findViewById(R.id.ll_bg);
            flitem = (FrameLayout) root.findViewById(R.id.fl_item);
            this.root = root;
        }
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.adapter_grid_videotime, null);
        ViewHolder vh = new ViewHolder(itemView);
        return new ViewHolderPair<>(itemView, vh);
    }

    @Override
    public void bindView(VIdeoTimeBean data, ViewHolder holder, int position) {
        // Both branches set the background and the text colour together, so a recycled cell loses
        // the previous slot's look. Calling equals on the "1" literal sends a null value to the
        // blue branch instead of throwing.
        if ("1".equals(data.getAppointDate())) {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_gray));
            holder.tvtime.setTextColor(context.getResources().getColor(R.color.text_gray_878787));
        } else {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_blue));
            holder.tvtime.setTextColor(context.getResources().getColor(R.color.chufang_status_blue));
        }
        // For a slot from 09:00 to 09:30 costing 20, this shows "09:00-09:30" and "20元". The
        // values are concatenated as returned, with no formatting.
        holder.tvtime.setText(data.getSlotBeginDate() + "-" + data.getSlotEndDate());
        holder.tvmoney.setText(data.getDiagnoseFee() + "元");
    }

}
