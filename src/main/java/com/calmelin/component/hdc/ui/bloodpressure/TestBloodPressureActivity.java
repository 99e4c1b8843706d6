/*
 * Runs a blood pressure measurement screen: it connects to a Bluetooth monitor through
 * JalneNoAgent, shows the systolic and diastolic reading, grades it against bands loaded from
 * ComponentDao config, and submits it through HdcBloodPressureTask. Connection events arrive on
 * ConnectDeviceCallback, which starts CheckDataCallback once connected, and that callback sets the
 * testflag busy flag and stores the finished reading in mod. Click handlers, the back key and
 * submission all read testflag and mod, so a measurement in progress blocks reconnect, retest,
 * commit and leaving. initView must run before initData, because setInitValue writes to the views
 * initView looks up.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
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
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodPressureModel;
import com.jalneno.health.model.HealthModel;

import java.text.SimpleDateFormat;
import java.util.Date;

// 血压测量

@SuppressLint("HandlerLeak")
public class TestBloodPressureActivity extends BaseTitleActivity implements View.OnClickListener {
    private final boolean isCapture = true;
    /**
     * Static, so a listener set before the activity starts still reaches it; the purchase button
     * forwards to it, and onDestroy clears it.
     */
    private static OnListener callBack;
    private LinearLayout connect_fail_lin, connect_success_lin, connect_status_success_lin, connect_status_fail_lin, purchase_equip;
    private TextView BP_sys_tv, BP_dia_tv, BP_judge_tv, BP_time_tv, input_btn, reconnect_btn, retest_btn, commit_btn;

    private Resources myResources;
    private String[] nibpERR;
    /**
     * Reset by setInitValue; testTime is filled by showTestValue and later sent by submitData with
     * seconds appended.
     */
    private String testValue = "", testJudge = "", testIsAlarm = "", testTime = "";
    /**
     * Busy flag: set when a check starts or a live value arrives, cleared on finish, error, stop,
     * disconnect or connect failure; while true, reconnect, retest, commit and back only show a
     * toast.
     */
    private boolean testflag = false;
    /**
     * The last finished reading; null means there is nothing to submit, and back then finishes
     * without the quit dialog.
     */
    private HealthBloodPressureModel mod;
    private String colorlow = null; //低耦压值对应的颜色
    private String colorzhengchang = null; //正常值对应的颜色
    private String colorzhengchanghigh = null; //正常高对应的颜色
    private String colorhigh = null; //高对应的颜色
    /**
     * Each threshold is the high_value text of its band from config, so a reading above it belongs
     * to the next band; all stay null until getSysBloodPressureConfigInfo finds them.
     */
    private String diavaluelow = null;    //低
    private String diavaluezhengchang = null;   //正常
    private String diavaluezhengchanghigh = null; // 正常高值
    private String sysvaluelow = null;//低
    private String sysvaluezhengchang = null;//正常
    private String sysvaluezhengchanghigh = null;//正常高值
    private Thread timer;
    private int countdown = 15;// 倒数计时时间
    private int isreadstate = 0;// 连接状态 0:连接中 1:已连接 2:连接失败

    /**
     * Must be called before the activity starts for the purchase button to do anything.
     */
    public static void setCallBackListener(OnListener mListener) {
        callBack = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bloodpressure);
        // 开启监听连接设备的过程
        JalneNoAgent.connectDevice(0, new ConnectDeviceCallback());
    }

    //关闭线程
    private void closeThread() {
        // Interrupting and then nulling means a second call does nothing.
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    // 设备连接成功视图
    private void connectSuccess() {
        connect_status_success_lin.setVisibility(View.VISIBLE);
        connect_status_fail_lin.setVisibility(View.GONE);
        connect_fail_lin.setVisibility(View.GONE);
        connect_success_lin.setVisibility(View.VISIBLE);
    }

    // 设备连接失败视图
    private void connectFail() {
        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
    }

    @SuppressLint("SimpleDateFormat")
    private void showTestValue(HealthBloodPressureModel mod) {
        // Minute precision only; submitData appends ":00" to turn this into a full time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        testTime = formatter.format(curDate);
        BP_sys_tv.setText(mod.getSys() + " mmhg");
        BP_dia_tv.setText(mod.getDia() + " mmhg");
        BP_time_tv.setText(testTime);
        // If any band or color is missing from config, the label keeps the "未判定" text from
        // setInitValue.
        if (sysvaluelow == null || sysvaluezhengchang == null || sysvaluezhengchanghigh == null
                || diavaluelow == null || diavaluezhengchang == null || diavaluezhengchanghigh == null
                || colorzhengchang == null || colorzhengchanghigh == null || colorhigh == null || colorlow == null) {
            return;
        }
        // Normal needs both values inside their normal band, for example with systolic bands
        // 90/120/140 and diastolic 60/80/90, a reading of 115/75 gives normal. A non-numeric value
        // makes Double.valueOf throw NumberFormatException.
        if ((Double.valueOf(mod.getSys()) > Double.valueOf(sysvaluelow)
                && Double.valueOf(mod.getSys()) <= Double.valueOf(sysvaluezhengchang))
                && (Double.valueOf(mod.getDia()) > Double.valueOf(diavaluelow)
                && Double.valueOf(mod.getDia()) <= Double.valueOf(diavaluezhengchang))) {
            BP_judge_tv.setText("正常");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));
        } else if ((Double.valueOf(mod.getSys()) > Double.valueOf(sysvaluezhengchang)
                && Double.valueOf(mod.getSys()) <= Double.valueOf(sysvaluezhengchanghigh))
                || (Double.valueOf(mod.getDia()) > Double.valueOf(diavaluezhengchang)
                && Double.valueOf(mod.getDia()) <= Double.valueOf(diavaluezhengchanghigh))) {
            BP_judge_tv.setText("正常高值");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchanghigh));
        } else if (Double.valueOf(mod.getSys()) > Double.valueOf(sysvaluezhengchanghigh)
                || Double.valueOf(mod.getDia()) > Double.valueOf(diavaluezhengchanghigh)) {
            BP_judge_tv.setText("高");
            BP_judge_tv.setTextColor(Color.parseColor(colorhigh));
        } else {
            // Anything left over, such as 85/70, where the systolic value is not above the low
            // bound and no other branch matched.
            BP_judge_tv.setText("低");
            BP_judge_tv.setTextColor(Color.parseColor(colorlow));
        }
    }

    // 初始化控件
    @Override
    public void initView() {
        super.initView();
        connect_fail_lin = (LinearLayout) findViewById(R.id.connect_fail_lin);
        connect_success_lin = (LinearLayout) findViewById(R.id.connect_success_lin);
        connect_status_success_lin = (LinearLayout) findViewById(R.id.connect_status_success_lin);
        connect_status_fail_lin = (LinearLayout) findViewById(R.id.connect_status_fail_lin);
        purchase_equip = (LinearLayout) findViewById(R.id.purchase_equipId);
        BP_sys_tv = (TextView) findViewById(R.id.bp_bloodPressure_sys_tv);// 收缩压
        BP_dia_tv = (TextView) findViewById(R.id.bp_bloodPressure_dia_tv);// 舒张压
        BP_time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);// 检测时间
        BP_judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);// 判断
        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);
        // This layout is hidden on the blood pressure screen while the divider line is shown.
        LinearLayout hdc_xuetangyi_layout = (LinearLayout) findViewById(R.id.hdc_xuetangyi_layout);
        View hdc_layout_line = findViewById(R.id.hdc_layout_line);
        hdc_layout_line.setVisibility(View.VISIBLE);
        hdc_xuetangyi_layout.setVisibility(View.GONE);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        myResources = getResources();
        // Loaded here but not indexed by any callback in this class.
        nibpERR = myResources.getStringArray(R.array.bp_err_new);// 获取错误码集合
        setTopTxt("血压测量");
        // Paired with the release in onDestroy.
        wakeLock.acquire();
    }

    //获取配置信息
    @Override
    public void initData() {
        setInitValue();
        getSysBloodPressureConfigInfo();
        // getBuy_device is compared as the text "true", so any other value hides the purchase
        // entry.
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.VISIBLE);
        } else {
            purchase_equip.setVisibility(View.GONE);
        }
    }

    //获取配置信息
    private void getSysBloodPressureConfigInfo() {
        // Parsing only happens when both the diastolic and the systolic lists are non-empty;
        // otherwise every threshold stays null and readings go ungraded.
        if (ComponentDao.getDiaBloodPressureConfigInfo().getValues().size() > 0 && ComponentDao.getSysBloodPressureConfigInfo().getValues().size() > 0) {
            // Colors for all four bands come from the diastolic list only; the systolic list
            // supplies thresholds alone.
            if ("舒张压".equals(ComponentDao.getDiaBloodPressureConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean listsbean : ComponentDao.getDiaBloodPressureConfigInfo().getValues()) {
                    if ("偏低".equals(listsbean.getName())) {
                        colorlow = listsbean.getColor();
                        diavaluelow = listsbean.getHigh_value();
                    } else if ("正常".equals(listsbean.getName())) {
                        colorzhengchang = listsbean.getColor();
                        diavaluezhengchang = listsbean.getHigh_value();
                    } else if ("正常高值".equals(listsbean.getName())) {
                        colorzhengchanghigh = listsbean.getColor();
                        diavaluezhengchanghigh = listsbean.getHigh_value();
                    } else if ("高".equals(listsbean.getName())) {
                        colorhigh = listsbean.getColor();
                    }
                }
            }
            if ("收缩压".equals(ComponentDao.getSysBloodPressureConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean listsbean : ComponentDao.getSysBloodPressureConfigInfo().getValues()) {
                    if ("偏低".equals(listsbean.getName())) {
                        sysvaluelow = listsbean.getHigh_value();
                    } else if ("正常".equals(listsbean.getName())) {
                        sysvaluezhengchang = listsbean.getHigh_value();
                    } else if ("正常高值".equals(listsbean.getName())) {
                        sysvaluezhengchanghigh = listsbean.getHigh_value();
                    } else if ("高".equals(listsbean.getName())) {

                    }
                }
            }
        }
    }

    /**
     * Clears the display and stored reading for a new test, and restores input_btn to manual
     * entry, so a pending "提交数据" label is dropped too.
     */
    private void setInitValue() {
        BP_sys_tv.setText("0 mmhg");
        BP_dia_tv.setText("0 mmhg");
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

    // 设置监听函数
    @Override
    public void initListener() {
        retest_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        reconnect_btn.setOnClickListener(this);
        input_btn.setOnClickListener(this);
        purchase_equip.setOnClickListener(this);
        setBackBtnOnClick(this);
    }

    /**
     * input_btn has two roles chosen by its label: "提交数据" submits the stored reading, anything
     * else opens InputDataActivity for manual entry with request code 512.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestBloodPressureActivity.this, "正在测量中，请稍后。。。");
            } else {
                // Reconnect is allowed only when no measurement is running.
                JalneNoAgent.connectDevice(0, new ConnectDeviceCallback());
            }
        } else if (id == R.id.input_btn) {
            if ("提交数据".equals(input_btn.getText().toString())) {
                submitData();
            } else {
                intent.setClass(TestBloodPressureActivity.this, InputDataActivity.class);
                intent.putExtra("health_name", "bloodPressure");
                startActivityForResult(intent, 512);
            }
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestBloodPressureActivity.this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
            }
        } else if (id == R.id.commit_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestBloodPressureActivity.this, "正在测量中，请稍后。。。");
            } else {
                // Both null mod and an empty systolic value count as not yet measured.
                if (mod != null) {
                    if (mod.getSys() != null && !mod.getSys().equals("")) {
                        submitData();
                    } else {
                        ToastUtil.showShortToast(TestBloodPressureActivity.this, "您还未体检！");
                    }
                } else {
                    ToastUtil.showShortToast(TestBloodPressureActivity.this, "您还未体检！");
                }
            }
        } else if (id == R.id.back_btn) {
            backWithTestData();
        } else if (id == R.id.purchase_equipId) {
            // Nothing happens when no listener was registered.
            if (callBack != null) {
                callBack.click();
            }
        }
    }

    /**
     * Reads mod without a null check, so callers must make sure a reading exists: commit_btn
     * checks it, and the "提交数据" label is only set by DeviceBreakSubmitData when mod is non-null.
     */
    private void submitData() {
        // The time string becomes "yyyy-MM-dd HH:mm:00"; Double.parseDouble throws on a
        // non-numeric sys or dia.
        HdcBloodPressureTask.SubmitBloodPressureData(Double.parseDouble(mod.getSys()), Double.parseDouble(mod.getDia()), 1, testTime + ":00"
                , new ApiCallBack2(this) {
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
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                Log.d("TAG", "==param==" + result.toString());
                ToastUtil.showLongToast(TestBloodPressureActivity.this, "提交成功");
                // After a successful submit the screen returns to its empty state, ready for a new
                // test.
                setInitValue();
                mod = null;
                input_btn.setText("手工录入");
            }
        });
    }

    private boolean isAlert = false;

    private void BTDisconDataCommitDialog() {
        if (isAlert)
            return;
        isAlert = true;
    }

    // 设置返回按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back behavior from finishing the activity, so
        // backWithTestData alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backWithTestData() {
        if (testflag) {
            ToastUtil.showLongToast(TestBloodPressureActivity.this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                // A reading without a systolic value is treated like no reading and the screen
                // closes directly.
                if (mod.getSys() == null || mod.getSys().equals("")) {
                    finish();
                } else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭监听连接设备的过程
        JalneNoAgent.disConnectDevice();
        callBack = null;
        wakeLock.release();
    }

    // 启动其他Activity时执行 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled; the result of the manual entry screen (512) is not read
        // here.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    ToastUtil.showLongToast(TestBloodPressureActivity.this, "蓝牙已经开启");
                    if (Build.VERSION.SDK_INT >= 11) {
                        this.setFinishOnTouchOutside(false);
                    }
                    // Once the user grants Bluetooth, the connection is retried with the same
                    // device type.
                    JalneNoAgent.connectDevice(0, new ConnectDeviceCallback());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ToastUtil.showLongToast(TestBloodPressureActivity.this, "不允许蓝牙开启");
                    // Refusing Bluetooth closes the screen, since no reading can be taken.
                    finish();
                }
                break;
        }
    }

    // 测试没提交数据的情况下，设备离开体检范围
    private void DeviceBreakSubmitData() {
        // The label switches to "提交数据" only when a reading exists and its time is shown, so a
        // connection lost after a completed test still lets the user submit.
        if (mod != null && StringUtils.isNotBlank(BP_time_tv.getText().toString())) {
            input_btn.setText("提交数据");
        }
    }

    // 运用接口处理设备状态
    private class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        @Override
        public void onStartConnect() {
            showProcess(TestBloodPressureActivity.this, "");
            // Cancelling the progress dialog ends the connection attempt.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    JalneNoAgent.disConnectDevice();
                }
            });
            isreadstate = 0;
        }

        @Override
        public void onConnectFail() {
            missProcess(TestBloodPressureActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;
            // 判断是否测量后断开设备
            DeviceBreakSubmitData();
        }

        @Override
        public void onStopConnect() {
            testflag = false;
            // 判断是否测量后断开设备
            DeviceBreakSubmitData();
        }

        @Override
        public void onDisconnect() {
            connectFail();
            testflag = false;
            // 判断是否测量后断开设备
            DeviceBreakSubmitData();
        }

        @Override
        public void onConnectSuccess(BluetoothDevice device, int deviceType) {
            missProcess(TestBloodPressureActivity.this);
            connectSuccess();
            isreadstate = 1;
            // Reading begins only after the link is up; results return on CheckDataCallback.
            JalneNoAgent.checkData(0, new CheckDataCallback());
        }

        @Override
        public void onException(int status) {

        }
    }

    // 运用接口处理测量状态
    private class CheckDataCallback implements RSCheckDataCallback {

        @SuppressLint("SetTextI18n")
        @Override
        public void onCheckError(int status, int errorType) {
            // An error only clears the busy flag; the shown values are left as they were.
            testflag = false;
        }

        @Override
        public void onChecking(String value, int valueType) {
            // Only valueType 0 is handled; an in-progress value is shown in the systolic field and
            // marks the test as running.
            if (valueType == 0) {
                testflag = true;
                BP_sys_tv.setText(value + " mmhg");
            }
        }

        @Override
        public void onCheckFinish(HealthModel mod, int valueType) {
            if (valueType == 0) {
                // The cast assumes valueType 0 always delivers a HealthBloodPressureModel; it is
                // stored before display so commit and back see it.
                TestBloodPressureActivity.this.mod = (HealthBloodPressureModel) mod;
                if (TestBloodPressureActivity.this.mod != null) {
                    showTestValue(TestBloodPressureActivity.this.mod);
                }
                testflag = false;
            }
        }

        @Override
        public void onStartCheck() {
            // A new check wipes any previous unsubmitted reading.
            setInitValue();
            testflag = true;
        }

        @Override
        public void onStopCheck(int valueType) {
            if (valueType == 0) {
                testflag = false;
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message stops the timer thread; only what == 4 is treated as a connection
            // timeout.
            closeThread();
            if (msg.what == 4) {
                missProcess(TestBloodPressureActivity.this);
                isreadstate = 2;
                // countdown is set to -1 and isreadstate to 2, marking the connection as failed.
                countdown = -1;
                ToastUtil.showLongToast(TestBloodPressureActivity.this, "连接超时！！！");
            }
        }
    };

}
