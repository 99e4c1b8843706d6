/*
 * Supplies the shared record row with an oxygen record's measuring time and its oxygen reading
 * followed by " %", for example "98 %".
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;

import com.calmelin.component.hdc.bean.OxygenListBean;

import java.util.List;

/**
 * 血氧记录列表
 */
public class BloodOxygenDetailsAdapter extends DetailsAdapter<OxygenListBean.ListBean> {

    /**
     * The context argument is not stored; only the list goes to the base adapter.
     */
    public BloodOxygenDetailsAdapter(Context context, List<OxygenListBean.ListBean> list) {
        super(list);
    }

    @Override
    String time(OxygenListBean.ListBean item) {
        return item.getMonitor_datetime();
    }

    @Override
    String value(OxygenListBean.ListBean item) {
        return item.getOxygen() + " %";
    }
}
