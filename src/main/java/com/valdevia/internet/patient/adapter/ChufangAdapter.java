/*
 * Shows one prescription per row: symptom, pickup code, drugstore, effective date, a status badge
 * and a nested list of the prescription's drugs. bindView first sets visibility from whether a
 * drugstore is chosen, then styles the badge from getStatus, then lets a non-blank order status
 * override the badge, and finally builds a fresh ChufangDrugAdapter for the nested list. Later
 * steps overwrite earlier ones, so this order decides what is shown.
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
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.PrescriptionListBean;

public class ChufangAdapter extends MyBaseAdapter<PrescriptionListBean, ChufangAdapter.ViewHolder>{

	private final Context context;

	public ChufangAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
			LayoutInflater inflater) {
		// 将数据展开为view
		View v = inflater.inflate(R.layout.adapter_chufang, parent, false);
		// 创建holder
		ViewHolder vh = new ViewHolder(v);

		return new ViewHolderPair<ViewHolder>(v, vh);
	}

	@Override
	public void bindView(PrescriptionListBean data, ViewHolder holder,
			int position) {
		holder.tvzhenzhuang.setText(data.getSymptom());

		// The code text is set on every bind, but it only becomes visible when a drugstore name
		// exists.
		holder.tvcode.setText("取药码  " + data.getCaptcha());

		// With a drugstore, the name and code show and the choose button hides; without one, only
		// the choose button shows. The status branches below can hide the button again.
		if (StringUtils.isNotBlank(data.getDrugstore_name())) {
			holder.tv_drugstore.setText(data.getDrugstore_name());
			holder.tv_drugstore.setVisibility(View.VISIBLE);
			holder.btn_choose.setVisibility(View.GONE);
			holder.tvcode.setVisibility(View.VISIBLE);
		} else {
			holder.tv_drugstore.setVisibility(View.GONE);
			holder.btn_choose.setVisibility(View.VISIBLE);
			holder.tvcode.setVisibility(View.GONE);
		}

		try {
			// Keeps the first ten characters of the effective date. A shorter or null value
			// throws, and the catch shows the raw value instead.
			holder.tvdate.setText(data.getEffective_date().substring(0, 10));
		} catch (Exception e) {
			holder.tvdate.setText(data.getEffective_date());
		}

		// Each known status maps to a label, a text colour and a background. A status outside
		// these values clears the badge text and background.
		if ("有效".equals(data.getStatus()) || "未取药".equals(data.getStatus())) {
			// Both 有效 and 未取药 show the same yellow 待取药 (awaiting pickup) badge.
			holder.tvstatus.setText("待取药");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_yellow));
			holder.tvstatus.setBackgroundResource(R.drawable.chufang_status_yellow_bg);


		} else if ("未选店".equals(data.getStatus())) {
			holder.tvstatus.setText("未选店");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_blue));
			holder.tvstatus.setBackgroundResource(R.drawable.chufang_status_blue_bg);

		} else if ("作废".equals(data.getStatus())) {
			holder.tvstatus.setText("已作废");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_gray));
			holder.tvstatus.setBackgroundResource(R.drawable.chufang_status_gray_bg);
			// Void and expired prescriptions hide the choose button even when no drugstore is set,
			// overriding the earlier visibility step.
			holder.btn_choose.setVisibility(View.GONE);

		} else if ("失效".equals(data.getStatus())) {
			holder.tvstatus.setText("已失效");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_red));
			holder.tvstatus.setBackgroundResource(R.drawable.chufang_status_red_bg);
			holder.btn_choose.setVisibility(View.GONE);

		} else if ("已取药".equals(data.getStatus())) {
			holder.tvstatus.setText("已取药");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_green));
			holder.tvstatus.setBackgroundResource(R.drawable.chufang_status_green_bg);

		} else if ("申请中".equals(data.getStatus())) {
			holder.tvstatus.setText("申请中");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_orange));
			holder.tvstatus.setBackgroundResource(R.drawable.chufang_status_orange_bg);
		} else {
			holder.tvstatus.setText("");
			holder.tvstatus.setBackgroundResource(0);
		}

		// Runs after the status mapping, so a non-blank order status replaces the badge's label
		// with the order status text, styled in orange. For example, status 已取药 plus an order
		// status shows the order text, not 已取药.
		if (StringUtils.isNotBlank(data.getOrder_status())) {
			holder.tvstatus.setText(data.getOrder_status());
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_orange));
			holder.tvstatus.setBackgroundResource(R.drawable.chufang_status_orange_bg);
		}

		// A new child adapter is created on every bind and filled with this prescription's drug
		// details, so the nested list matches the current row.
		ChufangDrugAdapter adapter = new ChufangDrugAdapter(getContext());
		adapter.addAll(data.getlPDrugDetail());
		holder.listviewdrug.setAdapter(adapter);

		// Disabling the nested list and turning off its press and click states keeps it
		// display-only inside the row.
		holder.listviewdrug.setEnabled(false);
		holder.listviewdrug.setPressed(false);
		holder.listviewdrug.setClickable(false);

	}


	public class ViewHolder {
		public final View root;
		public final TextView tvdate;
		public final TextView tvstatus;
		public final TextView tvzhenzhuang;
		public final TextView tvcode;
		public final TextView tv_drugstore;
		public final TextView btn_choose;

		public final NoScrollListView listviewdrug;

		public ViewHolder(View root) {
			tvdate = (TextView) root.findViewById(R.id.tv_date);
			tvstatus = (TextView) root.findViewById(R.id.tv_status);
			tvzhenzhuang = (TextView) root.findViewById(R.id.tv_zhenzhuang);
			tvcode = (TextView) root.findViewById(R.id.tv_code);
			tv_drugstore = (TextView) root.findViewById(R.id.tv_drugstore);
			btn_choose = (TextView) root.findViewById(R.id.btn_choose);

			listviewdrug = (NoScrollListView) root.findViewById(R.id.listview_drug);

			this.root = root;
		}
	}



}
