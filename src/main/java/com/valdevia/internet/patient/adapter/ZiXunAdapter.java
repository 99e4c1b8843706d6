/*
 * Binds message entries to chat-style list rows: buildViewAndHolder inflates a row and caches its
 * child views in a ViewHolder, and bindView fills them from each LiuYanListBean. The sender's name
 * and head picture are looked up by sender id in the map given to setMapMessagePic, so that map
 * must be set before binding for them to show. Bubble styling depends on whether the sender is the
 * logged-in user. Content type "1" shows text and "2" loads an image URL through the shared
 * ImageLoader, and the send time is reformatted when it parses.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.hyphenate.easeui.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.LiuYanListBean;
import com.valdevia.internet.patient.bean.MemberListEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 留言
 *
 */
public class ZiXunAdapter extends MyBaseAdapter<LiuYanListBean, ZiXunAdapter.ViewHolder> {
    /**
     * Caches a row's child views so bindView can set them without repeated findViewById lookups.
     */
    class ViewHolder{
		TextView tv_name,tv_content,tv_time;
        ImageView iv;
        LinearLayout ll_iv,ll;
		CircularImage cimg;
	}
	private final Context context;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
    private final DisplayImageOptions options_head;
    //聊天头像和名字
    private Map<String,MemberListEntity> mapMessagePic;

    public Map<String, MemberListEntity> getMapMessagePic() {
        return mapMessagePic;
    }

    public void setMapMessagePic(Map<String, MemberListEntity> mapMessagePic) {
        this.mapMessagePic = mapMessagePic;
    }

    public ZiXunAdapter( Context context) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Message images use no placeholder, and RGB_565 stores two bytes per pixel instead of
		// four, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
         // Head pictures fall back to the default patient head for a null or empty URI, while
         // loading, and on failure.
         options_head = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_patient_head_men)//默认显示的图片，如果是空的话
                .showImageOnFail(R.drawable.default_patient_head_men)//加载失败显示
                .showImageOnLoading(R.drawable.default_patient_head_men)//加载过程显示
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
	}
	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		ViewHolder vh = new ViewHolder();
		View view = inflater.inflate(R.layout.adapter_zixun, parent, false);
		vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
		vh.tv_content = (TextView) view.findViewById(R.id.tv_content);
		vh.tv_time = (TextView) view.findViewById(R.id.tv_time);
		vh.iv = (ImageView) view.findViewById(R.id.iv);
		vh.cimg = (CircularImage) view.findViewById(R.id.cimg);
        vh.ll = (LinearLayout) view.findViewById(R.id.ll);
        vh.ll_iv = (LinearLayout) view.findViewById(R.id.ll_iv);
		return new ViewHolderPair<ViewHolder>(view, vh);
	}

    @Override
    public void bindView(final LiuYanListBean bean, ViewHolder holder, final int position) {
        // Rows are reused, so the head and, below, the name are reset first; otherwise a sender
        // missing from the map would show the previous row's head.
        holder.cimg.setImageResource(R.drawable.default_patient_head_men);
        //默认定义，没有内容时，不显示
        if (StringUtils.isBlank(bean.getMessage_content_type())){
            holder.ll.setVisibility(View.GONE);
            return;
        }
        holder.ll.setVisibility(View.VISIBLE);
        holder.tv_name.setText("");
        if(mapMessagePic != null){
            // The map is keyed by sender id; a null map or a missing id leaves the name blank and
            // the default head.
            MemberListEntity memberListEntity = mapMessagePic.get(bean.getSend_byyy_id());
            if(memberListEntity != null){
                holder.tv_name.setText(memberListEntity.getMember_name());
                imageLoader.displayImage(memberListEntity.getMember_head_pic(), holder.cimg, options_head);
            }
        }
        // A message whose sender id equals UserDao.getIxdavexID() gets a green bubble with white
        // text; any other, including a null sender id, gets a white bubble with black text, on
        // both the text and image containers.
        if (bean.getSend_byyy_id() != null && bean.getSend_byyy_id().equals(UserDao.getIxdavexID())){
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_content.setBackgroundResource(R.drawable.chat_green_left);

            holder.ll_iv.setBackgroundResource(R.drawable.chat_green_left);
        }else {
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.txt_black));
            holder.tv_content.setBackgroundResource(R.drawable.chat_white_left);

            holder.ll_iv.setBackgroundResource(R.drawable.chat_white_left);
        }
        holder.ll.setVisibility(View.VISIBLE);
        // The row is hidden only when both the content id and the message id are blank; either one
        // alone is enough to show it.
        if (StringUtils.isBlank(bean.getMessage_content_id()) && StringUtils.isBlank(bean.getMessage_id())){
            holder.ll.setVisibility(View.GONE);
        }else{
            holder.ll.setVisibility(View.VISIBLE);
        }

        /** 留言内容类型：1：文字、2：图片 */
        if ("2".equals(bean.getMessage_content_type())){
            // The placeholder is set before the asynchronous load so a reused row does not keep
            // showing another message's image while loading.
            holder.iv.setImageResource(R.drawable.default_image);
            holder.tv_content.setVisibility(View.GONE);
            holder.ll_iv.setVisibility(View.VISIBLE);
            imageLoader.displayImage(bean.getMessage_content(), holder.iv, options);
        }else if ("1".equals(bean.getMessage_content_type())){
            holder.tv_content.setText(bean.getMessage_content());
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.ll_iv.setVisibility(View.GONE);
        }
        try {
            // The send date must match this pattern; a parse failure shows the raw string rather
            // than leaving the previous row's time.
            SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.tv_time.setText(DateUtils.getTimestampString(format.parse(bean.getSend_date())));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tv_time.setText(bean.getSend_date());
        }
        // Only the image view gets the click, reporting this row's position to the listener held
        // by the base adapter.
        if(mOnClickLitener !=null){
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickLitener.onClick(v,position);
                }
            });
        }
    }

}
