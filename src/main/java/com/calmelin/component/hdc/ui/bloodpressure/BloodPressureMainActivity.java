/*
 * Fills in the RecordMainActivity hooks for blood pressure: the title, the list and graph tabs,
 * the input type, the measuring screen and the ask-doctor listener. queryCounts requests the first
 * page of ten records with the systolic and diastolic normalBand ranges and passes the reply to
 * Counts.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import android.support.v4.app.Fragment;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.ui.RecordMainActivity;

/**
 * 血压记录
 */
public class BloodPressureMainActivity extends RecordMainActivity {
    /**
     * Static and shared by every instance. It is null, and so is askDoctor()'s result, until code
     * elsewhere assigns it.
     */
    public static AskDoctorListener askDoctor;

    @Override
    protected String title() {
        return "血压记录";
    }

    @Override
    protected Fragment[] fragments() {
        return new Fragment[]{new BloodPressureDetailsFragment(), new BloodPressureGraphFragment()};
    }

    @Override
    protected String inputType() {
        return ComponentHdcApi.BP_RECORD_INPUT_TYPE;
    }

    @Override
    protected AskDoctorListener askDoctor() {
        return askDoctor;
    }

    @Override
    protected Class<?> measureScreen() {
        return TestBloodPressureActivity.class;
    }

    @Override
    protected void queryCounts() {
        String[] sys = normalBand("1", "收缩压");
        String[] dia = normalBand("1", "舒张压");
        // The systolic pair goes first, then the diastolic pair, each as element 1 followed by
        // element 0.
        HdcBloodPressureTask.queryBloodPressureByPage(1, 10, sys[1], sys[0], dia[1], dia[0], new Counts<BloodPressureListBean>());
    }
}
