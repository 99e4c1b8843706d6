/*
 * Fills in the RecordMainActivity hooks for blood glucose: the title, the list and graph tabs, the
 * input type, the measuring screen and the ask-doctor listener. queryCounts asks for the first
 * page of ten records and sends both the fasting and the non-fasting normalBand ranges. It hands
 * the reply to Counts.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

import android.support.v4.app.Fragment;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.bean.BloodGlucoseListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.ui.RecordMainActivity;

/**
 * 血糖记录：空腹的记录按空腹范围统计，其余按非空腹范围
 */
public class BloodglucoseMainActivity extends RecordMainActivity {
    /**
     * Static, so one listener is shared by every instance. It has to be assigned from outside,
     * otherwise askDoctor() returns null.
     */
    public static AskDoctorListener askDoctor;

    @Override
    protected String title() {
        return "血糖记录";
    }

    @Override
    protected Fragment[] fragments() {
        return new Fragment[]{new BloodglucoseDetailsFragment(), new BloodglucoseGraphFragment()};
    }

    @Override
    protected String inputType() {
        return ComponentHdcApi.BS_RECORD_INPUT_TYPE;
    }

    @Override
    protected AskDoctorListener askDoctor() {
        return askDoctor;
    }

    @Override
    protected Class<?> measureScreen() {
        return TestBloodGlucoseActivity.class;
    }

    @Override
    protected void queryCounts() {
        String[] e = normalBand("2", "空腹");
        String[] nonE = normalBand("2", "非空腹");
        // Uses the same argument order as BloodglucoseDetailsFragment.query, with element 1 of
        // each band before element 0.
        HdcBloodGlucoseTask.queryBloodSugarByPage(1, 10, e[1], e[0], nonE[1], nonE[0], new Counts<BloodGlucoseListBean>());
    }
}
