/*
 * Shows campaign entries with a remote picture, a title, a memo and a short start date.
 * buildViewAndHolder inflates item_campaign_list, finds the four views and also stores the holder
 * as the view's tag. bindView loads the picture through the shared ImageLoader with this adapter's
 * options and fills the texts.
 */
package com.valdevia.internet.patient.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.CampaignModel;

public class CampaignListAdapter extends MyBaseAdapter<CampaignModel, CampaignListAdapter.Holder> {
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Uses the same placeholder for loading, for an empty URI and for failure, caches decoded
	 * images in memory, honours EXIF rotation, and decodes as RGB_565, which takes two bytes per
	 * pixel instead of four.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.main_loading) // 设置图片在下载期间显示的图片
	.showImageForEmptyUri(R.drawable.main_loading)// 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.main_loading) // 设置图片加载/解码过程中错误时候显示的图片
	.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
	.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
	.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
	.build();

	@Override
	public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent,
														LayoutInflater inflater) {
		Holder holder = new Holder();
		View view = inflater.inflate(R.layout.item_campaign_list, null);
		holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
		holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		view.setTag(holder);
		return new ViewHolderPair<Holder>(view, holder);
	}

	@Override
	public void bindView(CampaignModel data, Holder holder, int position) {
		imageLoader.displayImage(data.getPicUrl(), holder.ivIcon, options);
		holder.tvTitle.setText(data.getTitle());
		holder.tvContent.setText(data.getMemo());
		try {
			// Reformats the begin date to month/day. If the conversion throws, the catch shows the
			// raw begin date string unchanged.
			holder.tv_time.setText(DateUtil.StringToString(data.getBeginDate(), "MM/dd"));
		} catch (Exception e) {
			holder.tv_time.setText(data.getBeginDate());
		}
	}

	/**
	 * Its fields are filled directly in buildViewAndHolder rather than in a constructor.
	 */
	class Holder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvContent;
		TextView tv_time;
	}

}
