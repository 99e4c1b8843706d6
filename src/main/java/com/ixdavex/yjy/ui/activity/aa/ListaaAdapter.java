/*
 * Binds a caller-owned list of ListDataBean to rows that show an index title, a remove control and
 * two EditTexts. getView inflates a row once, keeps its views in a ViewHolder stored as the view's
 * tag, and attaches one text watcher per EditText. Each watcher reads the row's current position
 * from the EditText's tag, so a recycled row writes into whichever item it now shows. The add,
 * remove and addItem methods change the shared list and then call notifyDataSetChanged so the rows
 * rebind.
 */
package com.ixdavex.yjy.ui.activity.aa;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.yjy.R;

import java.util.ArrayList;
import java.util.List;

public class ListaaAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter shares that
     * list instead of copying it.
     */
    private List<ListDataBean> data = new ArrayList<>();
    private final Context      context;

    public ListaaAdapter(List<ListDataBean> data, Context context) {
        this.data = data;
        this.context = context;

    }

    public void addAll(List<ListDataBean> dataList) {
        data.addAll(dataList);
        notifyDataSetChanged();
    }

    public void add(ListDataBean listDataBean) {
        data.add(listDataBean);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public List<ListDataBean> getAllItem() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ListDataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Watchers are attached only when a row is first inflated, so a recycled row keeps one
        // watcher per EditText instead of gaining another on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listaa_ada, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.remove = (TextView) convertView.findViewById(R.id.tv_remove);
            holder.et_man = (EditText) convertView.findViewById(R.id.et_man);
            holder.et_girl = (EditText) convertView.findViewById(R.id.et_girl);
            // Positions go into the tags because the watchers look the position up when an edit
            // happens, not when the watcher is created.
            holder.tv_title.setTag(position);
            holder.et_man.setTag(position);
            holder.et_girl.setTag(position);
            savingPosition(holder, holder.et_man, "man", position);
            savingPosition(holder, holder.et_girl, "jian", position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // 失去焦点
            loseFoucus(holder);
            // The tags are updated before the setText calls below. The watcher that setText fires
            // therefore writes the item's own value back into that same item.
            holder.tv_title.setTag(position);
            holder.et_man.setTag(position);
            holder.et_girl.setTag(position);
            // With a single item the remove control is hidden. With two or more it is shown.
            if (getCount() > 1) {
                holder.remove.setVisibility(View.VISIBLE);
            } else {
                holder.remove.setVisibility(View.GONE);
            }
        }

        holder.tv_title.setText("第" + position + "个:");
        // setText triggers afterTextChanged. Because the tag already holds this position, the
        // item's value is written back to itself unchanged.
        holder.et_man.setText(data.get(position).getMan());
        holder.et_girl.setText(data.get(position).getJian());

        holder.remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click while only one item remains shows a toast and keeps the item.
                if (getCount() == 1) {
                    PopupUtil.toast("已经是最后一条了");
                } else {
                    deletItem(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView remove;
        EditText et_man;
        EditText et_girl;
    }

    /**
     * Looks up the element at position and removes that object from the list, then rebinds all
     * rows.
     */
    private void deletItem(int position) {
        data.remove(data.get(position));
        notifyDataSetChanged();
    }

    public void addItem() {
        ListDataBean lisDataBean = new ListDataBean();
        lisDataBean.setName("集合");
        lisDataBean.setMan("");
        lisDataBean.setJian("");
        // The index getCount() equals the list size, so the blank item is appended at the end.
        // With 3 items it goes in at index 3.
        data.add(getCount(), lisDataBean);
        notifyDataSetChanged();
    }

    private void savingPosition(final ViewHolder holder, final EditText ev, final String type, int position) {
        ev.addTextChangedListener(new ThisWatcher(holder) {

            @Override
            public void afterTextChanged(Editable s, ViewHolder holder) {
                // This position comes from the tag at edit time. It reflects the row's latest
                // binding rather than the position the row was inflated for.
                int position = (int) ev.getTag();
                savaData(position, s.toString(), type, holder);
            }
        });

        ev.setOnFocusChangeListener(new ForcusChangeDate(holder));
    }

    private void savaData(int position, String data, String type, ViewHolder holder) {
        // a row whose item no longer exists only drops its focus
        if (position >= this.data.size()) {
            if ("man".equals(type)) {
                holder.et_man.clearFocus();
            } else if ("jian".equals(type)) {
                holder.et_girl.clearFocus();
            }
            return;
        }

        // The item is changed in place. The et_man field maps to type "man" and setMan, and
        // et_girl maps to "jian" and setJian. The set call stores the same object back at its
        // index.
        ListDataBean dataBean = this.data.get(position);
        if ("man".equals(type)) {
            dataBean.setMan(data);

        } else if ("jian".equals(type)) {
            dataBean.setJian(data);
        }

        this.data.set(position, dataBean);

    }

    private void loseFoucus(ViewHolder holder) {
        holder.et_man.clearFocus();
        holder.et_girl.clearFocus();
    }

    /**
     * Gives each watcher the row's holder and leaves subclasses only the
     * afterTextChanged(Editable, ViewHolder) step to supply. The other TextWatcher callbacks do
     * nothing.
     */
    private abstract class ThisWatcher implements TextWatcher {
        ViewHolder holder;

        public ThisWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            afterTextChanged(s, holder);
        }

        public abstract void afterTextChanged(Editable s, ViewHolder holder);
    }

    /**
     * Focus listener that keeps the row's holder. Its onFocusChange body is empty, so focus
     * changes cause no action.
     */
    private class ForcusChangeDate implements View.OnFocusChangeListener {

        ViewHolder holder;

        public ForcusChangeDate(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    }
}
