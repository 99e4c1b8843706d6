/*
 * Base of the record-list adapters, in which each subclass turns one record into a time string and
 * a value string. buildViewAndHolder inflates the hdc_details_item row and keeps its two text
 * views in a Holder. bindView writes the two subclass strings into the Holder built for that row.
 */
package com.calmelin.component.hdc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

import java.util.List;

/**
 * 记录列表的一行：测量时间和数值
 */
abstract class DetailsAdapter<B> extends MyBaseAdapter<B, DetailsAdapter.Holder> {

    /**
     * Holds the two text views, found once per inflated row, so that binding does not look them up
     * again.
     */
    static class Holder {
        TextView time, value;
    }

    DetailsAdapter(List<B> list) {
        super(list);
    }

    /**
     * Text for the time column; every shown subclass returns the record's monitor datetime as
     * received.
     */
    abstract String time(B item);

    abstract String value(B item);

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false because the adapter view attaches the row itself.
        View view = inflater.inflate(R.layout.hdc_details_item, parent, false);
        Holder h = new Holder();
        h.time = (TextView) view.findViewById(R.id.hdc_item_time);
        h.value = (TextView) view.findViewById(R.id.hdc_item_value);
        return new ViewHolderPair<>(view, h);
    }

    @Override
    public void bindView(B item, Holder h, int position) {
        h.time.setText(time(item));
        h.value.setText(value(item));
    }
}
