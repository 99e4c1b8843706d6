/*
 * Feeds HistoryGraphFragment with blood pressure history. query forwards the period type and count
 * to the pressure history request. Each record yields two values, which are drawn against a fixed
 * y range.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import com.calmelin.component.hdc.bean.QueryBloodPressureByHistory;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.ui.HistoryGraphFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;

import java.util.List;

/**
 * 血压曲线：收缩压和舒张压两条线，y 40–200 mmHg
 */
public class BloodPressureGraphFragment extends HistoryGraphFragment<QueryBloodPressureByHistory> {

    @Override
    protected void query(String type, String count, ApiCallBack2<List<QueryBloodPressureByHistory>> callBack) {
        HdcBloodPressureTask.queryBloodPressureByHistory(type, count, callBack);
    }

    @Override
    protected String date(QueryBloodPressureByHistory record) {
        return record.getDate();
    }

    @Override
    protected float[] values(QueryBloodPressureByHistory record) {
        // Systolic comes first and diastolic second. If either string is missing or not numeric,
        // Float.parseFloat throws for that record.
        return new float[]{Float.parseFloat(record.getSystolic_pressure()), Float.parseFloat(record.getDiastolic_pressure())};
    }

    @Override
    protected float min() {
        return 40;
    }

    @Override
    protected float max() {
        return 200;
    }
}
