/*
 * Lists doctor search results, one SearchDoctorBean per row, through MyBaseAdapter.
 * buildViewAndHolder inflates the row, and the ViewHolder constructor looks up all its child views
 * once. bindView loads the head picture and writes the name with title, hospital, department and a
 * price line. It also sets a click on the whole row that opens DoctorDetailActivity for that
 * doctor's id.
 */
package com.valdevia.internet.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.SearchDoctorBean;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;
import com.valdevia.internet.patient.utils.ImageLoaderUtil;

import java.text.DecimalFormat;

public class AppointDoctorSearchAdapterV2 extends MyBaseAdapter<SearchDoctorBean, AppointDoctorSearchAdapterV2.ViewHolder> {
    private final Context context;
    private final int flag;
    public static final int REQ_DETAIL = 1000;

    public AppointDoctorSearchAdapterV2(Context context, int flag) {
        this.context = context;
        this.flag = flag;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // This inflates with the adapter's own context and a null root instead of the supplied
        // inflater and parent.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_doctor_v2, null);
        ViewHolder vh = new ViewHolder(v);
        return new ViewHolderPair<>(v, vh);
    }

    @Override
    public void bindView(final SearchDoctorBean searchDoctorBean, ViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage(searchDoctorBean.getHeadPic(),
                holder.ivhead, ImageLoaderUtil.getDoctorIconConfig());
        // The texts are cleared first so that a recycled row does not keep another doctor's name
        // when a field is blank.
        holder.tvdoctorname.setText("");
        holder.tvhospname.setText("");
        holder.tvkeshi.setText("");
        // The price uses cost when cost is not blank and falls back to chargeFee, then to "0";
        // with the "0.00" pattern, "12.5" becomes "12.50元" and two blank fields give "0.00元". A
        // non-numeric value makes Double.parseDouble throw NumberFormatException.
        DecimalFormat format = new DecimalFormat("0.00");
        if (StringUtils.isNotBlank(searchDoctorBean.getCost())) {
            holder.tvtuwenmoney.setText(format.format(Double.parseDouble(StringUtils.isNotBlank(searchDoctorBean.getCost())
                    ? searchDoctorBean.getCost() : "0")) + "元");
        } else {
            holder.tvtuwenmoney.setText(format.format(Double.parseDouble(StringUtils.isNotBlank(searchDoctorBean.getChargeFee())
                    ? searchDoctorBean.getChargeFee() : "0")) + "元");
        }
        // Any value other than "1", including null, replaces the price with the 暂未开通 text.
        if (!"1".equals(searchDoctorBean.getIsCommunicate())) {
            holder.tvtuwenmoney.setText("暂未开通");
        }
        if (StringUtils.isNotBlank(searchDoctorBean.getDoctorName())) {
            // When a title exists it follows the name after three spaces, e.g. name "X" and title
            // "Y" give "X   Y".
            holder.tvdoctorname.setText(searchDoctorBean.getDoctorName() + (StringUtils.isNotBlank(searchDoctorBean.getTitleName()) ? "   " + searchDoctorBean.getTitleName() : ""));
        }
        holder.tvhospname.setText(searchDoctorBean.getHospName());
        holder.tvkeshi.setText(searchDoctorBean.getDeptName());
        // The listener is replaced on every bind, so a recycled row opens the doctor it currently
        // shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() must be an Activity for this cast to succeed.
                DoctorDetailActivity.start((Activity) getContext(),searchDoctorBean.getDoctorId());
            }
        });
    }


    /**
     * The views are resolved once in the constructor, so bindView only writes to the cached
     * fields.
     */
    public class ViewHolder {
        public final View root;
        public final CircularImage ivhead;
        public final TextView tvdoctorname;
        public final TextView tvhospname;
        public final TextView tvkeshi;
        public final View view1;
        public final TextView tvtuwenmoney;
        public final LinearLayout lltuwen;
        public final TextView tvshipinmoney;
        public final LinearLayout llshipin;

        public ViewHolder(View root) {
            this.root = root;
            this.ivhead = (CircularImage) root.findViewById(R.id.iv_head);
            this.tvdoctorname = (TextView) root.findViewById(R.id.tv_doctorname);
            this.tvhospname = (TextView) root.findViewById(R.id.tv_hosp_name);
            this.tvkeshi = (TextView) root.findViewById(R.id.tv_keshi);
            this.view1 = root.findViewById(R.id.view_1);
            this.tvtuwenmoney = (TextView) root.findViewById(R.id.tv_tuwen_money);
            this.lltuwen = (LinearLayout) root.findViewById(R.id.ll_tuwen);
            this.tvshipinmoney = (TextView) root.findViewById(R.id.tv_shipin_money);
            this.llshipin = (LinearLayout) root.findViewById(R.id.ll_shipin);
        }
    }


}
