/*
 * Renders one row from a PrescriptionListBean: disease type, doctor with hospital, date, pickup
 * code and drugstore, and a status badge. Unlike the numeric codes in the other adapters, status
 * is matched against literal Chinese text, and a non-blank order status then overrides whatever
 * badge that produced. The pickup code and drugstore line appear only when a drugstore name is
 * present.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.PrescriptionListBean;

public class ZhongYaoChuFangAdapter extends MyBaseAdapter<PrescriptionListBean, ZhongYaoChuFangAdapter.ViewHolder> {
	private final Context context;

	public ZhongYaoChuFangAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.adapter_zhongyaochufang, parent, false);
		ViewHolder h = new ViewHolder(v);
		return new ViewHolderPair<ViewHolder>(v, h);
	}


	@Override
	public void bindView(final PrescriptionListBean obj, final ViewHolder h, final int position) {
		h.tvzhenzhuang.setText(obj.getDisease_type());
		h.tvdoctorname.setText(obj.getDoctor_name() + "   " + obj.getHosp_name());
		// Set before the visibility check; when the drugstore name is blank, the text stays set
		// but hidden.
		h.tvcode.setText("取药码  " + obj.getCaptcha());
		// A blank name hides the drugstore line and the pickup code together, so a code never
		// shows without a store.
		if (StringUtils.isNotBlank(obj.getDrugstore_name())) {
			h.tvdrugstore.setText(obj.getDrugstore_name());
			h.lldrugshop.setVisibility(View.VISIBLE);
			h.tvcode.setVisibility(View.VISIBLE);
		} else {
			h.lldrugshop.setVisibility(View.GONE);
			h.tvcode.setVisibility(View.GONE);
		}
		h.tvdate.setText(obj.getEffective_date());

		// Two source texts share the yellow badge, and each other recognised text gets its own
		// colour pair.
		if ("有效".equals(obj.getStatus()) || "未取药".equals(obj.getStatus())) {
			h.tvstatus.setText("待取药");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_yellow));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_yellow_bg);
		} else if ("未选店".equals(obj.getStatus())) {
			h.tvstatus.setText("未选店");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_blue));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_blue_bg);
		} else if ("作废".equals(obj.getStatus())) {
			h.tvstatus.setText("已作废");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_gray));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_gray_bg);
		} else if ("失效".equals(obj.getStatus())) {
			h.tvstatus.setText("已失效");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_red));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_red_bg);
		} else if ("已取药".equals(obj.getStatus())) {
			h.tvstatus.setText("已取药");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_green));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_green_bg);
		} else if ("申请中".equals(obj.getStatus())) {
			h.tvstatus.setText("申请中");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_orange));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_orange_bg);
		} else {
			// An unrecognised status clears the label, and resource id 0 removes the background
			// drawable.
			h.tvstatus.setText("");
			h.tvstatus.setBackgroundResource(0);
		}

		// Runs after the status chain, so a non-blank order status wins: a row whose status is
		// "失效" but which carries an order status shows that order status in orange, not the red
		// badge.
		if (StringUtils.isNotBlank(obj.getOrder_status())) {
			h.tvstatus.setText(obj.getOrder_status());
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_orange));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_orange_bg);
		}

		ChufangDrugAdapter adapter = new ChufangDrugAdapter(getContext());
		adapter.addAll(obj.getlPDrugDetail());
	}

	/**
	 * Caches the row's child views; lldrugshop is the container toggled together with tvcode for
	 * the drugstore line.
	 */
	public class ViewHolder {
		public final View root;
		public final TextView tvdate;
		public final TextView tvstatus;
		public final TextView tvzhenzhuang;
		public final TextView tvcode;
		public final TextView tvdoctorname;
		public final TextView tvdrugstore;
		public final LinearLayout lldrugshop;

		public ViewHolder(View v) {
			tvdate = (TextView) v.findViewById(R.id.tv_date);
			tvstatus = (TextView) v.findViewById(R.id.tv_status);
			tvzhenzhuang = (TextView) v.findViewById(R.id.tv_zhenzhuang);
			tvcode = (TextView) v.findViewById(R.id.tv_code);
			tvdoctorname = (TextView) v.findViewById(R.id.tv_doctor_name);
			tvdrugstore = (TextView) v.findViewById(R.id.tv_drugstore);
			lldrugshop = (LinearLayout) v.findViewById(R.id.ll_drugshop);
			root = v;
		}
	}
}
