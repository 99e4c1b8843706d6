/*
 * Links a body-scale scanning and measurement library to the app's static connect and check-data
 * listeners. When a device is scanned, the stored user profile is checked and passed to
 * QNApiManager.autoConnect, with this object as the measurement callback. If the profile is
 * incomplete, an error code is reported and scanning stops. On connection, the device name and MAC
 * are saved in SDKParams globals. A final reading becomes a HealthWeightModel, which is reported,
 * uploaded, and written to the local database when the upload fails.
 */
package com.jalneno.health.module.YKB_weight;

import android.content.Context;
import android.text.TextUtils;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNItemData;
import com.jalneno.health.db.HealthDataDB;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthWeightModel;
import com.jalneno.health.net.ExaminationDataTask;
import com.jalneno.health.net.callback.ApiCallBack2;
import com.jalneno.health.net.parambean.Msg;
import com.jalneno.health.params.MyException;
import com.jalneno.health.params.SDKParams;
import com.jalneno.health.utils.CheckDataRange;
import com.jalneno.health.utils.DateUtil;
import com.jalneno.health.utils.RsLog;
import com.jalneno.health.utils.SharePreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YKB_CallBack implements QNBleScanCallback,QNBleCallback {
    /**
     * These are static, so every instance shares them. Each handler does nothing while its
     * listener is null.
     */
    public static RSCnnectDeviceCallback rsCnnectDeviceCallback;
    public static RSCheckDataCallback rsCheckDataCallback;
    private Context mContext;
    public HealthDataDB healthDataDB;
    public YKB_CallBack(Context context){
        this.mContext=context;
    }
    @Override
    public void onScan(QNBleDevice device) {
        RsLog.d("","onScan===rsCnnectDeviceCallback==="+rsCnnectDeviceCallback);
        if(rsCnnectDeviceCallback!=null){
            // An empty default means a missing preference reaches the matching error code below.
            String id = SharePreUtil.getString(mContext, "user_id", "");
            String height = SharePreUtil.getString(mContext, "user_height", "");
            String gender = SharePreUtil.getString(mContext, "user_gender", "");
            String birthdayStr = SharePreUtil.getString(mContext, "user_birth", "");
            RsLog.d("","id==="+id);
            RsLog.d("","height==="+height);
            RsLog.d("","gender==="+gender);
            RsLog.d("","birthdayStr==="+birthdayStr);
            // error codes: 0 id, 1 height, 2 gender, 3 birthday missing, 4 birthday unparsable
            if(TextUtils.isEmpty(id)){
                errorInfo(0);
            }else if(TextUtils.isEmpty(height)){
                errorInfo(1);
            }else if(TextUtils.isEmpty(gender)){
                errorInfo(2);
            }else if(TextUtils.isEmpty(birthdayStr)){
                errorInfo(3);
            }else{

                // The string must have at least eight characters: year, month, day. For example,
                // 19900315 becomes 1990-03-15. These substring calls run before the try, so only a
                // parse failure reaches code 4.
                birthdayStr = birthdayStr.substring(0, 4)+"-"+birthdayStr.substring(4, 6)+"-"+birthdayStr.substring(6, 8);
                // Single-letter M and d still accept zero-padded values, so "1990-03-15" parses.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
                Date birthday = null;
                try {
                    birthday = sdf.parse(birthdayStr);
                } catch (Exception e) {
                    errorInfo(4);
                    return;
                }
                // Height and gender must be integer strings. Passing this makes the connection and
                // data events arrive here.
                QNApiManager.getApi(mContext).autoConnect(id,Integer.parseInt(height),Integer.parseInt(gender),birthday,this);
            }
        }
    }

    @Override
    public void onConnected(QNBleDevice device) {
        if(rsCnnectDeviceCallback!=null){
            // 80 is the exam type this file uses everywhere: listener calls, model, upload and
            // database row.
            rsCnnectDeviceCallback.onConnectSuccess(null, 80);
            // These globals tag records saved later by insertDataToDB.
            SDKParams.DEVICE_NAME=device.getDeviceName();
            SDKParams.DEVICE_BT_NAME=device.getDeviceName();
            SDKParams.DEVICE_BT_MAC_ADD=device.getMac();
            SDKParams.DEVICE_VERSION="";
        }
    }

    @Override
    public void onDisconnected(QNBleDevice device) {
        if(rsCnnectDeviceCallback!=null){
            rsCnnectDeviceCallback.onConnectFail();
        }
    }

    @Override
    public void onReceivedData(QNBleDevice device, QNData qnData) {
        if(rsCheckDataCallback!=null){
            HealthWeightModel model = new HealthWeightModel();
            // Readings are read by fixed position, 0 weight through 9 protein, so getAll() must
            // hold at least ten items.
            model.setWeight(new StringBuilder(String.valueOf(qnData.getAll().get(0).value)).toString());
            model.setBmi(new StringBuilder(String.valueOf(qnData.getAll().get(1).value)).toString());
            model.setFat(new StringBuilder(String.valueOf(qnData.getAll().get(2).value)).toString());
            model.setWater(new StringBuilder(String.valueOf(qnData.getAll().get(3).value)).toString());
            model.setBmr(new StringBuilder(String.valueOf(qnData.getAll().get(4).value)).toString());
            model.setSubcutaneousFat(new StringBuilder(String.valueOf(qnData.getAll().get(5).value)).toString());
            model.setVisceral(new StringBuilder(String.valueOf(qnData.getAll().get(6).value)).toString());
            model.setSkeletalMuscleRate(new StringBuilder(String.valueOf(qnData.getAll().get(7).value)).toString());
            model.setBone(new StringBuilder(String.valueOf(qnData.getAll().get(8).value)).toString());
            model.setProtein(new StringBuilder(String.valueOf(qnData.getAll().get(9).value)).toString());
            model.setMuscle(null);
            // Grade and reference both come from the BMI at index 1.
            model.setGrade(new StringBuilder(String.valueOf(CheckDataRange.CheckBmi_Grade(Float.valueOf(qnData.getAll().get(1).value)))).toString());
            model.setReference(new StringBuilder(String.valueOf(CheckDataRange.CheckBmi_Reference(Float.valueOf(qnData.getAll().get(1).value)))).toString());
            model.setExam_type("80");
            rsCheckDataCallback.onCheckFinish(model, 80);

            // These are final so the async callback can read them. The time is taken once, so the
            // upload and the stored row carry the same time.
            final String data=model.toString();
            final String grade=model.getGrade();
            final String time= DateUtil.getCurrentDate();
            // Only the two failure paths save locally.
            ExaminationDataTask.SendCheckData(mContext, time, 80, model.toString(), grade, new ApiCallBack2<Msg>() {

                @Override
                public void onMsgFailure(String msg) {
                    insertDataToDB(data, grade,time);
                }

                @Override
                public void onError2(MyException e) {
                    insertDataToDB(data, grade,time);
                }
            });
        }
    }

    @Override
    public void onUnsteadyWeight(QNBleDevice device, float weight) {
        if(rsCheckDataCallback!=null){
            rsCheckDataCallback.onChecking(new StringBuilder(String.valueOf(weight)).toString(), 80);
        }
    }

    @Override
    public void onCompete(int p) {

    }

    @Override
    public void onReceivedStoreData(QNBleDevice device, List<QNData> data) {

    }

    @Override
    public void onConnectStart(QNBleDevice device) {

    }

    @Override
    public void onDeviceModelUpdate(QNBleDevice device) {

    }
    /**
     * This reads rsCnnectDeviceCallback without a null check; onScan only calls it inside its
     * non-null branch.
     */
    private void errorInfo(int type){
        rsCnnectDeviceCallback.onException(type);
        QNApiManager.getApi(mContext).stopScan();
    }
    /**
     * 数据本地化存储
     */
    public void insertDataToDB(String data,String grade,String time){
        // A new HealthDataDB is created on every call.
        healthDataDB=new HealthDataDB(mContext);
        healthDataDB.insertHealthData("80", data, time, grade, SDKParams.DEVICE_NAME, SDKParams.DEVICE_BT_NAME, SDKParams.DEVICE_BT_MAC_ADD, SDKParams.DEVICE_VERSION);
    }
}
