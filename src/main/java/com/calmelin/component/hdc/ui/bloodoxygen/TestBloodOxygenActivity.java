/*
 * Runs a pulse-oximeter check screen: it connects to device type 16 through JalneNoAgent, shows
 * the live and final SpO2 reading, grades it against thresholds from the app config, and submits
 * it through HdcBloodOxygenTask. Control flows from onCreate's connectDevice into
 * ConnectDeviceCallback, whose onConnectSuccess starts checkData with CheckDataCallback;
 * onCheckFinish stores the result in mod and triggers grading. The buttons and the back key read
 * testflag and mod to decide between a busy toast, resetting, submitting or leaving. A successful
 * submit through callBack2 resets the screen, so a result is submitted at most once unless
 * measured again.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodOxygenModel;
import com.jalneno.health.model.HealthModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @describe：血氧仪器体检页面
 */
public class TestBloodOxygenActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Holds the reading as "<value>%"; showTestValue reads this label back and drops its last
     * character, so the label must end in exactly one suffix character.
     */
    private TextView BP_sys_tv;
    private TextView BP_time_tv, bp_tv, tv_bp_high;
    private String[] nibpERR;
    private Resources myResources;
    private Thread timer;
    private TextView BP_judge_tv;
    private TextView reconnect_btn, input_btn, retest_btn, commit_btn;
    private LinearLayout purchase_equip;
    private String testValue = "";
    private String testJudge = "";
    private String testIsAlarm = "";
    private String testTime = "";
    private boolean testflag = false;
    private final boolean isCapture = true;
    private HealthBloodOxygenModel mod;
    /**
     * Static, so it is shared by every instance; it is set through setCallBackListener before the
     * screen opens and cleared in onDestroy. The purchase entry forwards its click to it.
     */
    private static OnListener callBack;
    /**
     * Threshold strings and colors are copied from the config by JudgeBloodOxygen and kept between
     * calls; an entry missing from a later config leaves the earlier value in place.
     */
    private String colorlow = null;
    private String colorzhengchang = null;
    private String colorhigh = null;
    private String dihigh = null;
    private String zhengchanghigh = null;
    private String zhengchanglow = null;
    private String high = null;
    private int countdown = 15;
    /**
     * Set to 0 when connecting starts, 1 on a successful connect, and 2 on a failed connect or a
     * timeout message.
     */
    private int isreadstate = 0;
    private LinearLayout ll_bp_lowId;
    private View viewId;

    public static void setCallBackListener(OnListener callBack) {
        TestBloodOxygenActivity.callBack = callBack;
    }

    /**
     * On message code 4 it closes the progress dialog, marks the state as failed, sets countdown
     * to -1 and shows a connection-timeout toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            closeThread();
            if (msg.what == 4) {
                missProcess(TestBloodOxygenActivity.this);
                isreadstate = 2;
                countdown = -1;
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "连接超时！！！");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bloodpressure);
        // The same type code 16 is passed to checkData and compared in CheckDataCallback, so the
        // three must match.
        JalneNoAgent.connectDevice(16,
                new ConnectDeviceCallback());
    }

    private LinearLayout connect_fail_lin;
    private LinearLayout connect_success_lin;
    private LinearLayout connect_status_success_lin;
    private LinearLayout connect_status_fail_lin;

    /**
     * Interrupts the timer thread, if any, and drops the reference so that a second call does
     * nothing.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    private void connectSuccess() {
        connect_status_success_lin.setVisibility(View.VISIBLE);
        connect_status_fail_lin.setVisibility(View.GONE);
        connect_fail_lin.setVisibility(View.GONE);
        connect_success_lin.setVisibility(View.VISIBLE);
    }

    /**
     * Besides swapping the layouts, this clears testflag, so the buttons and the back key are
     * unlocked after a connection loss.
     */
    private void connectFail() {
        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
        testflag = false;
    }

    /**
     * Stamps the time to the minute and grades the value shown in the label rather than the model;
     * for example a label of "98%" becomes "98" before it is passed to JudgeBloodOxygen.
     */
    private void showTestValue(HealthBloodOxygenModel mod) {
        testTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
                System.currentTimeMillis()));
        BP_time_tv.setText(testTime);
        String testValue = BP_sys_tv.getText().toString();
        Log.d("test", testValue + "======时间===" + testTime);
        JudgeBloodOxygen(testValue.substring(0, testValue.length() - 1));
    }

    /**
     * Collects thresholds only when the oxygen config is named 血氧 and has values, taking the low
     * entry's high value, the normal entry's range and the high entry's low value.
     */
    private void JudgeBloodOxygen(String str) {
        if (ComponentDao.getBloodOxygenConfigInfo().getValues().size() > 0 && "血氧".equals(ComponentDao.getBloodOxygenConfigInfo().getName())) {
            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : ComponentDao.getBloodOxygenConfigInfo().getValues()) {
                if ("偏低".equals(valuesBean.getName())) {
                    colorlow = valuesBean.getColor();
                    dihigh = valuesBean.getHigh_value();
                } else if ("正常".equals(valuesBean.getName())) {
                    colorzhengchang = valuesBean.getColor();
                    zhengchanghigh = valuesBean.getHigh_value();
                    zhengchanglow = valuesBean.getLow_value();
                } else if ("偏高".equals(valuesBean.getName())) {
                    colorhigh = valuesBean.getColor();
                    high = valuesBean.getLow_value();
                }
            }
        }

        // Any missing threshold or color leaves the label at 未判定, as set by setInitValue.
        if (zhengchanglow == null || zhengchanghigh == null || high == null || dihigh == null
                || colorzhengchang == null || colorhigh == null || colorlow == null) {
            return;
        }
        // The normal range is checked first and is inclusive at both ends, so it wins where ranges
        // overlap. With normal 95–100 and a low high-value of 94, "98" grades as 正常 and "90" as 低;
        // a value that falls between the ranges, such as 94.5, matches no branch and leaves the
        // label unchanged.
        if (Double.parseDouble(str) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(str) <= Double.parseDouble(zhengchanghigh)) {
            BP_judge_tv.setText("正常");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));
        } else if (Double.parseDouble(str) >= Double.parseDouble(high)) {
            BP_judge_tv.setText("高");
            BP_judge_tv.setTextColor(Color.parseColor(colorhigh));
        } else if (Double.parseDouble(str) <= Double.parseDouble(dihigh)) {
            BP_judge_tv.setText("低");
            BP_judge_tv.setTextColor(Color.parseColor(colorlow));
        }
    }

    @Override
    public void initView() {
        super.initView();
        connect_fail_lin = (LinearLayout) findViewById(R.id.connect_fail_lin);
        connect_success_lin = (LinearLayout) findViewById(R.id.connect_success_lin);
        connect_status_success_lin = (LinearLayout) findViewById(R.id.connect_status_success_lin);
        connect_status_fail_lin = (LinearLayout) findViewById(R.id.connect_status_fail_lin);
        purchase_equip = (LinearLayout) findViewById(R.id.purchase_equipId);

        BP_sys_tv = (TextView) findViewById(R.id.bp_bloodPressure_sys_tv);
        BP_time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);
        BP_judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);
        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);
        bp_tv = (TextView) findViewById(R.id.bp_tv);
        tv_bp_high = (TextView) findViewById(R.id.tv_bp_high);
        ll_bp_lowId = (LinearLayout) findViewById(R.id.ll_bp_lowId);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.hdc_xuetangyi_layout);
        viewId = findViewById(R.id.viewId);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);

        myResources = getResources();
        nibpERR = myResources.getStringArray(R.array.bp_err_new);
        setTopTxt("血氧测量");


        // The inherited wake lock acquired here is released in onDestroy; the two calls must stay
        // paired.
        wakeLock.acquire();

        // Reuses the blood-pressure layout for a single value: it relabels the headings and hides
        // the low-value row, its divider and the glucose section.
        tv_bp_high.setText("血氧");
        ll_bp_lowId.setVisibility(View.GONE);
        viewId.setVisibility(View.GONE);
        findViewById(R.id.hdc_layout_line).setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        bp_tv.setText("血氧判定");
    }

    @Override
    public void initData() {
        setInitValue();
        // Only the exact string "true" shows the purchase entry; any other value hides it.
        if (!ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.GONE);
        } else {
            purchase_equip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing mod here makes commit and back treat the screen as unmeasured. Resetting
     * input_btn's text returns it from submit mode to manual-entry mode.
     */
    private void setInitValue() {
        BP_sys_tv.setText("0 %");
        BP_time_tv.setText("");
        BP_judge_tv.setText("未判定");
        BP_judge_tv.setTextColor(getResources().getColor(R.color.txt_judge));
        testValue = "";
        testJudge = "";
        testIsAlarm = "";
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
        // Reconnect, retest and commit all refuse while testflag is set, so a running measurement
        // cannot be reset or submitted halfway.
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
                JalneNoAgent.connectDevice(16, new ConnectDeviceCallback());
            }
        } else if (id == R.id.input_btn) {
            // input_btn has two roles keyed on its text: after DeviceBreakSubmitData it reads 提交数据
            // and submits, otherwise it opens manual entry with request code 512.
            if ("提交数据".equals(input_btn.getText().toString())) {
                submitData();
            } else {
                intent.setClass(TestBloodOxygenActivity.this, InputDataActivity.class);
                intent.putExtra("health_name", "oxygen");
                startActivityForResult(intent, 512);
            }
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
            }
        } else if (id == R.id.commit_btn) {
            // Commit needs a finished measurement, meaning a non-null mod with a non-empty spo
            // value; otherwise a not-yet-tested toast is shown.
            if (testflag) {
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
            } else if (mod != null) {
                if (mod.getSpo().equals("") || mod.getSpo() == null) {
                    ToastUtil.showShortToast(this, "您还未体检！");
                } else {
                    submitData();
                }
            } else {
                ToastUtil.showShortToast(this, "您还未体检！");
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
     * Requires mod to be non-null and spo to be an integer string: "98" is sent as 98, and the
     * "HH:mm" test time gains ":00" as seconds. The outcome arrives through callBack2.
     */
    private void submitData() {
        // 血氧
        HdcBloodOxygenTask.SubmitBloodOxygenData(Integer.parseInt(mod.getSpo()), testTime + ":00", 1, callBack2);
    }

    /**
     * Latched true by the first BTDisconDataCommitDialog call and not reset in this class, so
     * later calls return at once.
     */
    private boolean isAlert = false;

    /*
     * 蓝牙断开-未测量-提交数据弹出框
     */
    private void BTDisconDataCommitDialog() {
        if (isAlert) {
            return;
        }
        isAlert = true;

    }

    /**
     * Disconnects the device, clears the static listener so it is not held past this screen, and
     * releases the wake lock taken in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalneNoAgent.disConnectDevice();
        callBack = null;
        wakeLock.release();
    }

    /**
     * 按下键盘上返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through backWithTestData, so it cannot close
        // the screen mid-measurement.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Leaving is blocked during measurement. With a stored non-empty result it asks through
     * DataHasQuitDialog; with no result it finishes directly.
     */
    private void backWithTestData() {
        if (testflag) {
            ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                if (mod.getSpo() == null || mod.getSpo().equals("")) {
                    finish();
                } else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * After the device stops or drops, a stored result with a filled time label turns input_btn
     * into a submit button. The time label is filled only by showTestValue, so this needs a
     * finished check.
     */
    private void DeviceBreakSubmitData() {
        if (mod != null && StringUtils.isNotBlank(BP_time_tv.getText().toString())) {
            input_btn.setText("提交数据");
        }
    }

    /**
     * Drives the connection status layouts; cancelling the connecting dialog disconnects the
     * device.
     */
    private class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        @Override
        public void onStartConnect() {
            showProcess(TestBloodOxygenActivity.this, "连接设备中......");
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            JalneNoAgent.disConnectDevice();
                        }
                    });
            isreadstate = 0;
        }

        @Override
        public void onConnectFail() {
            missProcess(TestBloodOxygenActivity.this);
            connectFail();
            isreadstate = 2;
            DeviceBreakSubmitData();
        }

        @Override
        public void onException(int type) {

        }

        @Override
        public void onStopConnect() {
            testflag = false;
            DeviceBreakSubmitData();
        }

        @Override
        public void onDisconnect() {
            connectFail();
            DeviceBreakSubmitData();
        }

        /**
         * Measuring starts as soon as the connection succeeds, with no user action in between.
         */
        @Override
        public void onConnectSuccess(BluetoothDevice device, int deviceType) {
            missProcess(TestBloodOxygenActivity.this);
            connectSuccess();
            isreadstate = 1;
            JalneNoAgent.checkData(16,
                    new CheckDataCallback());
        }
    }

    private class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onStartCheck() {
            Log.d("test", "======onStartCheck" + 1 + "===");
            setInitValue();
            testflag = true;
        }

        /**
         * While measuring, text longer than three characters shows its first two characters plus
         * "%", so "97ab" shows "97%"; shorter text shows "0%".
         */
        @Override
        public void onChecking(String text, int healthType) {
            if (healthType == 16) {
                Log.d("test", "======onChecking1===");
                testflag = true;
                if (text.length() > 3) {
                    BP_sys_tv.setText(text.substring(0, 2) + "%");
                } else {
                    BP_sys_tv.setText("0%");
                }
            }
        }

        /**
         * The label must be set before showTestValue runs, because grading reads the label and not
         * mod. testflag is cleared even when the cast model is null.
         */
        @Override
        public void onCheckFinish(HealthModel mode, int healthType) {
            if (healthType == 16) {
                Log.d("test", "======onCheckFinish1===");
                mod = (HealthBloodOxygenModel) mode;
                if (mod != null) {
                    BP_sys_tv.setText(mod.getSpo() + "%");
                    Log.d("test", "======判定===" + mod.getGrade());
                    showTestValue(mod);

                }
                testflag = false;
            }
        }

        @Override
        public void onStopCheck(int healthType) {
            testflag = false;
        }

        /**
         * Errors only unlock the buttons; the displayed value and mod are left as they were.
         */
        @Override
        public void onCheckError(int errType, int healthType) {
            testflag = false;
        }
    }

    /**
     * The wait dialog is shown in onStart and hidden in onFinish. On success the screen is reset
     * and mod cleared, so pressing commit again reports that no test was done.
     */
    ApiCallBack2 callBack2 = new ApiCallBack2(this) {

        @Override
        public void onStart() {
            super.onStart();
            showWaitDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }

        @Override
        public void onMsgSuccess(Object param) {
            super.onMsgSuccess(param);
            Log.d("TAG", "==param==" + param.toString());
            ToastUtil.showLongToast(TestBloodOxygenActivity.this, "提交成功");
            setInitValue();
            mod = null;
            input_btn.setText("手工录入");
        }
    };
}
