/*
 * Lists friend messages, one MainRemindBean per row, through MyBaseAdapter's build-then-bind
 * cycle. buildViewAndHolder inflates the row and caches its views in a Holder. bindView puts the
 * same friend icon on every row, fills in the date and content, and shows the tv_zixun label.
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
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.MainRemindBean;

public class ApplyFriendAdpterV2 extends MyBaseAdapter<MainRemindBean,ApplyFriendAdpterV2.Holder> {
    private final Context context;
    boolean isZiXun = false;
    public ApplyFriendAdpterV2(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // The layout is inflated with a null root, so the layout params declared on its root
        // element are not applied.
        View view = inflater.inflate(R.layout.item_user_news, null  );
        holder.point = (ImageView) view.findViewById(R.id.icon);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        holder.tv_zixun = (TextView) view.findViewById(R.id.tv_zixun);
        holder.layoutMain = view.findViewById(R.id.layout_main);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final MainRemindBean data, Holder viewHolder, int position) {
        // The icon and the tv_zixun visibility do not depend on the data, so every row looks the
        // same apart from its date and content.
        viewHolder.point.setImageDrawable(context.getResources().getDrawable(R.drawable.iconv2_message_friend));
        viewHolder.tvDate.setText(data.getPublicDate());
        viewHolder.tvContent.setText(data.getContent());
        viewHolder.tv_zixun.setVisibility(View.VISIBLE);
    }

    class Holder {
        ImageView point;
        TextView tvDate;
        TextView tvContent;
        TextView tv_zixun;
        View layoutMain;
    }
}
