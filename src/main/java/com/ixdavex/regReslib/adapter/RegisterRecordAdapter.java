/*
 * Binds appointment records to list rows built from the yuyue layout. Each row shows the hospital,
 * visitor, doctor, section, status, number source and a date line with the weekday, and its title
 * bar is colored by status. buildViewAndHolder creates the row and its ViewHolder, and bindView
 * rewrites every field from the bean on each call.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateWeekUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.RegisterRecordBean;

public class RegisterRecordAdapter extends MyBaseAdapter<RegisterRecordBean, RegisterRecordAdapter.ViewHolder> {


    protected Context context;

    public RegisterRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<RegisterRecordAdapter.ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.reg_adapter_yuyue, null);
        RegisterRecordAdapter.ViewHolder viewHolder = new RegisterRecordAdapter.ViewHolder(rootView);
        return new ViewHolderPair<>(rootView, viewHolder);
    }

    @Override
    public void bindView(final RegisterRecordBean item, RegisterRecordAdapter.ViewHolder viewHolder, int position) {
        viewHolder.regtvhospitalname.setText(item.getHospitalName());
        // Shows jiuzhenrenName when it is present and falls back to the patient name otherwise.
        if (StringUtils.isNotBlank(item.getJiuzhenrenName())) {
            viewHolder.regtvjiuzhenren.setText(item.getJiuzhenrenName());
        } else {
            viewHolder.regtvjiuzhenren.setText(item.getPatientName());
        }
        viewHolder.regtvdoctorname.setText(item.getDoctorName());
        viewHolder.regtvdept.setText(item.getSectionName());
        viewHolder.regtvstatus.setText(item.getStatus());
        viewHolder.regtvyuyuetype.setText(item.getNumberSource());
        // Joins the date, weekday and slot, with two spaces around the parenthesized weekday; a
        // date D whose weekday helper returns W, with slot S, gives "D  (W)  S".
        viewHolder.regtvtime.setText(item.getScheduleDate() + "  (" + DateWeekUtil.getWeek(item.getScheduleDate()) + ")  " + item.getTimeslot());

        // The status text picks the title color: 已预约 (booked) and 已就诊 (visited) use green, 已爽约
        // (missed) uses blue, and any other value, null included, uses gray, because equals called
        // on a literal returns false for null. Every branch sets a background, so a reused row
        // never keeps the previous record's color.
        if ("已预约".equals(item.getStatus()) || "已就诊".equals(item.getStatus())) {
            viewHolder.reglltitlebg.setBackground(context.getResources().getDrawable(R.drawable.reg_bg_green_3r));
        } else if ("已爽约".equals(item.getStatus())) {
            viewHolder.reglltitlebg.setBackground(context.getResources().getDrawable(R.drawable.reg_bg_blue_3r));
        } else {
            viewHolder.reglltitlebg.setBackground(context.getResources().getDrawable(R.drawable.reg_bg_gray_3r));
        }
    }

    /**
     * Holds the row's views, found once in the constructor, so bindView can update them directly.
     */
    public class ViewHolder {
        public final TextView regtvjiuzhenren;
        public final TextView regtvstatus;
        public final LinearLayout reglltitlebg;
        public final TextView regtvdoctorname;
        public final TextView regtvyuyuetype;
        public final TextView regtvdept;
        public final TextView regtvhospitalname;
        public final TextView regtvtime;

        public final View root;

        public ViewHolder(View root) {
            this.regtvjiuzhenren = (TextView) root.findViewById(R.id.reg_tv_jiuzhenren);
            this.regtvstatus = (TextView) root.findViewById(R.id.reg_tv_status);
            this.reglltitlebg = (LinearLayout) root.findViewById(R.id.reg_ll_titlebg);
            this.regtvdoctorname = (TextView) root.findViewById(R.id.reg_tv_doctorname);
            this.regtvyuyuetype = (TextView) root.findViewById(R.id.reg_tv_yuyue_type);
            this.regtvdept = (TextView) root.findViewById(R.id.reg_tv_dept);
            this.regtvhospitalname = (TextView) root.findViewById(R.id.reg_tv_hospitalname);
            this.regtvtime = (TextView) root.findViewById(R.id.reg_tv_time);
            this.root = root;
        }
    }


}
