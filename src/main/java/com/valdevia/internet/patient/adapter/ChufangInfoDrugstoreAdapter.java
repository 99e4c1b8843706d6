/*
 * Shows drug stores linked to a prescription as rows of name and address. buildViewAndHolder
 * inflates adapter_chufang_info_drugstore using the constructor's context, and bindView writes one
 * store's name and address.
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
import com.valdevia.internet.patient.bean.ChufangInfoDrugStore;

public class ChufangInfoDrugstoreAdapter extends MyBaseAdapter<ChufangInfoDrugStore, ChufangInfoDrugstoreAdapter.ViewHolder> {
	Context context;
	public ChufangInfoDrugstoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
											LayoutInflater inflater) {
		// The inflater comes from the stored context, not the parameter, and no parent is passed,
		// so no parent layout parameters are applied here.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_chufang_info_drugstore, null);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(ChufangInfoDrugStore data, ViewHolder holder,
			int position) {
		holder.tvName.setText(data.getName());
		holder.tvAddress.setText(data.getAddress());
	}

	public class ViewHolder {
		TextView tvName;
		TextView tvAddress;

		/**
		 * Finds both text views once per row, so binding only sets text.
		 */
		public ViewHolder(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvAddress = (TextView) view.findViewById(R.id.tv_address);
		}
	}

}
