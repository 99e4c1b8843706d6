/*
 * Supplies the shared record row with a glucose record's measuring time and its reading in mmol/L;
 * the record's type field is not shown.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;

import com.calmelin.component.hdc.bean.BloodGlucoseListBean;

import java.util.List;

/**
 * 血糖记录列表
 */
public class BloodglucoseDetailsAdapter extends DetailsAdapter<BloodGlucoseListBean.ListBean> {

    public BloodglucoseDetailsAdapter(Context context, List<BloodGlucoseListBean.ListBean> list) {
        super(list);
    }

    @Override
    String time(BloodGlucoseListBean.ListBean item) {
        return item.getMonitor_datetime();
    }

    @Override
    String value(BloodGlucoseListBean.ListBean item) {
        // A reading of 5.6 shows as "5.6 mmol/L".
        return item.getBlood_sugar() + " mmol/L";
    }
}
