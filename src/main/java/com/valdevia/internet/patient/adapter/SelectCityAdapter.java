/*
 * Shows a list of cities where tapping a row marks it as the single selected one. The adapter
 * keeps its own copy of the items in listbackup and the chosen index in selectitem. getView binds
 * each row and attaches a RootOnClickListener. That listener calls setSelectitem, which stores the
 * index and calls notifyDataSetChanged, so the visible rows are rebound and only the chosen one
 * shows its tvtrue mark. Callers read the result through getSelectitem, where -1 means nothing is
 * chosen.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.SelectCityBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends BaseAdapter {
    /**
     * This is a new ArrayList filled from the constructor list, so later changes to the caller's
     * list are not seen. clear and addList are the way to change it.
     */
    private final List<SelectCityBean> listbackup;   //列表
    private final Context context;
    private int selectitem = -1;      //记录选择的条目

    public SelectCityAdapter(Context context, List<SelectCityBean> list) {
        this.context = context;
        listbackup = new ArrayList<SelectCityBean>();
        selectitem = -1;

        if (list != null) {
            listbackup.addAll(list);
        }
    }

    /**
     * 清除列表
     */
    public void clear() {
        // selectitem is left unchanged here, so after clear and addList the row at the old index
        // shows as selected again.
        listbackup.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 添加全部列表
     *
     * @param list
     */
    public void addList(List<SelectCityBean> list) {
        // A null or empty list returns without redrawing.
        if (list != null && list.size() > 0) {
            listbackup.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<SelectCityBean> getAllItem() {
        // Returns the adapter's own list, not a copy. Editing it skips notifyDataSetChanged, so
        // the list view does not redraw until something else triggers it.
        return listbackup;
    }

    public int getItemsize() {
        if (listbackup != null) {
            return listbackup.size();
        }
        return 0;
    }

    @Override
    public int getCount() {
        if (listbackup != null && listbackup.size() > 0) {
            return listbackup.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return listbackup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < listbackup.size()) {
            ViewHolder holder;
            // A fresh row is inflated and tagged with its ViewHolder. A reused row hands back the
            // holder stored in its tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_selectcity, null);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SelectCityBean item = listbackup.get(position);


            //刷新列表
            {
                holder.tvcityname.setText(item.getCityName());

                // The mark is set in both directions because a reused row may have shown it for
                // another position.
                if (selectitem == position) {   //确认选择
                    holder.tvtrue.setVisibility(View.VISIBLE);
                } else {
                    holder.tvtrue.setVisibility(View.GONE);
                }

                //点击事件
                holder.root.setOnClickListener(new RootOnClickListener(item, position));
            }
        }

        return convertView;
    }

    private void setSelectitem(int position) {
        // A negative position leaves the selection unchanged. With 5 items, position 7 also fails
        // the size check and leaves selectitem as it was.
        if (position < 0) {
            return;
        }

        if (listbackup.size() < position) {
            return;
        }

        selectitem = position;

        notifyDataSetChanged();
    }

    public int getSelectitem() {
        return selectitem;
    }

    /**
     * Captures the item and position at bind time. A new listener is set on every bind, replacing
     * the one a reused row carried.
     */
    class RootOnClickListener implements View.OnClickListener {
        final SelectCityBean bean;
        final int position;

        public RootOnClickListener(SelectCityBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setSelectitem(position);
        }
    }

    //view缓存类
    public class ViewHolder {
        public final TextView tvcityname;
        public final TextView tvtrue;
        public final View root;

        public ViewHolder(View root) {
            this.tvcityname = (TextView) root.findViewById(R.id.tv_cityname);
            this.tvtrue = (TextView) root.findViewById(R.id.tv_true);

            this.root = root;
        }
    }
}
