/*
 * Shows a list of plain keyword strings, one text row each, through the base adapter's
 * create-then-bind cycle. buildViewAndHolder inflates a row and wraps its text view in a holder,
 * and bindView writes the string into that view.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;

public class HealthNewsSearchKeywordAdapter extends MyBaseAdapter<String, HealthNewsSearchKeywordAdapter.ViewHolder> {

    private final Context context;

    public HealthNewsSearchKeywordAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder {

        public final TextView tvcontent;
        public final View root;

        public ViewHolder(View root) {
            tvcontent = (TextView) root.findViewById(R.id.tv_content);
            this.root = root;
        }
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // parameters, while the list view attaches the row itself.
        View itemView = inflater.inflate(R.layout.adapter_search_keyword_history, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        return new ViewHolderPair<>(itemView, vh);
    }

    @Override
    public void bindView(String data, ViewHolder holder, int position) {
        holder.tvcontent.setText(data);
    }

}
