/*
 * Shows reminder entries as rows with a title and a content text taken from each MainRemindBean.
 * buildViewAndHolder inflates a row, and the holder looks up its views once. bindView then writes
 * the two texts.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.MainRemindBean;

import java.util.ArrayList;
import java.util.List;

public class RemindListAdapter extends MyBaseAdapter<MainRemindBean,RemindListAdapter.ViewHolder>{

	private final List<MainRemindBean> list = new ArrayList<>();
	
	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private final Context context;

	/**
	 * 初始化适配器数据
	 * @param context
	 */
	public RemindListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Static, so holders keep no reference to the adapter. Its fields are private, yet bindView
	 * can read them because both sit in the same outer class.
	 */
	public static class ViewHolder {
		
		private final View rootView;

		private final TextView tvTitle;
		
		private final TextView tvContent;
		
		private final ImageView icon;
		
		public ViewHolder(View rootView) {
			this.icon = (ImageView) rootView.findViewById(R.id.icon);
			this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
			this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
			this.rootView = rootView;
		}

	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		// Inflated against the parent without attaching, so the row gets the parent's layout
		// parameters while the list attaches the row itself.
		View itemView = inflater.inflate(R.layout.adapter_announcement_list, parent, false);
		ViewHolder vh = new ViewHolder(itemView);
		return new ViewHolderPair<>(itemView, vh);
	}

	@Override
	public void bindView(MainRemindBean data, ViewHolder holder, int position) {
		holder.tvTitle.setText(data.getTitle());
		holder.tvContent.setText(data.getContent());
	}
}
