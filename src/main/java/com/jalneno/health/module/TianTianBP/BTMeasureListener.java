/*
 * Receives events from a Bluetooth blood-pressure meter through the library's OnBTMeasureListener
 * and passes them to two static callbacks, one for connection state and one for measuring. A
 * finished measurement becomes a HealthBloodPressureModel with reference and grade values from
 * CheckDataRange; it is handed to the check callback and then uploaded. If the upload reports an
 * error or a failure, the reading is saved to HealthDataDB. A successful connection records the
 * device's name and address in SDKParams, which insertDataToDB reads later. The callbacks must be
 * set beforehand, because while they are null most events are only logged.
 */
package com.jalneno.health.module.TianTianBP;

import android.bluetooth.BluetoothDevice;

import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.jalneno.health.db.HealthDataDB;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodPressureModel;
import com.jalneno.health.net.ExaminationDataTask;
import com.jalneno.health.net.callback.ApiCallBack2;
import com.jalneno.health.net.parambean.Msg;
import com.jalneno.health.params.MyException;
import com.jalneno.health.params.SDKParams;
import com.jalneno.health.utils.CheckDataRange;
import com.jalneno.health.utils.DateUtil;
import com.jalneno.health.utils.RsLog;

import java.util.List;

/**
 *天天血压计 
 */
public class BTMeasureListener implements BluetoothManager.OnBTMeasureListener {

    /**
     * Static, so every listener instance shares the callbacks that other code assigns.
     */
    public static RSCnnectDeviceCallback rsCnnectDeviceCallback;
    public static RSCheckDataCallback rsCheckDataCallback;
    /**
     * Replaced with a new helper on every insertDataToDB call.
     */
    public static HealthDataDB healthDataDB;
    @Override
    public void onRunning(String time) {
        // 天天血压计===测量中===
        RsLog.d("", "onRunning===running===" + time);
        if (rsCheckDataCallback != null) {
            rsCheckDataCallback.onChecking(time, 0);
        }
    }

    @Override
    public void onPower(String power) {
        //天天血压计===电量===
        RsLog.d("", "onPower===power===" + power);
    }

    @Override
    public void onMeasureResult(MeasurementResult measurementResult) {

        RsLog.d("", "onMeasureResult===收缩压：" + measurementResult.getCheckShrink());
        RsLog.d("", "onMeasureResult===舒张压：" + measurementResult.getCheckDiastole());
        RsLog.d("", "onMeasureResult===心率：" + measurementResult.getCheckHeartRate());

        // Everything, including upload and local storage, depends on this callback; when it is
        // null, a result is only logged and is lost.
        if (rsCheckDataCallback != null) {
            HealthBloodPressureModel healthBloodPressureModel = new HealthBloodPressureModel();
            // Systolic, diastolic and heart-rate values are stored in their string form, matching
            // the text columns used if the reading is saved locally.
            healthBloodPressureModel.setDia(measurementResult.getCheckDiastole()+"");
            healthBloodPressureModel.setSys(measurementResult.getCheckShrink()+"");
            healthBloodPressureModel.setPulse(measurementResult.getCheckHeartRate()+"");
            healthBloodPressureModel.setExam_type("0");

            // The reference and grade values are derived from systolic (getCheckShrink) and
            // diastolic readings by CheckDataRange.
            healthBloodPressureModel.setDia_reference(CheckDataRange.CheckBloodPressure_Dia_Reference(measurementResult.getCheckDiastole())+"");
            healthBloodPressureModel.setSys_reference(CheckDataRange.CheckBloodPressure_Sys_Reference(measurementResult.getCheckShrink())+"");
            healthBloodPressureModel.setReference(CheckDataRange.CheckBloodPressure_Reference(measurementResult.getCheckShrink(),measurementResult.getCheckDiastole())+"");
            healthBloodPressureModel.setGrade(CheckDataRange.CheckBloodPressure_Grade(measurementResult.getCheckShrink(),measurementResult.getCheckDiastole())+"");
            rsCheckDataCallback.onCheckFinish(healthBloodPressureModel, 0);
            // Captured as final locals so the anonymous callback can use them later; the time is
            // read once, so the upload and any stored row carry the same timestamp.
            final String data = healthBloodPressureModel.toString();
            final String grade = healthBloodPressureModel.getGrade();
            final String time = DateUtil.getCurrentDate();
            //上传检测数据，失败时存入本地数据库
            ExaminationDataTask.SendCheckData(SDKParams.Context, time, 0,
                    healthBloodPressureModel.toString(), grade,
                    new ApiCallBack2<Msg>() {
                        @Override
                        public void onError2(MyException ex) {
                            // Both the error path and the message-failure path store the reading;
                            // the success path is not overridden here, so nothing is stored
                            // locally on success.
                            insertDataToDB(data, grade, time);
                        }

                        @Override
                        public void onMsgFailure(String message) {
                            insertDataToDB(data, grade, time);
                        }
                    }
            );
        }

    }

    @Override
    public void onMeasureError() {
        //天天血压计===测量失败===
        RsLog.d("", "onMeasureError====测量失败");

        if (rsCheckDataCallback != null) {
            rsCheckDataCallback.onCheckError(0, 9);
        }

    }

    @Override
    public void onFoundFinish(List<BluetoothDevice> deviceList) {
        RsLog.d("", "onFoundFinish");
    }

    @Override
    public void onDisconnected(BluetoothDevice device) {
        //天天血压计===断开连接===
        RsLog.d("", "onDisconnected=断开连接");
        if (rsCnnectDeviceCallback != null) {
            rsCnnectDeviceCallback.onDisconnect();
        }
    }

    @Override
    public void onConnected(boolean isConnected, BluetoothDevice device) {
        //天天血压计===连接状态===
        RsLog.d("", "onConnected===isConnected===" + isConnected);
        if (rsCnnectDeviceCallback != null) {
            if (isConnected) {
                rsCnnectDeviceCallback.onConnectSuccess(device, 0);
                // SDKParams is updated only when the connect callback is set, because this code
                // sits inside that null check; the name goes into both name fields.
                SDKParams.DEVICE_NAME = device.getName();
                SDKParams.DEVICE_BT_NAME = device.getName();
                SDKParams.DEVICE_BT_MAC_ADD = device.getAddress();
                SDKParams.DEVICE_VERSION = "";
            } else {
                rsCnnectDeviceCallback.onConnectFail();
            }
        }

    }

    /**
     * Writes health_name as "0" and reads the device fields from SDKParams at the time of the
     * insert, so they describe the last connected device.
     */
    public static void insertDataToDB(String data, String grade, String time) {
        healthDataDB = new HealthDataDB(SDKParams.Context);
        healthDataDB.insertHealthData("0", data, time,grade, SDKParams.DEVICE_NAME, SDKParams.DEVICE_BT_NAME, SDKParams.DEVICE_BT_MAC_ADD,  SDKParams.DEVICE_VERSION);
    }
}
