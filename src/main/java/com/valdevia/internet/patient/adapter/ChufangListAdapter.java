/*
 * Renders each ChufangBean as a list row. buildViewAndHolder inflates adapter_chufang_list and
 * caches its child views in a ViewHolder, and bindView fills those views from the bean. bindView
 * first resets the icon, text colours, pickup container and status background to defaults, then
 * picks a label, badge and colour scheme from the order status string. The Context given to the
 * constructor supplies the colour resources.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.ChufangBean;

public class ChufangListAdapter extends MyBaseAdapter<ChufangBean, ChufangListAdapter.ViewHolder> {

    /**
     * Read only in bindView to resolve colour resources, so it must be non-null before any row is
     * bound.
     */
    Context context;

    public ChufangListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Passing parent with attachToRoot false lets the parent's layout parameters apply without
        // adding the row to it; the base adapter receives the row through the returned pair.
        View convertView = inflater.inflate(R.layout.adapter_chufang_list, parent, false);

        ViewHolder holder = new ViewHolder(convertView);

        return new ViewHolderPair<>(convertView, holder);
    }

    @Override
    public void bindView(ChufangBean t, ViewHolder holder, int position) {
        // Hidden first and shown only when getIsOlympic() equals "1", so "0" or any other value
        // leaves it gone even if this holder showed it for an earlier item.
        holder.ivOlympic.setVisibility(View.GONE);
        if (StringUtils.isEqual("1", t.getIsOlympic())) {
            holder.ivOlympic.setVisibility(View.VISIBLE);
        }
        holder.tvDiagnosis.setText(t.getDisease());
        // The labels are joined by string concatenation, so a null name shows as the label
        // followed by "null".
        holder.tvHospital.setText("医院：" + t.getHospName());
        holder.tvDept.setText("科室：" + t.getDeptName());
        holder.tvDate.setText("开方时间：" + t.getCreateDatetime());
        // The code text is set for every row, but its container ll_quyao is shown only in the
        // pending branch below.
        holder.tvQuyaoCode.setText(t.getCaptcha());

        // These defaults are applied before the status branches, so only the pending branch has to
        // override them, and no colour or visibility carries over when a holder is bound again.
        holder.tvDiagnosis.setTextColor(context.getResources().getColor(R.color.text_color));
        holder.tvHospital.setTextColor(context.getResources().getColor(R.color.text_color));
        holder.tvDept.setTextColor(context.getResources().getColor(R.color.text_color));
        holder.tvDate.setTextColor(context.getResources().getColor(R.color.text_color));
        holder.ll_quyao.setVisibility(View.GONE);

        // The raw status text stays unless a branch replaces it. For example, "已取药" keeps its own
        // text and only gets a green badge, while a status matching no branch shows its raw text
        // with no badge.
        holder.tvChufangStatus.setText(t.getOrderStatus());
        // Resource id 0 clears the background, which is what an unmatched status ends with.
        holder.tvChufangStatus.setBackgroundResource(0);
        // “有效”、“未取药”、“未选店”均显示为待取药，并展示取药码
        if ("有效".equals(t.getOrderStatus()) || "未取药".equals(t.getOrderStatus()) || "未选店".equals(t.getOrderStatus())) {
            holder.tvChufangStatus.setText("待取药");
            holder.tvChufangStatus.setBackgroundResource(R.drawable.chufang_info_status_orange_bg);

            // Switches the four detail lines to text_color_value, which sets pending rows apart
            // from every other status.
            holder.tvDiagnosis.setTextColor(context.getResources().getColor(R.color.text_color_value));
            holder.tvHospital.setTextColor(context.getResources().getColor(R.color.text_color_value));
            holder.tvDept.setTextColor(context.getResources().getColor(R.color.text_color_value));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.text_color_value));
            holder.ll_quyao.setVisibility(View.VISIBLE);

        } else if ("作废".equals(t.getOrderStatus())) {
            // "作废" and "失效" are both relabelled and share the gray badge.
            holder.tvChufangStatus.setText("已作废");
            holder.tvChufangStatus.setBackgroundResource(R.drawable.chufang_info_status_gray_bg);

        } else if ("失效".equals(t.getOrderStatus())) {
            holder.tvChufangStatus.setText("已失效");
            holder.tvChufangStatus.setBackgroundResource(R.drawable.chufang_info_status_gray_bg);

        } else if ("已取药".equals(t.getOrderStatus())) {
            // From here on the status text is kept and only the badge changes: "待配送" gets orange,
            // while "配送中" and "已送达" get green.
            holder.tvChufangStatus.setBackgroundResource(R.drawable.chufang_info_status_green_bg);

        } else if ("待配送".equals(t.getOrderStatus())) {
            holder.tvChufangStatus.setBackgroundResource(R.drawable.chufang_info_status_orange_bg);

        } else if ("配送中".equals(t.getOrderStatus())) {
            holder.tvChufangStatus.setBackgroundResource(R.drawable.chufang_info_status_green_bg);

        } else if ("已送达".equals(t.getOrderStatus())) {
            holder.tvChufangStatus.setBackgroundResource(R.drawable.chufang_info_status_green_bg);

        }
    }

    /**
     * Looks up each child view once, when the row is built, so bindView can reuse the references
     * instead of searching the view tree on every bind.
     */
    public class ViewHolder {

        LinearLayout ll_quyao;

        ImageView ivOlympic;
        TextView tvDiagnosis;
        TextView tvHospital;
        TextView tvDept;
        TextView tvDate;
        TextView tvChufangStatus;
        TextView tvQuyaoCode;

        public ViewHolder(View convertView) {

            // Every id must exist in adapter_chufang_list; a missing id leaves that field null,
            // and bindView would then throw on it.
            this.ll_quyao = convertView.findViewById(R.id.ll_quyao);

            this.ivOlympic = convertView.findViewById(R.id.ivOlympic);
            this.tvDiagnosis = convertView.findViewById(R.id.tv_diagnosis);
            this.tvChufangStatus = convertView.findViewById(R.id.tv_chufang_status);
            this.tvHospital = convertView.findViewById(R.id.tv_hospital);
            this.tvDept = convertView.findViewById(R.id.tv_dept);
            this.tvDate = convertView.findViewById(R.id.tv_date);
            this.tvQuyaoCode = convertView.findViewById(R.id.tv_quyaoCode);
        }

    }
}
