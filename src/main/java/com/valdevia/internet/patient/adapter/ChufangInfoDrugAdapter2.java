/*
 * Shows prescription drug rows with generic name, spec, usage and two amount lines.
 * buildViewAndHolder inflates item_chufanginfo_drug2 with an inflater made from the stored
 * context, and bindView copies one item's fields into the holder.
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
import com.valdevia.internet.patient.bean.ChufangInfoDrug;

public class ChufangInfoDrugAdapter2 extends MyBaseAdapter<ChufangInfoDrug, ChufangInfoDrugAdapter2.ViewHolder> {
	Context context;
	public ChufangInfoDrugAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
											LayoutInflater inflater) {
		// Uses the context from the constructor rather than the supplied inflater. It inflates
		// without a parent, so the view is not attached here.
		View view = LayoutInflater.from(context).inflate(R.layout.item_chufanginfo_drug2, null);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(ChufangInfoDrug data, ViewHolder holder,
			int position) {
		holder.tvDrugName.setText(data.getGenericName());
		holder.tvDrugStandard.setText(data.getSpec());
		holder.tvDosage.setText(data.getUsageDosage());
		// Both amount lines read getAmount, labelled 处方量 (prescribed amount) and 取药量 (dispensed
		// amount) respectively.
		holder.tvDrugAmount.setText("处方量 " + data.getAmount());
		holder.tvDrugTradeAmount.setText("取药量 " + data.getAmount());

	}

	public class ViewHolder {
		TextView tvDrugName;
		TextView tvDrugStandard;
		TextView tvDosage;
		TextView tvDrugAmount;
		TextView tvDrugTradeAmount;

		/**
		 * The holder fields are package-visible and are looked up once per inflated row.
		 */
		public ViewHolder(View view) {
			tvDrugName = (TextView) view.findViewById(R.id.tv_drug_name);
			tvDrugStandard = (TextView) view.findViewById(R.id.tv_drug_standard);
			tvDosage = (TextView) view.findViewById(R.id.tv_dosage);
			tvDrugAmount = (TextView) view.findViewById(R.id.tv_drug_amount);
			tvDrugTradeAmount = (TextView) view.findViewById(R.id.tv_drug_trade_amount);
		}
	}

}
