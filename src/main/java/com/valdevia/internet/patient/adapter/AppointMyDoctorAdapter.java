/*
 * Lists the user's doctors, one CustomDoctorBean per row, and lets the hosting activity act on
 * them. The constructor casts the context to OnApplyDoctorRelationListener, so the host must
 * implement it. bindView fills each row and wires two clicks, and each click first stores the row
 * position in location. A click on the status area goes to the listener, and a click on the detail
 * area starts DoctorDetailActivity for a result. Once the host has a new interest status, it calls
 * changeItemStatus or updateSingleItem, which act on the row saved in location.
 */
package com.valdevia.internet.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.CustomDoctorBean;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;
import com.valdevia.internet.patient.utils.ImageLoaderUtil;

public class AppointMyDoctorAdapter extends MyBaseAdapter<CustomDoctorBean,AppointMyDoctorAdapter.Holder> {
    private final Context context;
    private final OnApplyDoctorRelationListener listener;
    /**
     * The request code given to startForResult, so the host can tell the detail screen's result
     * from others.
     */
    public static final int REQ_DETAIL = 1000;
    /** 我的医生，咨询状态，0 未关注  1 审核中  2 会诊中 3 未通过审核4已删除*/
    public static final String STATUS_UNCONCERNED = "0";
    public static final String STATUS_CHEKING = "1";
    public static final String STATUS_CONSULTATION = "2";
    public static final String STATUS_REFUSE = "3";
    public static final String STATUS_DELETED = "4";
    /**
     * Position of the last row whose status or detail area was tapped. changeItemStatus and
     * updateSingleItem use it, and it starts at 0.
     */
    private int location;

