/*
 * Supplies the shared record row with a temperature record's measuring time and its reading in
 * degrees Celsius.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;

import com.calmelin.component.hdc.bean.TemperatureListBean;

import java.util.List;

/**
 * 体温记录列表
 */
public class TemperatureDetailsAdapter extends DetailsAdapter<TemperatureListBean.ListBean> {

    public TemperatureDetailsAdapter(Context context, List<TemperatureListBean.ListBean> list) {
        super(list);
    }

    @Override
    String time(TemperatureListBean.ListBean item) {
        return item.getMonitor_datetime();
    }

    @Override
    String value(TemperatureListBean.ListBean item) {
        // A reading of 36.5 shows as "36.5 ℃".
        return item.getTemperature() + " ℃";
    }
}
