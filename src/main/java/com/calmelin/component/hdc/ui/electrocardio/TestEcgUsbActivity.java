/*
 * Opens the USB ECG screen. It sets up the device's USB parameters through JalneNoAgent, then
 * shows in a label whether a device is ready. The label is set once during onCreate.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.os.Bundle;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.ECGUsbCallBack;
import com.jalneno.health.interfaces.ECGUsbCheckDataCallBack;

/**
 * 熙健心电测量（USB）：初始化USB心电设备并显示它是否就绪
 */
public class TestEcgUsbActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_ecg_usb_activity);
        setTopTxt("熙健心电测量");
        // USB setup is done before the readiness check below. Because the status is read only
        // here, the label does not change when a device is connected later.
        JalneNoAgent.initUSBParams(this, new ECGUsbCallBack() {
        }, new ECGUsbCheckDataCallBack() {
        });
        ((TextView) findViewById(R.id.hdc_ecg_usb_status)).setText(
                new JalneNoAgent().getIsDeviceReady() ? "设备已就绪" : "请连接心电设备");
    }
}
