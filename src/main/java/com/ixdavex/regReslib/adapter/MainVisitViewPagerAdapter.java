/*
 * Pages through appointment records for a ViewPager, one page per record. instantiateItem inflates
 * a fresh page, fills in the hospital-section line and the patient-time line, adds the page to the
 * container and returns the view itself as the page key. destroyItem removes that same view. A tap
 * on a page's background passes the page's position to the AdapterListener set through setOnclick.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.listener.AdapterListener;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.mesRegisterRecordResponsesBean;

import java.util.List;

public class MainVisitViewPagerAdapter extends PagerAdapter {
    private final List<mesRegisterRecordResponsesBean> records;
    private final Context context;
    private AdapterListener onclick;

    public AdapterListener getOnclick() {
        return onclick;
    }

    public void setOnclick(AdapterListener onclick) {
        this.onclick = onclick;
    }

    public MainVisitViewPagerAdapter(Context context, List<mesRegisterRecordResponsesBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null record list gives zero pages instead of failing.
        return records != null ? records.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.reg_adapter_reminding, null);
        TextView tvhospitalname = (TextView) view.findViewById(R.id.reg_tv_hospitalname);
        TextView tvpatientname = (TextView) view.findViewById(R.id.reg_tv_patientname);
        LinearLayout llbg = (LinearLayout) view.findViewById(R.id.reg_ll_bg);

        tvhospitalname.setText(records.get(position).getHospitalName() + "-" + records.get(position).getSectionName());
        // Renders the visitor name, then the label 预约时间 (appointment time) with two spaces on each
        // side, then the schedule time.
        tvpatientname.setText(records.get(position).getJiuzhenrenName() + "  预约时间  " + records.get(position).getScheduleTime());
        llbg.setOnClickListener(new ViewOnclickListener(position));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    class ViewOnclickListener implements View.OnClickListener {
        int id;

        public ViewOnclickListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // The listener field is read at tap time, so a listener set after the pages are
            // created still receives clicks; with none set, the tap is ignored.
            if (onclick != null) {
                onclick.onClick(id);
            }
        }
    }
}
