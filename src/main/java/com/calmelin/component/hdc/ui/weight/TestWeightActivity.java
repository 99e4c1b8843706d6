/*
 * Runs a body-composition scale measurement over Bluetooth and shows, judges and submits the
 * result. onCreate loads the user profile, passes it to JalneNoAgent, makes sure Bluetooth is on
 * and then connects with device type 80. ConnectDeviceCallback switches the connection panels and,
 * on success, starts checkData with CheckDataCallback, which streams the live weight and then
 * fills every reading through showTestValue. The shared flag testflag is true while a reading is
 * in progress and blocks reconnect, retest, commit and leaving. initData loads the BMI bands from
 * config before any result is judged, and submitData uploads the held result and then clears it.
 */
package com.calmelin.component.hdc.ui.weight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.OnListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.HealthWeightModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体质检测界面
 */

public class TestWeightActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Filled by getPersonalUserInfo and handed to JalneNoAgent.initUserInfo, so they must be set
     * before that call.
     */
    private String userId;
    private String birth;
    private String gender;
    private String height;

    /**
     * Formatted as yyyy-MM-dd HH:mm when a result is shown; submitData appends ":00" for the
     * seconds.
     */
    private String testTime = "";
    /**
     * Last finished measurement. Null, or a null or empty weight, means there is nothing to
     * submit, and back then simply finishes.
     */
    private HealthWeightModel mod;
    /**
     * Set by onStartCheck and onChecking; cleared on finish, error, stop, connect failure,
     * stop-connect and disconnect.
     */
    private boolean testflag = false;
    private final boolean isCapture = true;
    private LinearLayout connect_fail_lin, connect_success_lin;
    private LinearLayout connect_status_success_lin, connect_status_fail_lin;
    private TextView Weight_tv, Fat_tv, Water_tv, Bone_tv, Bmi_tv, Muscle_tv, Visceral_tv, Bmr_tv;
    private TextView Judge_tv, Time_tv;
    private Thread timer;
    /**
     * Static, so it is set from outside before this screen is used. It is invoked by the purchase
     * entry and cleared in onDestroy.
     */
    private static OnListener callBack;
    private TextView reconnect_btn, commit_btn, retest_btn, input_btn;
    private LinearLayout purchase_equip;
    /**
     * Band colours from config, passed to Color.parseColor when a BMI is judged.
     */
    private String colorlow = null, colorzhengchang = null, colorguozhong = null, colorfeipang = null, colorzhongdufeipang = null;
    /**
     * Band bounds kept as strings and parsed as doubles in showTestValue; a null guoqinghigh means
     * no config was loaded and judging is skipped.
     */
    private String guoqinghigh = null, zhengchanghigh = null, zhengchanglow = null, guozhonghigh = null, guozhonglow = null, feipanghigh = null, feipanglow = null;
    String zhongdufeipanghigh = null;

    /**
     * Because the field is static, the listener stays in place across instances until onDestroy
     * sets it back to null.
     */
    public static void setCallBackListener(OnListener listener) {
        callBack = listener;
    }

    /**
     * Only ever written, to -1, by the timeout branch of the handler.
     */
    private int countdown = 15;
    /**
     * 0 while connecting, 1 once connected, 2 after a connect failure or timeout.
     */
    private int isreadstate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_weight);
        //获取个人信息
        getPersonalUserInfo();
        // Relies on the fields that getPersonalUserInfo has just filled.
        JalneNoAgent.initUserInfo(this, userId, birth, gender, height);

        //获得蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the phone has no Bluetooth, so the screen closes before any
        // connect is tried.
        if (mBluetoothAdapter == null) {
            ToastUtil.showLongToast(this, "本机没有找到蓝牙硬件或驱动");
            this.finish();
            return;
        }
        //蓝牙没有打开时，就询问允许打开蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // Request code 1 is matched in onActivityResult, which connects on RESULT_OK and
            // finishes on RESULT_CANCELED.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        } else {
            // setFinishOnTouchOutside exists only from API 11.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }
            // The same type 80 is passed to checkData and compared against the type in
            // CheckDataCallback.
            JalneNoAgent.connectDevice(80, new ConnectDeviceCallback());
        }
    }

    /**
     * Every message first stops the timer thread. Only what == 4 is treated as a connect timeout:
     * it closes the progress dialog, marks the failed state and shows a toast.
     */
    Handler handler = new Handler() { // handle
        @Override
        public void handleMessage(Message msg) { // handle message
            closeThread();
            if (msg.what == 4) {
                missProcess(TestWeightActivity.this);
                isreadstate = 2;
                countdown = -1;
                ToastUtil.showLongToast(TestWeightActivity.this, "连接超时！！！");
            }
        }
    };

    /**
     * 获取个人信息
     */
    private void getPersonalUserInfo() {
        //获取userId
        userId = ComponentDao.getIxdavexId();
        // Falls back to a fixed id when none is stored, so initUserInfo never gets a null or empty
        // id.
        if (userId == null || "".equals(userId)) {
            userId = "123456";
        }
        //获取age  sex height
        String age = null;
        try {
            // Reads age, sex and height from the stored JSON. If parsing fails, age stays null and
            // birth is left unset.
            JSONObject personInfo = new JSONObject(ComponentDao.getPersonalInfo());
            age = personInfo.getString("age");
            gender = personInfo.getString("sex");
            height = personInfo.getString("height");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        if (age != null) {
            // The birth year is the current year minus the age, and month and day are fixed to
            // 0101. So age "30" gives the year thirty years back followed by 0101.
            int birthYear = now.get(Calendar.YEAR) - Integer.valueOf(age);
            birth = birthYear + "0101";
        }
        // Only "男" maps to "1"; any other value, including null, maps to "0".
        if ("男".equals(gender)) {
            gender = "1";
        } else {
            gender = "0";
        }
    }

    /**
     * Dropping the reference after interrupting makes repeat calls do nothing.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    /**
     * Shows the connected status and result panels and hides both failure panels; connectFail is
     * the exact inverse.
     */
    private void connectSuccess() {
        connect_status_success_lin.setVisibility(View.VISIBLE);
        connect_status_fail_lin.setVisibility(View.GONE);
        connect_fail_lin.setVisibility(View.GONE);
        connect_success_lin.setVisibility(View.VISIBLE);
    }

    private void connectFail() {
        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
    }

    private void showTestValue(HealthWeightModel mod) {
        // The time stamped is when the result arrives on the phone, not a time reported by the
        // scale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        testTime = sdf.format(new Date(System.currentTimeMillis()));

        Weight_tv.setText(mod.getWeight() + " kg");
        Fat_tv.setText(mod.getFat() + " %");
        Water_tv.setText(mod.getWater() + " %");
        Bone_tv.setText(mod.getBone() + " kg");
        Bmi_tv.setText(mod.getBmi() + " ");
        // A missing muscle value is shown as 0.0 % rather than "null %".
        if (mod.getMuscle() != null) {
            Muscle_tv.setText(mod.getMuscle() + " %");
        } else {
            Muscle_tv.setText("0.0 %");
        }

        Visceral_tv.setText(mod.getVisceral() + " 级");
        Bmr_tv.setText(mod.getBmr() + " 卡路里");
        Time_tv.setText(testTime);
        // Without config the label stays at "未判定", which setInitValue set.
        if (guoqinghigh == null) {
            return;
        }
        // Bands are tested top-down, so a BMI that equals a shared bound falls into the lower
        // band. With 过轻 high 18.5 and 正常 18.5–23.9, a BMI of 18.5 reads 过轻. A BMI between one
        // band's high and the next band's low matches no branch and keeps the previous label.
        if (Double.parseDouble(mod.getBmi()) <= Double.parseDouble(guoqinghigh)) {
            Judge_tv.setText("过轻");
            Judge_tv.setTextColor(Color.parseColor(colorlow));  //过轻
        } else if (Double.parseDouble(mod.getBmi()) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(mod.getBmi()) <= Double.parseDouble(zhengchanghigh)) {
            Judge_tv.setText("正常");
            Judge_tv.setTextColor(Color.parseColor(colorzhengchang));   //正常
        } else if (Double.parseDouble(mod.getBmi()) >= Double.parseDouble(guozhonglow) && Double.parseDouble(mod.getBmi()) <= Double.parseDouble(guozhonghigh)) {
            Judge_tv.setText("过重");
            Judge_tv.setTextColor(Color.parseColor(colorguozhong));  //过重
        } else if (Double.parseDouble(mod.getBmi()) >= Double.parseDouble(feipanglow) && Double.parseDouble(mod.getBmi()) <= Double.parseDouble(feipanghigh)) {
            Judge_tv.setText("肥胖");
            Judge_tv.setTextColor(Color.parseColor(colorfeipang));  //肥胖
        } else if (Double.parseDouble(mod.getBmi()) > Double.parseDouble(feipanghigh)) {
            Judge_tv.setText("重度肥胖");
            Judge_tv.setTextColor(Color.parseColor(colorzhongdufeipang));  //重度肥胖
        }
    }

    @Override
    public void initView() {
        // setInitValue and initListener use the views found here, so this must run before them.
        super.initView();
        connect_fail_lin = (LinearLayout) findViewById(R.id.connect_fail_lin);
        connect_success_lin = (LinearLayout) findViewById(R.id.connect_success_lin);
        connect_status_success_lin = (LinearLayout) findViewById(R.id.connect_status_success_lin);
        connect_status_fail_lin = (LinearLayout) findViewById(R.id.connect_status_fail_lin);
        purchase_equip = (LinearLayout) findViewById(R.id.purchase_equipId);

        Weight_tv = (TextView) findViewById(R.id.weight_tv);
        Fat_tv = (TextView) findViewById(R.id.fat_tv);
        Water_tv = (TextView) findViewById(R.id.water_tv);
        Bone_tv = (TextView) findViewById(R.id.bone_tv);

        Bmi_tv = (TextView) findViewById(R.id.bmi_tv);
        Muscle_tv = (TextView) findViewById(R.id.muscle_tv);
        Visceral_tv = (TextView) findViewById(R.id.visceral_tv);
        Bmr_tv = (TextView) findViewById(R.id.bmr_tv);

        Time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);
        Judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);

        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        String[] errors = getResources().getStringArray(R.array.bp_err_new);

        setTopTxt("体质测量");
        // Acquired here and released in onDestroy.
        wakeLock.acquire();
    }

    @Override
    public void initData() {
        // setInitValue resets the display first, then the BMI bands are loaded. The purchase entry
        // is shown only when buy_device is exactly "true".
        setInitValue();
        getSysWeightConfigInfo();
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.VISIBLE);
        } else {
            purchase_equip.setVisibility(View.GONE);
        }
    }

    /**
     * 获取体质配置信息
     */
    private void getSysWeightConfigInfo() {
        // Reads the bands only when the config item is named "BMI指数". Each value is matched to a
        // band by name, unknown names are ignored, and a repeated name overwrites the earlier one.
        if (ComponentDao.getWeightConfigInfo().getValues().size() > 0) {
            if ("BMI指数".equals(ComponentDao.getWeightConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean configInfo : ComponentDao.getWeightConfigInfo().getValues()) {
                    if ("过轻".equals(configInfo.getName())) {
                        colorlow = configInfo.getColor();
                        guoqinghigh = configInfo.getHigh_value();
                    } else if ("正常".equals(configInfo.getName())) {
                        colorzhengchang = configInfo.getColor();
                        zhengchanghigh = configInfo.getHigh_value();
                        zhengchanglow = configInfo.getLow_value();
                    } else if ("过重".equals(configInfo.getName())) {
                        colorguozhong = configInfo.getColor();
                        guozhonghigh = configInfo.getHigh_value();
                        guozhonglow = configInfo.getLow_value();
                    } else if ("肥胖".equals(configInfo.getName())) {
                        colorfeipang = configInfo.getColor();
                        feipanghigh = configInfo.getHigh_value();
                        feipanglow = configInfo.getLow_value();
                    } else if ("重度肥胖".equals(configInfo.getName())) {
                        colorzhongdufeipang = configInfo.getColor();
                    }
                }
            }
        }
    }

    /**
     * Clears all readings, drops mod and puts input_btn back into manual-entry mode. It runs on
     * start of check, retest, reconnect, initData and after a successful submit.
     */
    private void setInitValue() {
        Weight_tv.setText("kg");
        Fat_tv.setText("%");
        Water_tv.setText("%");
        Bone_tv.setText("kg");
        Bmi_tv.setText(" ");
        Muscle_tv.setText("%");
        Visceral_tv.setText("级");
        Bmr_tv.setText("卡路里");
        Time_tv.setText("");
        Judge_tv.setText("未判定");
        Judge_tv.setTextColor(getResources().getColor(R.color.txt_judge));
        testTime = "";
        mod = null;
        input_btn.setText("手工录入");
    }

    @Override
    public void initListener() {
        retest_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        reconnect_btn.setOnClickListener(this);
        input_btn.setOnClickListener(this);
        purchase_equip.setOnClickListener(this);
        setBackBtnOnClick(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
                JalneNoAgent.connectDevice(80, new ConnectDeviceCallback());
            }
        } else if (id == R.id.input_btn) {
            // input_btn does two jobs. It shows "提交数据" after a disconnect with a held result and
            // then submits; otherwise it opens InputDataActivity with request code 512.
            if ("提交数据".equals(input_btn.getText().toString())) {
                if (testflag) {
                    ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                } else {
                    // A result counts only if mod exists and its weight is non-empty; the commit
                    // button repeats the same check.
                    if (mod != null) {
                        if (mod.getWeight() != null && !(mod.getWeight().equals(""))) {
                            submitData();
                        } else {
                            ToastUtil.showShortToast(this, "您还未体检！");
                        }
                    } else {
                        ToastUtil.showShortToast(this, "您还未体检！");
                    }
                }
            } else {
                intent.setClass(this, InputDataActivity.class);
                intent.putExtra("health_name", "weight");
                startActivityForResult(intent, 512);
            }
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
            }
        } else if (id == R.id.commit_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                if (mod != null) {
                    if (mod.getWeight() != null && !(mod.getWeight().equals(""))) {
                        submitData();
                    } else {
                        ToastUtil.showShortToast(this, "您还未体检！");
                    }
                } else {
                    ToastUtil.showShortToast(this, "您还未体检！");
                }
            }
        } else if (id == R.id.back_btn) {
            backWithTestData();
        } else if (id == R.id.purchase_equipId) {
            if (callBack != null) {
                callBack.click();
            }
        }
    }

    /**
     * 提交体脂数据
     */
    private void submitData() {
        // For example, a testTime ending in 10:30 is sent as 10:30:00. On success, the display and
        // mod are reset so the same result cannot be sent twice.
        HdcWeightTask.SubmitWeightData(mod, testTime + ":00", 1, new ApiCallBack2(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog is tied to the request's start and finish callbacks.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                Log.d("TAG", "==param==" + result.toString());
                ToastUtil.showLongToast(TestWeightActivity.this, "提交成功");
                setInitValue();
                mod = null;
                input_btn.setText("手工录入");
            }
        });
    }

    private boolean isAlert = false;

    private void BTDisconDataCommitDialog() {
        // The isAlert latch makes every call after the first return at once; the method only sets
        // that flag.
        if (isAlert) {
            return;
        }
        isAlert = true;
    }
    
    //点击手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the key returns true, so the default finish does not run and backWithTestData
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 带着测量数据返回
     */
    private void backWithTestData() {
        // Leaving is blocked during a measurement. With a weight held, DataHasQuitDialog is shown
        // instead of finishing, so the result is not dropped silently.
        if (testflag) {
            ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                if (mod.getWeight() == null || mod.getWeight().equals("")) {
                    this.finish();
                } else {
                    DataHasQuitDialog();
                }
            } else {
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the scale, drops the static listener so it does not outlive the screen, and
        // releases the wake lock taken in initView.
        JalneNoAgent.disConnectDevice();
        callBack = null;
        wakeLock.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers the enable-Bluetooth request sent from onCreate; the connect path mirrors the
        // already-enabled branch there.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ToastUtil.showLongToast(this, "蓝牙已经开启");
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    setFinishOnTouchOutside(false);
                }
                JalneNoAgent.connectDevice(80, new ConnectDeviceCallback());
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtil.showLongToast(this, "不允许蓝牙开启");
                this.finish();
            }
        }
    }

    /**
     * 检测连接断开后提交按钮显示
     */
    private void DeviceBreakSubmitData() {
        // A non-blank time shows that showTestValue ran for this mod, and only then does input_btn
        // switch to submit mode.
        if (mod != null && StringUtils.isNotBlank(Time_tv.getText().toString())) {
            input_btn.setText("提交数据");
        }
    }

    //连接设备回调
    private class ConnectDeviceCallback implements RSCnnectDeviceCallback {
        @Override
        public void onStartConnect() {
            // Cancelling the progress dialog disconnects the scale. The state is reset to 0 for
            // this attempt.
            showProcess(TestWeightActivity.this, "连接设备中......");
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    JalneNoAgent.disConnectDevice();
                }
            });
            isreadstate = 0;
        }

        @Override
        public void onConnectFail() {
            // Closes the dialog, shows the failure panels and clears the measuring flag. A result
            // already held can still be submitted.
            missProcess(TestWeightActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;
            DeviceBreakSubmitData();
        }

        @Override
        public void onStopConnect() {
            // Stopping or disconnecting keeps mod, and DeviceBreakSubmitData offers it for upload
            // through input_btn.
            testflag = false;
            DeviceBreakSubmitData();
        }

        @Override
        public void onDisconnect() {
            connectFail();
            testflag = false;
            DeviceBreakSubmitData();
        }

        @Override
        public void onConnectSuccess(BluetoothDevice device, int type) {
            // Once connected, reading starts right away with the same device type.
            missProcess(TestWeightActivity.this);
            connectSuccess();
            isreadstate = 1;
            JalneNoAgent.checkData(80, new CheckDataCallback());
        }

        @Override
        public void onException(int code) {
        }
    }

    //开始检查数据回调
    private class CheckDataCallback implements RSCheckDataCallback {
        @Override
        public void onStartCheck() {
            setInitValue();
            testflag = true;
        }

        @Override
        public void onChecking(String data, int type) {
            // Live values update only the weight text; the other readings wait for onCheckFinish.
            if (type == 80) {
                testflag = true;
                Weight_tv.setText(data + " kg");
            }
        }

        @Override
        public void onCheckFinish(HealthModel mod, int type) {
            if (type == 80) {
                // The parameter shadows the field, so the field is written through
                // TestWeightActivity.this. It is cast to the weight model before being shown.
                TestWeightActivity.this.mod = (HealthWeightModel) mod;
                if (TestWeightActivity.this.mod != null) {
                    showTestValue(TestWeightActivity.this.mod);
                }
                testflag = false;
            }
        }

        @Override
        public void onCheckError(int code, int type) {
            // Errors and stops only clear the flag, so any live weight already shown stays on
            // screen.
            testflag = false;
        }

        @Override
        public void onStopCheck(int type) {
            testflag = false;
        }
    }

}
