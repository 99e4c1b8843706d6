/*
 * Supplies the shared record row with a heart rate record's measuring time and its rate, followed
 * by the beats-per-minute unit text.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;

import com.calmelin.component.hdc.bean.HeartRateListBean;

import java.util.List;

/**
 * 心率记录列表
 */
public class ElectrocardioDetailsAdapter extends DetailsAdapter<HeartRateListBean.ListBean> {

    public ElectrocardioDetailsAdapter(Context context, List<HeartRateListBean.ListBean> list) {
        super(list);
    }

    @Override
    String time(HeartRateListBean.ListBean item) {
        return item.getMonitor_datetime();
    }

    @Override
    String value(HeartRateListBean.ListBean item) {
        // A rate of 72 shows as "72 次/min".
        return item.getHeart_rate() + " 次/min";
    }
}
