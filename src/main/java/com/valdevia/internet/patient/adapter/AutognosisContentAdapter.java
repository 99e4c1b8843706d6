/*
 * Shows symptom names in a LinearLayout-based row through MyBaseAdapter's build-then-bind cycle.
 * bindView sets the name and then adjusts the left margin of a child view. Every row except the
 * last gets a margin of 40, and the last row gets 0.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.SymptomBean;

public class AutognosisContentAdapter extends MyBaseAdapter<SymptomBean, AutognosisContentAdapter.ViewHolder> {
    private final Context context;

    public AutognosisContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // list without being added to it.
        View view = inflater.inflate(R.layout.adapter_autognosis_content, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(SymptomBean symptomBean, ViewHolder viewHolder, int position) {
        viewHolder.tvcontent.setText(symptomBean.getSymptomName());

        // The cast works only if the child's parent is a LinearLayout, and throws
        // ClassCastException otherwise.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.view.getLayoutParams();
        // For example, with 3 items, positions 0 and 1 get a left margin of 40 px and position 2
        // gets 0. Setting both branches resets recycled rows.
        if (getCount() - 1 == position) {
            param.leftMargin = 0;
        } else {
            param.leftMargin = 40;
        }
        // Setting the params back makes the view request a new layout so the margin change takes
        // effect.
        viewHolder.view.setLayoutParams(param);
    }

    /**
     * Caches the text view, the spacing child and the root so that bindView does no lookups.
     */
    public class ViewHolder {

        public final TextView tvcontent;
        public final View view;
        public final View root;

        public ViewHolder(View root) {
            this.tvcontent = (TextView) root.findViewById(R.id.tv_content);
            this.view = root.findViewById(R.id.view);
            this.root = root;
        }
    }
}
