/*
 * Fills in the RecordMainActivity hooks for weight: the title, the list and graph tabs, the input
 * type, the measuring screen and the ask-doctor listener. queryCounts requests the first page of
 * ten weight records with the BMI normalBand range and lets Counts handle the reply.
 */
package com.calmelin.component.hdc.ui.weight;

import android.support.v4.app.Fragment;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.bean.WeightListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.ui.RecordMainActivity;

/**
 * 体重记录（按BMI统计）。Measuring starts from the personal info form, as from the home screen.
 */
public class WeightMainActivity extends RecordMainActivity {
    /**
     * Static and shared by every instance. It remains null, as does askDoctor()'s result, until
     * assigned from outside.
     */
    public static AskDoctorListener askDoctor;

    @Override
    protected String title() {
        return "体重记录";
    }

    @Override
    protected Fragment[] fragments() {
        return new Fragment[]{new WeightDetailsFragment(), new WeightGraphFragment()};
    }

    @Override
    protected String inputType() {
        return ComponentHdcApi.W_RECORD_INPUT_TYPE;
    }

    @Override
    protected AskDoctorListener askDoctor() {
        return askDoctor;
    }

    @Override
    protected Class<?> measureScreen() {
        return PersonalInfoActivity.class;
    }

    @Override
    protected void queryCounts() {
        String[] band = normalBand("6", "BMI指数");
        // Only the BMI band is sent, element 1 before element 0.
        HdcWeightTask.queryWeightByPage(1, 10, band[1], band[0], new Counts<WeightListBean>());
    }
}
