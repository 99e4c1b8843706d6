/*
 * Fills in the RecordMainActivity hooks for blood oxygen: the title, the list and graph tabs, the
 * input type, the measuring screen and the ask-doctor listener. queryCounts requests the first
 * page of ten oxygen records with one normalBand range and lets Counts handle the reply.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.support.v4.app.Fragment;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.bean.OxygenListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.calmelin.component.hdc.ui.RecordMainActivity;

/**
 * 血氧记录
 */
public class BloodOxygenMainActivity extends RecordMainActivity {
    /**
     * Static and shared by every instance. It stays null, and askDoctor() returns null, until it
     * is assigned from outside.
     */
    public static AskDoctorListener askDoctor;

    @Override
    protected String title() {
        return "血氧记录";
    }

    @Override
    protected Fragment[] fragments() {
        return new Fragment[]{new BloodOxygenDetailsFragment(), new BloodOxygenGraphFragment()};
    }

    @Override
    protected String inputType() {
        return ComponentHdcApi.BO_RECORD_INPUT_TYPE;
    }

    @Override
    protected AskDoctorListener askDoctor() {
        return askDoctor;
    }

    @Override
    protected Class<?> measureScreen() {
        return TestBloodOxygenActivity.class;
    }

    @Override
    protected void queryCounts() {
        String[] band = normalBand("4", "血氧");
        // Element 1 of the band is sent before element 0.
        HdcBloodOxygenTask.queryOxygenByPage(1, 10, band[1], band[0], new Counts<OxygenListBean>());
    }
}
