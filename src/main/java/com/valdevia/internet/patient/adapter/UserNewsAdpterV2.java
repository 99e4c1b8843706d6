/*
 * Shows MainRemindBean reminders in the same item_user_news layout as the message list, filling in
 * the date and content and caching a tv_zixun label. The isZiXun flag, false unless the
 * two-argument constructor sets it, decides for every row whether that label is shown. bindView
 * never touches the dot. Its visibility comes from the inflated layout or from an earlier
 * updateSingleItem call on that same row view, which marks the bean read and sets the dot through
 * setMsgStatus.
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
import com.valdevia.internet.patient.bean.MainRemindBean;

/**
 * 消息列表适配器
 */
public class UserNewsAdpterV2 extends MyBaseAdapter<MainRemindBean, UserNewsAdpterV2.Holder> {

    public static final String STATUS_MSG_UNREAD = "2";
    private static final String STATUS_MSG_READ = "1";
    private final Context context;
    private boolean isZiXun = false;

    public UserNewsAdpterV2(Context context) {
        this.context = context;
    }

    public UserNewsAdpterV2(Context context ,boolean  isZiXun ) {
        this.context = context;
        this.isZiXun = isZiXun;
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        View contentView = inflater.inflate(R.layout.item_user_news, null);
        holder.point = (ImageView) contentView.findViewById(R.id.icon);
        holder.tvDate = (TextView) contentView.findViewById(R.id.tv_date);
        holder.tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        holder.tv_zixun = (TextView) contentView.findViewById(R.id.tv_zixun);
        holder.layoutMain = contentView.findViewById(R.id.layout_main);
        return new ViewHolderPair<>(contentView, holder);
    }

    @Override
    public void bindView(MainRemindBean item, Holder holder, int position) {
        holder.tvDate.setText(item.getPublicDate());
        holder.tvContent.setText(item.getContent());
        // GONE rather than INVISIBLE, so the hidden label takes no space in the row.
        if(isZiXun){
            holder.tv_zixun.setVisibility(View.VISIBLE);
        }else{
            holder.tv_zixun.setVisibility(View.GONE);

        }
    }

    /**
     * 设置消息状态
     *
     * @param status 状态 见静态变量
     * @param holder
     */
    private void setMsgStatus(String status, Holder holder) {
        // Only "1" hides the dot; any other value, null included, shows it.
        if (STATUS_MSG_READ.equals(status)) {
            //已读
            holder.point.setVisibility(View.INVISIBLE);
        } else {
            holder.point.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 更新单条数据
     *
     * @param listView
     * @param position
     * @param status
     */
    public void updateSingleItem(ListView listView, int position, String status) {
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();

        // Off-screen positions are skipped entirely, since they have no child view to update.
        if (position >= firstVisiblePos && position <= lastVisiblePos) {
            // The index is position minus the first visible position plus one; e.g. position 7
            // with first visible 4 reads child 4. The getTag cast relies on the row's tag holding
            // this adapter's Holder.
            View view = listView.getChildAt(position - firstVisiblePos + 1);
            Holder holder = (Holder) view.getTag();
            MainRemindBean item = (MainRemindBean) getItem(position);
            item.setIsStatus(STATUS_MSG_READ);
            setMsgStatus(status, holder);
        }
    }


    class Holder {
        ImageView point;
        TextView tvDate;
        TextView tvContent;
        View layoutMain;
        TextView tv_zixun;
    }
}
