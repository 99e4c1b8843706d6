/*
 * Shows allergy records in a ListView row by row, keeping them in an ArrayList that the adapter
 * fills and trims itself. Each method that changes the list then calls notifyDataSetChanged so the
 * ListView redraws from the current contents. getView reuses recycled rows through a Holder kept
 * in the view tag. For each row it sets the allergy text and date, then picks the icon and the
 * name line from the record's isPatient flag.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.UserAllergicBean;

import java.util.ArrayList;
import java.util.List;

public class AllergicHistoryAdapter extends BaseAdapter {
    /**
     * These two flag values are compared with getIsPatient() in getView to pick the icon and the
     * name shown.
     */
    public static final String ADD_OTHER = "0";
    public static final String ADD_SELF = "1";
    private final Context context;
    private List<UserAllergicBean> list;

    public AllergicHistoryAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void addAll(List<UserAllergicBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Puts the record at the front by building a new list, so [A, B] becomes [X, A, B].
     */
    public void addReserveOrder(UserAllergicBean orderBean) {
        List<UserAllergicBean> newList = new ArrayList<>();
        newList.add(orderBean);
        newList.addAll(list);
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * location must be a current index, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int location) {
        list.remove(location);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is no recycled row, so the layout is inflated and its children
        // are looked up once and cached in the tag.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_allergic_history, null);
            holder.tvAllergic = view.findViewById(R.id.tv_allergic);
            holder.ivFlag = view.findViewById(R.id.iv_flag);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvDate = view.findViewById(R.id.tv_date);
            holder.ivIcon = view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        UserAllergicBean bean = list.get(i);
        holder.tvAllergic.setText(bean.getAllergic());
        holder.tvDate.setText(bean.getCreateDatetime());
        // 0为别人添加，1为自己添加
        if (bean.getIsPatient().equals(ADD_OTHER)) {
            holder.ivIcon.setImageResource(R.drawable.ic_allergic_add_other);
            holder.tvName.setText(bean.getCreateManName());
        } else if (bean.getIsPatient().equals(ADD_SELF)) {
            holder.ivIcon.setImageResource(R.drawable.ic_allergic_add_self);
            holder.tvName.setText("自建");
        }
        return view;
    }

    class Holder {
        TextView tvAllergic;
        View ivFlag;
        TextView tvName;
        TextView tvDate;
        ImageView ivIcon;
    }
}
