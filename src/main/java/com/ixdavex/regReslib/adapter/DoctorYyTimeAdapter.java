/*
 * Binds doctors with their schedules to rows of a booking list, and routes taps on the morning and
 * afternoon labels to listeners supplied by the caller. bindView fills in the name, title and
 * avatar. It then scans the doctor's schedule entries to decide which session labels to show and
 * what the highest fee is. Rows are grouped under number-source headers by comparing each item
 * with the previous one through getItemAt. Each bind attaches new click listeners that carry the
 * row's position. At tap time those listeners call whichever AdapterListener is then set through
 * setAmlistener or setPmlistener, and do nothing while none is set.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.listener.AdapterListener;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.MesScheduleResponseBean;
import com.ixdavex.regReslib.bean.RegDoctorBean;
import com.ixdavex.regReslib.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorYyTimeAdapter extends MyBaseAdapter<RegDoctorBean,DoctorYyTimeAdapter.ViewHolder> {

    /**
     * Receives the position of a row whose morning label was tapped. It may stay null.
     */
    private AdapterListener amlistener;
    /**
     * Receives the position of a row whose afternoon label was tapped. It may stay null.
     */
    private AdapterListener pmlistener;

    public AdapterListener getAmlistener() {
        return amlistener;
    }

    public void setAmlistener(AdapterListener amlistener) {
        this.amlistener = amlistener;
    }

    public AdapterListener getPmlistener() {
        return pmlistener;
    }

    public void setPmlistener(AdapterListener pmlistener) {
        this.pmlistener = pmlistener;
    }

    protected Context context;
    protected String data;

    public DoctorYyTimeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<DoctorYyTimeAdapter.ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.reg_adapter_doctoryy_time, null);
        final ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(RegDoctorBean item, ViewHolder holder,final int position) {
        // Both labels start hidden and are shown only if this doctor's schedules include that
        // session, so a label never carries over from another item.
        holder.regtvpm.setVisibility(View.GONE);
        holder.regtvam.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(item.getDoctorPic())) {
            ImageLoader.getInstance().displayImage(item.getDoctorPic(),holder.regcirimagehead, ImageLoaderUtils.getDoctorIconConfig());
        }else{
            holder.regcirimagehead.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head_doctor_men));
        }
        holder.regtvdoctorname.setText(item.getDoctorName());
        holder.regtvzhicheng.setText(item.getTitleName());
        // The schedule list must be non-null. An empty list leaves both labels hidden and the fee
        // at 0.
        List<MesScheduleResponseBean> mesScheduleResponse = item.getMesScheduleResponse();
        // Track the highest fee and which sessions (AM/PM) are offered
        double maxFee = 0;
        for(MesScheduleResponseBean bean : mesScheduleResponse){
            double fee = StringUtils.toDouble(bean.getVisitFee(), 0);
            // For entries whose fees parse to 15 and 30, maxFee moves from 0 to 15 and then to 30.
            // A fee that parses to 0 never changes it.
            if(maxFee < fee){
                maxFee = fee;
            }
            // Session names are compared exactly with 上午 and 下午, so an entry with any other name,
            // or a null one, shows neither label.
            if("上午".equals(bean.getSessionName())){
                holder.regtvam.setVisibility(View.VISIBLE);
            }
            if("下午".equals(bean.getSessionName())){
                holder.regtvpm.setVisibility(View.VISIBLE);
            }
        }
        // maxFee+"" uses Java's double-to-string conversion, so a maximum of 30 reaches
        // getMoneyType as 30.0.
        holder.regtvmoney.setText(StringUtils.getMoneyType(maxFee+""));
        // The first row shows its source without the strip. A later row whose source equals the
        // previous item's shows neither header nor strip. A blank source hides both.
        if (StringUtils.isNotBlank(item.getNumberSource())) {
            if(position == 0){
                holder.regtvname.setText(item.getNumberSource());
                holder.regtvname.setVisibility(View.VISIBLE);
                holder.regviewbgtitle.setVisibility(View.GONE);
            }else{
                // Same grouping rule as the doctor list: equal adjacent sources share one
                // header.
                if(item.getNumberSource().equals(getItemAt(position - 1).getNumberSource())){
                    holder.regtvname.setVisibility(View.GONE);
                    holder.regviewbgtitle.setVisibility(View.GONE);
                }else{
                    holder.regviewbgtitle.setVisibility(View.VISIBLE);
                    holder.regtvname.setText(item.getNumberSource());
                    holder.regtvname.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.regtvname.setVisibility(View.GONE);
            holder.regviewbgtitle.setVisibility(View.GONE);
        }
        // A new listener is created on each bind so that it carries the position this row is bound
        // to now.
        holder.regtvam.setOnClickListener(new AMClickListener(position));
        holder.regtvpm.setOnClickListener(new PMClickListener(position));
    }

    /**
     * As an inner class, onClick reads the adapter's current amlistener at tap time, so a listener
     * set after binding still receives taps.
     */
    class AMClickListener implements View.OnClickListener{
        int position;
        public AMClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if(amlistener != null){
                amlistener.onClick(position);
            }
        }
    }
    /**
     * Works the same way as AMClickListener, for the afternoon label and pmlistener.
     */
    class PMClickListener implements View.OnClickListener{
        int position;
        public PMClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if(pmlistener != null){
                pmlistener.onClick(position);
            }
        }
    }


    /**
     * Holds the row's child views, each looked up once by id when the row is built.
     */
    public class ViewHolder {
        public final TextView regtvname;
        public final TextView regtvstatus;
        public final TextView regtvdoctorname;
        public final TextView regtvzhicheng;
        public final CircularImage regcirimagehead;
        public final View root;
        public final View regviewbgtitle;
        public final View regview;
        public final TextView regtvam;
        public final TextView regtvpm;
        public final TextView regtvmoney;

        public ViewHolder(View rootView) {
            this.regviewbgtitle = rootView.findViewById(R.id.reg_view_bg_title);
            this.regtvname = (TextView)rootView. findViewById(R.id.reg_tv_name);
            this.regview = rootView.findViewById(R.id.reg_view);
            this.regcirimagehead = (CircularImage) rootView.findViewById(R.id.reg_cirimage_head);
            this.regtvdoctorname = (TextView) rootView.findViewById(R.id.reg_tv_doctorname);
            this.regtvzhicheng = (TextView) rootView.findViewById(R.id.reg_tv_zhicheng);
            this.regtvmoney = (TextView) rootView.findViewById(R.id.reg_tv_money);
            this.regtvstatus = (TextView) rootView.findViewById(R.id.reg_tv_status);
            this.regtvam = (TextView) rootView.findViewById(R.id.reg_tv_am);
            this.regtvpm = (TextView) rootView.findViewById(R.id.reg_tv_pm);
            root = rootView;
        }
    }
}
