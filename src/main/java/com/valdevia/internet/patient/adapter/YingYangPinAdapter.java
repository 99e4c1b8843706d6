/*
 * Shows one product card per HealthStoreTuiJianBean: a thumbnail loaded through Universal Image
 * Loader, the goods name, the current price and a struck-through market price (both passed through
 * StringUtils.getMoneyType), and a line naming the shop. The loader instance and its display
 * options are shared by every row this adapter binds.
 */
package com.valdevia.internet.patient.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthStoreTuiJianBean;

public class YingYangPinAdapter extends MyBaseAdapter<HealthStoreTuiJianBean, YingYangPinAdapter.ViewHolder> {
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One placeholder drawable serves for loading, an empty URI and failure; images are cached in
	 * memory, rotated per their EXIF data, and decoded as RGB_565, which uses two bytes per pixel
	 * and drops alpha.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.main_loading)
			.showImageForEmptyUri(R.drawable.main_loading)
			.showImageOnFail(R.drawable.main_loading)
			.cacheInMemory(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.adapter_yingyangpin, parent, false);
		ViewHolder h = new ViewHolder(v);
		return new ViewHolderPair<ViewHolder>(v, h);
	}


	@Override
	public void bindView(final HealthStoreTuiJianBean obj, final ViewHolder h, final int position) {
		// Returns at once; the placeholder from options shows in ivpic until the image is loaded
		// or the load fails.
		imageLoader.displayImage(obj.getThumbNail(), h.ivpic, options);
		h.title.setText(obj.getGoodsName());
		h.tvmoneynew.setText(StringUtils.getMoneyType(obj.getGoodsPrice()));
		h.tvmoneyold.setText(StringUtils.getMoneyType(obj.getMarketPrice()));
		// Set again on every bind; the strike-through is added to the paint's existing flags.
		h.tvmoneyold.getPaint().setFlags(h.tvmoneyold.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// The shop name is embedded between two fixed pieces of text rather than shown alone.
		h.tvcontent.setText("本商品由"+obj.getShopName()+"提供");
	}

	public class ViewHolder {
		public final View root;
		public final TextView title;
		public final TextView tvcontent;
		public final TextView tvmoneynew;
		public final TextView tvmoneyold;
		public final ImageView ivpic;
		public ViewHolder(View v) {
			ivpic = (ImageView) v.findViewById(R.id.iv_pic);
			title = (TextView) v.findViewById(R.id.title);
			tvcontent = (TextView) v.findViewById(R.id.tv_content);
			tvmoneynew = (TextView) v.findViewById(R.id.tv_money_new);
			tvmoneyold = (TextView) v.findViewById(R.id.tv_money_old);
			root = v;
		}
	}
}