    public AppointMyDoctorAdapter(Context context) {
        this.context = context;
        // If the context does not implement the listener, this cast throws ClassCastException at
        // construction.
        listener = (OnApplyDoctorRelationListener) context;
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_appoint_doctor, null);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvFansCount = (TextView) view.findViewById(R.id.tv_fans_count);
        holder.tvProfessional = (TextView) view.findViewById(R.id.tv_professional);
        holder.tvIntroduction = (TextView) view.findViewById(R.id.tv_introduction);
        holder.layoutStatus = view.findViewById(R.id.layout_status);
        holder.ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
        holder.layoutDetail = view.findViewById(R.id.layout_detail);
        holder.tvHosp = (TextView) view.findViewById(R.id.tv_hosp);
        holder.tvDept = (TextView) view.findViewById(R.id.tv_dept);
        return new ViewHolderPair<>(view,holder);
    }

    @Override
    public void bindView(final CustomDoctorBean customDoctorBean, Holder holder, final int position) {
        ImageLoader.getInstance().displayImage(customDoctorBean.getHeadPic(),holder.ivIcon,ImageLoaderUtil.getDoctorIconConfig());
        // Name, title and department are cleared and the hospital gets a fallback label, so
        // recycled rows show no leftover text when a field is blank.
        holder.tvName.setText("");
        holder.tvProfessional.setText("");
        holder.tvDept.setText("");
        if (StringUtils.isNotBlank(customDoctorBean.getDoctorName())) {
            holder.tvName.setText(customDoctorBean.getDoctorName());
        }
        if(StringUtils.isNotBlank(customDoctorBean.getTitleName())) {
            holder.tvProfessional.setText(customDoctorBean.getTitleName());
        }
        holder.tvFansCount.setText(customDoctorBean.getFansCount());
        if (StringUtils.isNotBlank(customDoctorBean.getHospName())) holder.tvHosp.setText(customDoctorBean.getHospName());
        else holder.tvHosp.setText("医院：");
        if (StringUtils.isNotBlank(customDoctorBean.getDeptName())) holder.tvDept.setText(customDoctorBean.getDeptName());
        if (StringUtils.isNotBlank(customDoctorBean.getMemo())) {
            holder.tvIntroduction.setText("擅长：" + customDoctorBean.getMemo());
        } else {
            holder.tvIntroduction.setText("擅长：");
        }

        // The click handler captures this bind's position and bean and is replaced each time the
        // row is rebound.
        holder.layoutStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location = position;
                listener.onApplyDoctorRelation(position, customDoctorBean);
            }
        });
        // For a custom doctor the status area always offers consultation. The cost is passed
        // through nullStrTo0 and parsed as a float: "20" shows 在线咨询（20元）, and "0" shows the free
        // text. A non-numeric cost makes Float.valueOf throw NumberFormatException.
        if ("1".equals(customDoctorBean.getIsCustomDoctor())) {
            if(Float.valueOf(StringUtils.nullStrTo0(customDoctorBean.getCost())) > 0) {
                holder.tvStatus.setText("在线咨询（" + customDoctorBean.getCost() + "元）");
            } else {
                holder.tvStatus.setText("在线咨询(免费)");
            }

            // When consultation is open, the area gets the pressable selector background and a
            // coloured icon. Otherwise it gets a plain white background and a grey icon.
            if("1".equals(customDoctorBean.getIsCommunicate())){
                holder.layoutStatus.setBackground(context.getResources().getDrawable(R.drawable.listview_selector));
                holder.tvStatus.setSelected(false);
                holder.ivStatus.setImageResource(R.drawable.ic_consult);
            } else {
                holder.layoutStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tvStatus.setSelected(false);
                holder.ivStatus.setImageResource(R.drawable.ic_consult_grey);
            }
        } else {
            // Doctors who are not custom doctors show their interest status instead, and the price
            // only appears once they are in consultation.
            setConcernStatus(customDoctorBean.getIsInerested(),customDoctorBean.getCost(),customDoctorBean.getIsCommunicate(),holder);
        }

        // The position is saved before starting the detail screen, so the result can be applied to
        // this row later.
        holder.layoutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location = position;
                DoctorDetailActivity.startForResult((Activity) context, customDoctorBean.getDoctorId(),REQ_DETAIL);
            }
        });
    }

    /**
     * Maps the status string to an internal relation number and then draws the status area for
     * that number. A null status makes the string switch throw NullPointerException. An unknown
     * status leaves relation at -1, and nothing on the row is changed.
     */
    private void setConcernStatus(String status,String cost,String isCommunicate,Holder holder) {
        // 将状态码映射为展示用的关系值
        int relation = -1;
        switch (status){
            case STATUS_UNCONCERNED:
                relation = 1;
                break;
            case STATUS_CHEKING:
                relation = 2;
                break;
            case STATUS_CONSULTATION:
                relation = 3;
                break;
             case STATUS_REFUSE:
                relation = 4;
                break;
             case STATUS_DELETED:
                relation = 0;
                break;
            default:
                break;
        }

        switch (relation){
            // Case 0 has no break and falls through into case 1, so deleted and not-followed
            // doctors both get the follow button.
            case 0:
                // 已删除
            case 1:
                // 未关注
                holder.layoutStatus.setBackground(context.getResources().getDrawable(R.drawable.listview_selector));
                holder.tvStatus.setText("请求关注");
                holder.tvStatus.setSelected(false);
                holder.ivStatus.setImageResource(R.drawable.ic_heart);
                break;
            // A pending request gets a white background, the selected text state and a clock icon.
            case 2:
                // 审核中
                holder.layoutStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tvStatus.setText("待审核");
                holder.tvStatus.setSelected(true);
                holder.ivStatus.setImageResource(R.drawable.ic_clock);
                break;
            case 3:
                // 会诊
                if(Float.valueOf(StringUtils.nullStrTo0(cost)) > 0) {
                    holder.tvStatus.setText("在线咨询（" + cost + "元）");
                } else {
                    holder.tvStatus.setText("在线咨询(免费)");
                }

                // Unlike the pending case, an open consultation keeps the text unselected and uses
                // the selector background.
                if("1".equals(isCommunicate)){
                    holder.tvStatus.setSelected(false);
                    holder.ivStatus.setImageResource(R.drawable.ic_consult);
                    holder.layoutStatus.setBackground(context.getResources().getDrawable(R.drawable.listview_selector));
                } else {
                    holder.layoutStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.tvStatus.setSelected(true);
                    holder.ivStatus.setImageResource(R.drawable.ic_consult_grey);
                }
                break;
            // A rejected request shows the same follow button as cases 0 and 1.
            case 4:
                // 未通过审核
                holder.layoutStatus.setBackground(context.getResources().getDrawable(R.drawable.listview_selector));
                holder.tvStatus.setText("请求关注");
                holder.tvStatus.setSelected(false);
                holder.ivStatus.setImageResource(R.drawable.ic_heart);
                break;
            default:
                break;
        }
    }

    /**
     * Only the bean at location is updated. Nothing is redrawn here, so the change shows once the
     * list rebinds that row.
     */
    public void changeItemStatus(String status) {
        CustomDoctorBean customDoctorBean = (CustomDoctorBean) getItem(location);
        customDoctorBean.setIsInerested(status);
    }

    /**
     * Updates the bean at location and repaints just that row's status area, but only if the row
     * is on screen. If it is off screen, neither the bean nor the row changes.
     */
    public void updateSingleItem(ListView listView,String status) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (this.location >= firstVisiblePosition && this.location <= lastVisiblePosition) {
            // The child index is location minus the first visible position plus one. For example,
            // location 5 with first visible position 3 reads child 3.
            View view = listView.getChildAt(this.location - firstVisiblePosition + 1);
            Holder holder = (Holder) view.getTag();
            CustomDoctorBean customDoctorBean = (CustomDoctorBean) getItem(this.location);
            customDoctorBean.setIsInerested(status);
            // Only doctors with isCustomDoctor "0" are repainted. Others keep their drawn state
            // even though their bean now holds the new status.
            if ("0".equals(customDoctorBean.getIsCustomDoctor()))
                setConcernStatus(status,customDoctorBean.getCost(),customDoctorBean.getIsCommunicate(),holder);
        }
    }

    class Holder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvFansCount;
        TextView tvProfessional;
        TextView tvIntroduction;
        View layoutStatus;
        ImageView ivStatus;
        TextView tvStatus;
        View layoutDetail;
        TextView tvHosp;
        TextView tvDept;
    }

    /**
     * The host implements this, and bindView calls it with the tapped position and its bean.
     */
    public interface OnApplyDoctorRelationListener {
        void onApplyDoctorRelation(int position, CustomDoctorBean customDoctorBean);
    }
}
