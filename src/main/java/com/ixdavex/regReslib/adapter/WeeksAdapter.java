/*
 * Shows a strip of calendar days, each with a day and a week label, and highlights the one whose
 * data value equals the selected value. selectData stores that value and calls
 * notifyDataSetChanged so every row rebinds. bindView then draws the selected row with a blue dot
 * and white day text, and every other row with a white background. getSelectData returns the
 * stored value.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.bean.CalanderWeekBean;
import com.ixdavex.regReslib.R;

public class WeeksAdapter extends MyBaseAdapter<CalanderWeekBean, WeeksAdapter.ViewHolder> {

    protected Context context;
    protected String data = "";

    public WeeksAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<WeeksAdapter.ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.reg_adapter_weeks, null);
        WeeksAdapter.ViewHolder viewHolder = new WeeksAdapter.ViewHolder(rootView);
        return new ViewHolderPair<>(rootView, viewHolder);
    }

    @Override
    public void bindView(final CalanderWeekBean item, ViewHolder viewHolder, int position) {
        viewHolder.regtvday.setText(item.getDay());
        viewHolder.regtvweek.setText(item.getWeek());

        // Both branches set the background and both text colors, so a reused row that was
        // highlighted before is fully reset when it no longer matches.
        if (item.getData().equals(data)) {
            viewHolder.regivbg.setBackground(context.getResources().getDrawable(R.drawable.reg_bg_blue_dot));
            viewHolder.regtvday.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.regtvweek.setTextColor(context.getResources().getColor(R.color.reg_visit_blue_l));
        } else {
            viewHolder.regivbg.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.regtvday.setTextColor(context.getResources().getColor(R.color.text_color1));
            viewHolder.regtvweek.setTextColor(context.getResources().getColor(R.color.text_color_value));
        }


    }

    /**
     * A new selection only appears on screen through the refresh call below; storing the value
     * without it would leave the old highlight drawn.
     */
    public void selectData(String date) {
        data = date;
        notifyDataSetChanged();
    }

    public String getSelectData() {
        return data;
    }

    public class ViewHolder {
        public final TextView regtvweek;
        public final ImageView regivbg;
        public final TextView regtvday;

        public final View root;

        public ViewHolder(View root) {
            this.regtvweek = (TextView) root.findViewById(R.id.reg_tv_week);
            this.regivbg = (ImageView) root.findViewById(R.id.reg_iv_bg);
            this.regtvday = (TextView) root.findViewById(R.id.reg_tv_day);
            this.root = root;
        }
    }

}
