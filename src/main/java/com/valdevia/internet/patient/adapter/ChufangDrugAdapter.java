/*
 * Lists the drugs of one prescription as rows of generic name, spec and quantity. ChufangAdapter
 * creates one per prescription row and fills it with that prescription's drug details before
 * attaching it to the nested list.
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
import com.valdevia.internet.patient.bean.DrugBean;

public class ChufangDrugAdapter extends MyBaseAdapter<DrugBean, ChufangDrugAdapter.ViewHolder>{

	private final Context context;

	public ChufangDrugAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
			LayoutInflater inflater) {
		// 将数据展开为view
		View v = inflater.inflate(R.layout.adapter_chufang_drug, parent, false);
		// 创建holder
		ViewHolder vh = new ViewHolder(v);

		return new ViewHolderPair<ViewHolder>(v, vh);
	}

	@Override
	public void bindView(DrugBean data, ViewHolder holder,
			int position) {
		holder.tv_drugname.setText(data.getGeneric_name());
		// The spec follows the 规格 label after a space, while the quantity is joined to 数量 with no
		// space. Both values are appended as returned.
		holder.tv_drugguige.setText("规格 " + data.getSpec());
		holder.tv_drugnum.setText("数量" + data.getDrug_num());
	}


	public class ViewHolder {
		public final View root;
		public final TextView tv_drugname;
		public final TextView tv_drugguige;
		public final TextView tv_drugnum;

		/**
		 * Resolves the three text views once, when the row is built.
		 */
		public ViewHolder(View root) {
			tv_drugname = (TextView) root.findViewById(R.id.tv_drugname);
			tv_drugguige = (TextView) root.findViewById(R.id.tv_drugguige);
			tv_drugnum = (TextView) root.findViewById(R.id.tv_drugnum);

			this.root = root;
		}
	}



}
