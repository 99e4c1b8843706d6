/*
 * Fills a grid of video appointment time slots from VIdeoTimeBean items, each cell showing the
 * slot's time range and fee. The colours depend on the bean's appointDate value. The string "1"
 * gives a gray background with gray time text; any other value, null included, gives the theme
 * background and theme-coloured text.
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

/**
* 视频预约时间
*/
public class VideoDayTimeGridAdapter extends MyBaseAdapter<VIdeoTimeBean ,VideoDayTimeGridAdapter.ViewHolder> {
    private final Context context;
    public class ViewHolder{
        public final TextView tvtime;
        public final TextView tvmoney;
        public final LinearLayout llbg;
        public final FrameLayout flitem;
        public final View root;
        public ViewHolder(View root){
            tvtime = (TextView) root.findViewById(R.id.tv_time);
            tvmoney = (TextView) root.findViewById(R.id.tv_money);
            llbg = (LinearLayout) root.findViewById(R.id.ll_bg);
            flitem = (FrameLayout) root.findViewById(R.id.fl_item);
            this.root =root;
        }
    }
    public VideoDayTimeGridAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_grid_videotime,null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view,holder);
    }

    @Override
    public void bindView(VIdeoTimeBean videotime, ViewHolder holder, int position) {
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // previous slot's colours.
        if("1".equals(videotime.getAppointDate())){
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_gray));
            holder.tvtime.setTextColor(context.getResources().getColor(R.color.text_gray_878787));
        }else{
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_theme));
            holder.tvtime.setTextColor(context.getResources().getColor(R.color.theme_color));
        }
        // Begin and end are joined with a dash, e.g. 09:00 and 09:30 give "09:00-09:30". The fee
        // gets 元 appended, e.g. 50 shows as "50元", and a null value prints as "null".
        holder.tvtime.setText(videotime.getSlotBeginDate()+"-"+videotime.getSlotEndDate());
        holder.tvmoney.setText(videotime.getDiagnoseFee()+"元");
    }
}
