/*
 * Fills one list row from a XuFangListBean: the effective date cut to its first ten characters,
 * the doctor and disease names, and a status badge whose text, text colour and background come
 * from status codes "0" to "4". Codes "2" and "3" share the grey style, and any other code is
 * shown as raw text in the red style.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.XuFangListBean;

public class XufangAdapter extends MyBaseAdapter<XuFangListBean, XufangAdapter.ViewHolder> {
	private final Context context;
	public XufangAdapter(Context context) {
		this.context=context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		// Passing the parent with attachToRoot false lets the row's root layout parameters be
		// resolved against the list without adding the row to it.
		View v = inflater.inflate(R.layout.adapter_xufanglist, parent, false);
		ViewHolder h = new ViewHolder(v);
		return new ViewHolderPair<ViewHolder>(v, h);
	}


	@Override
	public void bindView(final XuFangListBean obj, final ViewHolder h, final int position) {
		try {
			// substring(0,10) keeps the first ten characters; a value shorter than ten throws
			// StringIndexOutOfBoundsException and a null throws NullPointerException, and both
			// land in the catch, which shows the value unchanged.
			h.tvdate.setText(obj.getEffective_date().substring(0,10));
		}catch (Exception e){
			h.tvdate.setText(obj.getEffective_date());
		}
		h.tvdoctorname.setText(obj.getDoctor_name());
		h.tvzhenduan.setText(obj.getDisease_name());

		String status=obj.getStatus();
		// Every branch sets all three of text, colour and background, so binding over an earlier
		// row leaves none of its badge behind.
		if ("0".equals(status)){
			h.tvstatus.setText("申请中");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_orange));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_orange_bg);
		}else if ("1".equals(status)){
			h.tvstatus.setText("已续方");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_xufang));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_xufang_bg);
		}else if ("2".equals(status)){
			h.tvstatus.setText("已过期");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_gray));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_gray_bg);
		}else if ("3".equals(status)){
			h.tvstatus.setText("已作废");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_gray));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_gray_bg);
		}else if ("4".equals(status)){
			h.tvstatus.setText("已拒绝");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_red));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_red_bg);
		}else {
			h.tvstatus.setText(status);
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.chufang_status_red));
			h.tvstatus.setBackgroundResource(R.drawable.chufang_status_red_bg);
		}

	}

	public class ViewHolder {
		public final View root;
		public final TextView tvdate;
		public final TextView tvstatus;
		public final TextView tvdoctorname;
		public final TextView tvzhenduan;
		public ViewHolder(View v) {
			tvdate = (TextView) v.findViewById(R.id.tv_date);
			tvstatus = (TextView) v.findViewById(R.id.tv_status);
			tvdoctorname = (TextView) v.findViewById(R.id.tv_doctorname);
			tvzhenduan = (TextView) v.findViewById(R.id.tv_zhenduan);
			root = v;
		}
	}
}
