/*
 * Supplies the shared record row with a blood pressure record's measuring time and both pressures,
 * joined as strings without any parsing.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;

import com.calmelin.component.hdc.bean.BloodPressureListBean;

import java.util.List;

/**
 * 血压记录列表：收缩压/舒张压
 */
public class BloodPressureDetailsAdapter extends DetailsAdapter<BloodPressureListBean.ListBean> {

    public BloodPressureDetailsAdapter(Context context, List<BloodPressureListBean.ListBean> list) {
        super(list);
    }

    @Override
    String time(BloodPressureListBean.ListBean item) {
        return item.getMonitor_datetime();
    }

    @Override
    String value(BloodPressureListBean.ListBean item) {
        // Systolic 120 and diastolic 80 show as "120/80 mmHg"; a null field prints as "null"
        // through string concatenation.
        return item.getSystolic_pressure() + "/" + item.getDiastolic_pressure() + " mmHg";
    }
}
