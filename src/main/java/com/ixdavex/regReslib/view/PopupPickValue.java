package com.ixdavex.regReslib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdavex.regReslib.R;

import java.util.List;

/**
 * Popup listing the values to choose from (the booking's time slots), the current one checked.
 * The chosen value and its index go to the hosting context.
 */
public class PopupPickValue extends PopupWindow {
    private final OnItemSelectedListener listener;
    private final ListView listView;

    public PopupPickValue(Context context) {
        super();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        setOutsideTouchable(true);
        setFocusable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.reg_popup_pick_value, null);
        // The context must implement OnItemSelectedListener.
        listener = (OnItemSelectedListener) context;
        setContentView(rootView);
        listView = (ListView) rootView.findViewById(R.id.reg_lv_values);
    }

    public void initData(final List<String> values, String defValue) {
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(),
                android.R.layout.simple_list_item_single_choice, values));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (values.indexOf(defValue) >= 0) {
            listView.setItemChecked(values.indexOf(defValue), true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(values.get(position), position);
                dismiss();
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String value, int position);
    }
}
