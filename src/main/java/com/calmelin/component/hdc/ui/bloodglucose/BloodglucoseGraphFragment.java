/*
 * Feeds HistoryGraphFragment with blood glucose history. query forwards the period type and count
 * to the glucose history request, with a fixed third argument of 0. Each record becomes one value
 * from its date and its parsed blood_sugar string, drawn within a fixed y range.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

import com.calmelin.component.hdc.bean.QueryBloodSugarByHistory;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.ui.HistoryGraphFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;

import java.util.List;

/**
 * 血糖曲线（所有时间段，blood_sugar_type 0），y 0–20 mmol/L
 */
public class BloodglucoseGraphFragment extends HistoryGraphFragment<QueryBloodSugarByHistory> {

    @Override
    protected void query(String type, String count, ApiCallBack2<List<QueryBloodSugarByHistory>> callBack) {
        HdcBloodGlucoseTask.queryBloodSugarByHistory(type, count, 0, callBack);
    }

    @Override
    protected String date(QueryBloodSugarByHistory record) {
        return record.getDate();
    }

    @Override
    protected float[] values(QueryBloodSugarByHistory record) {
        // Float.parseFloat throws on a missing or non-numeric blood_sugar string, so each record
        // needs a number there.
        return new float[]{Float.parseFloat(record.getBlood_sugar())};
    }

    @Override
    protected float min() {
        return 0;
    }

    @Override
    protected float max() {
        return 20;
    }
}
