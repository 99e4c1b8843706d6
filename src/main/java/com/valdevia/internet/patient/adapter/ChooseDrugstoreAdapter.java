/*
 * Lists drug stores with name, address and distance: buildViewAndHolder inflates
 * adapter_choose_drugstore into a ViewHolder, and bindView copies each store's fields into it.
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
import com.valdevia.internet.patient.bean.DrugStoreInfo;

public class ChooseDrugstoreAdapter extends MyBaseAdapter<DrugStoreInfo, ChooseDrugstoreAdapter.ViewHolder>{

	private final Context context;

	public ChooseDrugstoreAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
			LayoutInflater inflater) {
		// 将数据展开为view
		View v = inflater.inflate(R.layout.adapter_choose_drugstore, parent, false);
		// 创建holder
		ViewHolder vh = new ViewHolder(v);

		return new ViewHolderPair<ViewHolder>(v, vh);
	}

	@Override
	public void bindView(DrugStoreInfo data, ViewHolder holder,
			int position) {
		holder.tvname.setText(data.getdrugstore_name());
		holder.tvaddress.setText(data.getaddress());
		// The distance value is appended as returned after the fixed 距离 (distance) prefix. No unit
		// or formatting is added here, so any unit must already be part of the value.
		holder.tvjuli.setText("距离" + data.getdistance());
	}


	public class ViewHolder {
		public final View root;
		public final TextView tvname;
		public final TextView tvjuli;
		public final TextView tvaddress;

		/**
		 * Finds the three text views once per row, so binding does not search the layout.
		 */
		public ViewHolder(View root) {
			tvname = (TextView) root.findViewById(R.id.tv_name);
			tvjuli = (TextView) root.findViewById(R.id.tv_juli);
			tvaddress = (TextView) root.findViewById(R.id.tv_address);

			this.root = root;
		}
	}



}
