/*
 * Shows a list of diseases as one text row each: buildViewAndHolder inflates adapter_disease and
 * wraps it in a ViewHolder, and bindView writes the item's disease name into that holder's text
 * view.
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
import com.valdevia.internet.patient.bean.DiseaseBean;

public class AutognosisDiseaseAdapter extends MyBaseAdapter<DiseaseBean, AutognosisDiseaseAdapter.ViewHolder>{

	private final Context context;

	public AutognosisDiseaseAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
			LayoutInflater inflater) {
		// 将数据展开为view
		View v = inflater.inflate(R.layout.adapter_disease, parent, false);
		// 创建holder
		ViewHolder vh = new ViewHolder(v);

		// Pairs the inflated row with its holder, so bindView receives the holder rather than the
		// raw view.
		return new ViewHolderPair<ViewHolder>(v, vh);
	}

	@Override
	public void bindView(DiseaseBean data, ViewHolder holder,
			int position) {
		holder.tvcontent.setText(data.getDiseaseName());
	}


	public class ViewHolder {
		public final View root;
		public final TextView tvcontent;


		/**
		 * Looks up tv_content once, when the row is built, so binding only has to set text.
		 */
		public ViewHolder(View root) {
			tvcontent = (TextView) root.findViewById(R.id.tv_content);

			this.root = root;
		}
	}



}
