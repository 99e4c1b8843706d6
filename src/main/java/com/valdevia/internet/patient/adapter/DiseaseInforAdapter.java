/*
 * Lists DiseaseInforAdapterBean items as title and content pairs whose content can be collapsed.
 * buildViewAndHolder inflates adapter_diseaseinfor, and a ViewHolder caches the title, content and
 * root views. bindView sets both texts and attaches a TitleClickListener tied to that row's
 * content view. Tapping the title then flips the content between shown and gone.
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
import com.valdevia.internet.patient.bean.DiseaseInforAdapterBean;

public class DiseaseInforAdapter extends MyBaseAdapter<DiseaseInforAdapterBean, DiseaseInforAdapter.ViewHolder> {

    private final Context context;

    public DiseaseInforAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(R.layout.adapter_diseaseinfor, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        return new ViewHolderPair<>(convertView, holder);
    }

    @Override
    public void bindView(DiseaseInforAdapterBean t, ViewHolder holder, int position) {
        holder.tvtitle.setText(t.getTitle());
        holder.tvcontent.setText(t.getContent());
        // A new listener is made on each bind and replaces the earlier one, so a tap always
        // toggles the content view of the holder just bound.
        holder.tvtitle.setOnClickListener(new TitleClickListener(holder.tvcontent));
    }

    public class ViewHolder {

        public final TextView tvtitle;
        public final TextView tvcontent;
        /**
         * Kept as the inflated row itself, alongside its two text views.
         */
        public final View root;

        public ViewHolder(View convertView) {
            this.tvtitle = (TextView) convertView.findViewById(R.id.tv_title);
            this.tvcontent = (TextView) convertView.findViewById(R.id.tv_content);
            this.root = convertView;
        }

    }

    /**
     * Holds the view to toggle; the clicked view passed to onClick is ignored.
     */
    class TitleClickListener implements View.OnClickListener {

        View view;

        public TitleClickListener(View contentview) {
            super();
            this.view = contentview;
        }

        @Override
        public void onClick(View v) {
            // Only GONE counts as hidden, so VISIBLE and INVISIBLE both go to GONE. For example,
            // INVISIBLE content becomes GONE on the first tap and VISIBLE on the second.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
