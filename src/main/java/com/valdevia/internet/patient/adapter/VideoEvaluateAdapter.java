/*
 * Lists VideoEvaluateBean reviews in adapter_videoevaluate rows showing the reviewer name, submit
 * date and review text. The name shown is whatever StringUtils.getSubString returns for bounds 0
 * and 1, followed by two asterisks.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.VideoEvaluateBean;

public class VideoEvaluateAdapter extends MyBaseAdapter<VideoEvaluateBean, VideoEvaluateAdapter.ViewHolder> {

    public class ViewHolder {
        public final TextView tvname;
        public final TextView tvdate;
        public final TextView tvcontent;
        public final View root;

        public ViewHolder(View root) {
            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvdate = (TextView) root.findViewById(R.id.tv_date);
            tvcontent = (TextView) root.findViewById(R.id.tv_content);
            this.root = root;
        }
    }

    private final Context context;

    public VideoEvaluateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Unlike the adapters above that pass a null root, this passes the parent with
        // attachToRoot false. The row's layout_ attributes then become parent layout params, but
        // the view is not attached here.
        View view = inflater.inflate(R.layout.adapter_videoevaluate, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(VideoEvaluateBean t, ViewHolder holder, int position) {
        holder.tvname.setText(StringUtils.getSubString(0, 1, t.getPatientName()) + "**");
        holder.tvdate.setText(t.getSubmitDateS());
        holder.tvcontent.setText(t.getViewFeel());
    }
}
