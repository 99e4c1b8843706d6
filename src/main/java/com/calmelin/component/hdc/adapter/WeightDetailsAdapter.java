/*
 * Supplies the shared record row with a weight record's measuring time, its weight in kilograms
 * and its BMI.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;

import com.calmelin.component.hdc.bean.WeightListBean;

import java.util.List;

/**
 * 体重记录列表
 */
public class WeightDetailsAdapter extends DetailsAdapter<WeightListBean.ListBean> {

    public WeightDetailsAdapter(Context context, List<WeightListBean.ListBean> list) {
        super(list);
    }

    @Override
    String time(WeightListBean.ListBean item) {
        return item.getMonitor_datetime();
    }

    @Override
    String value(WeightListBean.ListBean item) {
        // Weight 65 and BMI 22.5 show as "65 kg  BMI 22.5", with two spaces before BMI.
        return item.getWeight() + " kg  BMI " + item.getBmi();
    }
}
