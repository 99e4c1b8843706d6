/*
 * Shows UserNewsBean messages as item_user_news rows with a date, the message text and a dot
 * marking unread items. bindView passes the bean's status to setMsgStatus to set the dot.
 * updateSingleItem marks one message read in place: it finds the row on screen, reuses the Holder
 * stored as that row's tag and redraws only the dot.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.UserNewsBean;

/**
 * 消息列表适配器
 */
public class UserNewsAdpter extends MyBaseAdapter<UserNewsBean, UserNewsAdpter.Holder> {

    public static final String STATUS_MSG_UNREAD = "2";
    public static final String STATUS_MSG_READ = "1";
    private final Context context;

    public UserNewsAdpter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        View contentView = inflater.inflate(R.layout.item_user_news, null);
        holder.point = (ImageView) contentView.findViewById(R.id.icon);
        holder.tvDate = (TextView) contentView.findViewById(R.id.tv_date);
        holder.tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        holder.layoutMain = contentView.findViewById(R.id.layout_main);
        return new ViewHolderPair<>(contentView, holder);
    }

    @Override
    public void bindView(UserNewsBean item, Holder holder, int position) {
        holder.tvDate.setText(item.getPublicDate());
        holder.tvContent.setText(item.getMessageContent());
        setMsgStatus(item.getIsStatus(),holder);
    }

    /**
     * 设置消息状态
     * @param status 状态 见静态变量
     * @param holder
     */
    private void setMsgStatus(String status, Holder holder) {
        // Only the exact string "1" counts as read; "2", null and any other value leave the dot
        // visible. INVISIBLE rather than GONE keeps the dot's space, so the row text does not
        // shift.
        if (STATUS_MSG_READ.equals(status)) {
            //已读
            holder.point.setVisibility(View.INVISIBLE);
        } else {
            holder.point.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 更新单条数据
     * @param listView
     * @param position
     * @param status
     */
    public void updateSingleItem(ListView listView, int position , String status) {
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();

        // Rows outside the visible range have no child view, so nothing changes for them, not even
        // the bean's status.
        if (position >= firstVisiblePos && position <= lastVisiblePos) {
            // The child index is the offset from the first visible position plus one; e.g. with
            // first visible 3 and position 5, child 3 is used.
            View view = listView.getChildAt(position - firstVisiblePos+1);
            Holder holder = (Holder) view.getTag();
            UserNewsBean item = (UserNewsBean) getItem(position);
            // The bean is set to read whatever status is passed, while the dot follows the status
            // argument, so a later bindView shows the item as read.
            item.setIsStatus(STATUS_MSG_READ);
            setMsgStatus(status,holder);
        }
    }



    class Holder {
        ImageView point;
        TextView tvDate;
        TextView tvContent;
        View layoutMain;
    }
}
