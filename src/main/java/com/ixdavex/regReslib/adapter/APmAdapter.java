/*
 * Binds schedule entries to cells of a scheduling grid. buildViewAndHolder inflates the cell
 * layout and wraps its child views in a ViewHolder, and bindView fills that holder from one
 * MesScheduleResponseBean. An entry with a non-blank appointment day is drawn as an open slot with
 * its status and fee, and any other entry as a gray cell with its content hidden.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.MesScheduleResponseBean;

public class APmAdapter extends MyBaseAdapter<MesScheduleResponseBean,APmAdapter.ViewHolder> {

    protected Context context;
    protected String data;

    public APmAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<APmAdapter.ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.reg_adapter_doctor_scheduling, null);
        final ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(MesScheduleResponseBean item, ViewHolder holder,int position) {
        // Each branch sets both the background and the content visibility, so what a cell shows
        // depends only on this item. INVISIBLE, not GONE, keeps an empty cell the same size as a
        // filled one.
        if(StringUtils.isNotBlank(item.getAppointmentDay())){
            holder.regflbg.setBackgroundColor(context.getResources().getColor(R.color.reg_green_l));
            holder.regllcontent.setVisibility(View.VISIBLE);
            holder.regtvstatus.setText(item.getStatus());
            // The fee is formatted by getMoneyType, its first character is dropped with
            // substring(1), and 元 is appended. substring(1) needs the formatted string to be
            // non-empty.
            holder.regtvmoney.setText(StringUtils.getMoneyType(StringUtils.nullStrTo0(item.getVisitFee())).substring(1)+"元");
        }else{
            holder.regflbg.setBackgroundColor(context.getResources().getColor(R.color.reg_gray));
            holder.regllcontent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the cell's child views, each looked up once by id in the constructor, so bindView does
     * no lookups.
     */
    public class ViewHolder {
        public final TextView regtvstatus;
        public final TextView regtvmoney;
        public final LinearLayout regllcontent;
        public final View root;
        public final FrameLayout regflbg;

        public ViewHolder(View rootView) {
            this.regtvstatus = (TextView) rootView.findViewById(R.id.reg_tv_status);
            this.regtvmoney = (TextView) rootView.findViewById(R.id.reg_tv_money);
            this.regllcontent = (LinearLayout) rootView.findViewById(R.id.reg_ll_content);
            this.regflbg = (FrameLayout) rootView.findViewById(R.id.reg_fl_bg);
            root = rootView;
        }
    }
}
