/*
 * Backs a grid of picture cells from an internal copy of the given paths or URLs. getCount adds
 * one add cell after the pictures when adding is on and fewer than max pictures are held. The two
 * view types keep picture cells and the add cell from being recycled into each other. A delete tap
 * removes that picture from the list, refreshes the grid and reports the position to the listener.
 */
package com.ixdavex.bybaselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.listener.AdapterListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格：已选图片（本地路径或网络地址），可删除；未满 max 张时最后一格为"添加"。
 * Positions from getItemsize() on are the add cell.
 */
public class AddPictureAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list = new ArrayList<String>();
    /**
     * When false, the add cell never appears, whatever the picture count.
     */
    private final boolean isAdd;
    private final boolean isDelete;
    private final AdapterListener deleteListener;
    private final int max;
    /**
     * Layout used for the add cell. setAddIcon replaces it.
     */
    private int addLayout = R.layout.adapter_add_picture_add;

    /**
     * @param list     初始图片，可为null
     * @param isAdd    是否显示"添加"格（同时可删除）
     * @param listener 删除一张图片后回调其位置，可为null
     * @param max      最多几张
     */
    public AddPictureAdapter(Context context, List<String> list, boolean isAdd, AdapterListener listener, int max) {
        // In this form, deleting is allowed exactly when adding is.
        this(context, list, isAdd, isAdd, listener, max);
    }

    /**
     * @param isDelete 图片是否可删除
     */
    public AddPictureAdapter(Context context, List<String> list, boolean isAdd, boolean isDelete,
                             AdapterListener listener, int max) {
        this.context = context;
        this.isAdd = isAdd;
        this.isDelete = isDelete;
        this.deleteListener = listener;
        this.max = max;
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /**
     * "添加"格的布局
     */
    public void setAddIcon(int layout) {
        this.addLayout = layout;
        notifyDataSetChanged();
    }

    /**
     * 追加图片，超过 max 的部分不加
     */
    public void addList(List<String> pictures) {
        // Pictures beyond max are skipped. Example: with max 9 and 7 held, adding 4 keeps the
        // first 2 and drops the other 2.
        for (String picture : pictures) {
            if (list.size() < max) {
                list.add(picture);
            }
        }
        notifyDataSetChanged();
    }

    public int getItemsize() {
        return list.size();
    }

    public List<String> getAllItem() {
        return list;
    }

    private boolean showAddCell() {
        // Example: with max 9, the add cell shows for 0 to 8 pictures and disappears at 9, so
        // getCount tops out at 9.
        return isAdd && list.size() < max;
    }

    @Override
    public int getCount() {
        return list.size() + (showAddCell() ? 1 : 0);
    }

    @Override
    public String getItem(int position) {
        // The add cell has no data, so its position returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a picture cell and type 1 is the add cell, matching the count of 2 above.
        return position < list.size() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position >= list.size()) {
            // The add cell has no content to bind, so a recycled one is returned as it is.
            return convertView != null ? convertView : LayoutInflater.from(context).inflate(addLayout, parent, false);
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_add_picture, parent, false);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_picture);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        String item = list.get(position);
        ImageLoader.getInstance().displayImage(item.contains("://") ? item : "file://" + item, iv);
        ivDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position this cell was bound with. The grid is refreshed before
                // the listener hears the position.
                list.remove(position);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onClick(position);
                }
            }
        });
        return view;
    }
}
