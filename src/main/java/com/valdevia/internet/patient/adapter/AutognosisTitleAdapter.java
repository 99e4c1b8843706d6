/*
 * Shows body parts as rows of an icon and a name, and highlights the one whose id matches
 * selectpartid. bindView picks the selected or normal image and background for each row.
 * setSelectpartid changes the selection and refreshes the list, so visible rows are rebound with
 * the new highlight.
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
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.BodyPartBean;

public class AutognosisTitleAdapter extends MyBaseAdapter<BodyPartBean, AutognosisTitleAdapter.ViewHolder>{

	private final Context context;
	/**
	 * Starts empty, so no row is highlighted until setSelectpartid is called with a real part id.
	 * It must not be null, because bindView calls equals on it.
	 */
	private String selectpartid = "";

	public AutognosisTitleAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
			LayoutInflater inflater) {
		// 将数据展开为view
		View v = inflater.inflate(R.layout.adapter_autognosis_title, parent, false);
		// 创建holder
		ViewHolder vh = new ViewHolder(v);
		
		return new ViewHolderPair<ViewHolder>(v, vh);
	}

	@Override
	public void bindView(BodyPartBean data, ViewHolder holder,
			int position) {
		holder.tvname.setText(data.getPartName());
		
		// Calling equals on selectpartid means a row whose part id is null simply counts as
		// unselected.
		if (selectpartid.equals(data.getPartId())) {
			holder.img.setImageDrawable(context.getResources().getDrawable(data.getSelectImg()));
			holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.disease_adapter_bg_press));
		} else {
			holder.img.setImageDrawable(context.getResources().getDrawable(data.getNormalImg()));
			holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.disease_adapter_bg));
		}
	}


	public class ViewHolder {
		public final View root;
		public final TextView tvname;
		public final ImageView img;
		public final LinearLayout llbg;

		public ViewHolder(View root) {
			img = (ImageView) root.findViewById(R.id.img);
			tvname = (TextView) root.findViewById(R.id.tv_name);
			llbg = (LinearLayout) root.findViewById(R.id.ll_bg);

			this.root = root;
		}
	}


	@Override
	public Context getContext() {
		return context;
	}


	public String getSelectpartid() {
		return selectpartid;
	}


	/**
	 * Assigns the id before notifying, so the rebinding pass already sees the new id.
	 */
	public void setSelectpartid(String selectpartid) {
		this.selectpartid = selectpartid;
		notifyDataSetChanged();
	}



}
