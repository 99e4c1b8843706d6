/*
 * Feeds department names to a list view from a list the adapter owns. clear and addAll change that
 * list and then call notifyDataSetChanged so the view redraws. getView shows each position's
 * department name in a freshly inflated row, and getItemId uses the position as the id.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.DeptBean;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Filled only through addAll, which copies the given elements in, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<DeptBean> list;
    private String searchStr = "";

    public DepartmentAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.reg_adapter_dept, null);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
        textView.setText(list.get(position).getDeptName());
        return rootView;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<DeptBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
