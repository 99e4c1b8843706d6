/*
 * Feeds HistoryGraphFragment with weight history. query forwards the period type and count to the
 * weight history request, and each record becomes one value from its date and parsed weight, drawn
 * within a fixed y range.
 */
package com.calmelin.component.hdc.ui.weight;

import com.calmelin.component.hdc.bean.QueryWeightByHistory;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.ui.HistoryGraphFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;

import java.util.List;

/**
 * 体重曲线，y 30–150 kg
 */
public class WeightGraphFragment extends HistoryGraphFragment<QueryWeightByHistory> {

    @Override
    protected void query(String type, String count, ApiCallBack2<List<QueryWeightByHistory>> callBack) {
        HdcWeightTask.queryWeightByHistory(type, count, callBack);
    }

    @Override
    protected String date(QueryWeightByHistory record) {
        return record.getDate();
    }

    @Override
    protected float[] values(QueryWeightByHistory record) {
        // Float.parseFloat throws if a record's weight string is missing or not numeric.
        return new float[]{Float.parseFloat(record.getWeight())};
    }

    @Override
    protected float min() {
        return 30;
    }

    @Override
    protected float max() {
        return 150;
    }
}
