/*
 * Fills list rows for doctor entries in a review list. buildViewAndHolder inflates a row and
 * caches its three text views in a ViewHolder, and bindView writes one DoctorList item into that
 * holder. The Context is kept only so bindView can resolve the status colors.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.ReviewDoctorListBaen;

public class ReviewDoctorListAdapter extends MyBaseAdapter<ReviewDoctorListBaen.DoctorList, ReviewDoctorListAdapter.ViewHolder> {

    private Context context;


    public ReviewDoctorListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating against parent with attach set to false lets the row's root layout params
        // resolve against the list container while leaving the row itself unattached.
        View view = inflater.inflate(R.layout.adapter_review_doctor, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewholder);
    }

    @Override
    public void bindView(ReviewDoctorListBaen.DoctorList doctorList, ViewHolder holder, int position) {
        // Name, department and title share one view, joined by two spaces, so fields "X", "Y" and
        // "Z" show as "X  Y  Z".
        holder.tvName.setText(doctorList.getDoctorName() + "  " + doctorList.getDept() + "  " + doctorList.getTitleName());
        holder.tvMemo.setText("擅长  " + doctorList.getMemo());
        //是否在线 0:离线 其他:在线
        if (StringUtils.isEqual("0", doctorList.getIsOnline())) {
            holder.tvStatus.setText("离线");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.hint_color));
        } else {
            holder.tvStatus.setText("在线");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.theme));
        }
    }

    /**
     * Finds the three text views once per inflated row, so bindView writes to fields instead of
     * searching the row each time.
     */
    public class ViewHolder {
        public final TextView tvName;
        public final TextView tvStatus;
        public final TextView tvMemo;


        public ViewHolder(View root) {
            tvName = (TextView) root.findViewById(R.id.tv_name);
            tvStatus = (TextView) root.findViewById(R.id.tv_status);
            tvMemo = (TextView) root.findViewById(R.id.tv_memo);
        }
    }

}
