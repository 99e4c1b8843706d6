/*
 * Lists announcements, one GongGaoBean per row, through the MyBaseAdapter base class. The base
 * class calls buildViewAndHolder to inflate a row and pair it with a ViewHolder. It then calls
 * bindView to copy the announcement's title and content into that holder's two text views.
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
import com.valdevia.internet.patient.bean.GongGaoBean;
import com.valdevia.internet.patient.bean.MainRemindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告Adapter
 */
public class AnnouncementListAdapter extends MyBaseAdapter<GongGaoBean, AnnouncementListAdapter.ViewHolder> {
    private final List<MainRemindBean> list = new ArrayList<>();
    private final Context context;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public AnnouncementListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // The parent is passed with attachToRoot false, so the row's layout params are resolved
        // against the list without adding the row to it.
        View view = inflater.inflate(R.layout.adapter_announcement_list,
                parent, false);
        ViewHolder vh = new ViewHolder();
        vh.tv_title = (TextView) view.findViewById(R.id.tv_title);
        vh.tvContent = (TextView) view.findViewById(R.id.tv_content);
        return new ViewHolderPair<>(view, vh);
    }

    @Override
    public void bindView(GongGaoBean data, ViewHolder viewHolder, int position) {
        viewHolder.tv_title.setText(data.getTitle());
        viewHolder.tvContent.setText(data.getContent());
    }

    public static class ViewHolder {
        private TextView tv_title;
        private ImageView image;
        private TextView tvContent;
    }
}
