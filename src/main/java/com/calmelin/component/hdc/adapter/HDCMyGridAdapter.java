/*
 * Grid adapter for the home screen tiles, in which each MenuBean in the given list becomes one
 * cell showing its icon resource, title, date and text. The list is stored as passed, not copied,
 * so items added to it later also become cells. Item lookup and counts read that list directly.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.MenuBean;

import java.util.ArrayList;

/**
 * 首页格子：图标、名称、最近一次的日期和数值
 */
public class HDCMyGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MenuBean> menus;

    public HDCMyGridAdapter(Context context, ArrayList<MenuBean> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so an id names a tile only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. All four views are overwritten below, so nothing
        // from the previous tile remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.hdc_grid_item, parent, false);
        // No holder is kept, so every bind looks up the four views again with findViewById.
        MenuBean menu = getItem(position);
        ((ImageView) view.findViewById(R.id.hdc_grid_icon)).setImageResource(menu.getIconRes());
        ((TextView) view.findViewById(R.id.hdc_grid_title)).setText(menu.getTitle());
        ((TextView) view.findViewById(R.id.hdc_grid_date)).setText(menu.getDate());
        ((TextView) view.findViewById(R.id.hdc_grid_text)).setText(menu.getText());
        return view;
    }
}
