/*
 * Runs one body-temperature measurement screen on top of a shared blood-pressure layout, driven by
 * the JalneNoAgent device library. Connecting with device code 48 triggers ConnectDeviceCallback,
 * which on success starts a data check whose CheckDataCallback streams live readings and delivers
 * the final HealthTemperatureModel into mod. The result is shown, graded against temperature bands
 * read from ComponentDao, and submitted through HdcTemperatureTask with callBack2 resetting the
 * form afterwards. The testflag field is shared by both callbacks and the buttons, blocking
 * reconnect, retest, commit and back while a measurement is running.
 */
package com.calmelin.component.hdc.ui.temperature;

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
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.HealthTemperatureModel;
import com.jalneno.health.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestTemperatureActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 是否需要辅助采集
     */
    private final boolean isCapture = true;
    private Thread timer;

    private LinearLayout connect_fail_lin,purchase_equip,connect_success_lin,connect_status_success_lin,connect_status_fail_lin;
    private TextView  input_btn, BP_time_tv, BP_judge_tv, BP_sys_tv, reconnect_btn,  retest_btn, commit_btn;

    private String testTime = "";
    private boolean testflag = false;
    private HealthTemperatureModel mod;
    /**
     * Static, so it outlives any one screen instance; onDestroy clears it, so a caller must set it
     * again before a later screen's purchase button does anything.
     */
    private static OnListener callBack;

    public static void setCallBackListener(OnListener listener) {
        callBack = listener;
    }

    /**
     * Band colours and limits are cached from the temperature config by JudgeTem and stay null
     * until a matching band name is found there.
     */
    private String colorlow=null,colorzhengchang = null,colordire= null,colorzhongdure= null,colorgaore= null;
    private String piandihigh = null,zhengchanghigh = null,zhengchanglow= null,direhigh = null,direlow= null,zhongdurehigh= null,zhongdurelow= null;
    String sysvaluehigh = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The blood-pressure layout is reused; initView hides and relabels its pressure-specific
        // parts.
        setContentView(R.layout.activity_test_bloodpressure);
        // 48: 体温设备类型
        JalneNoAgent.connectDevice(48, new ConnectDeviceCallback());
    }

    /**
     * Interrupts the timer thread if one exists and drops the reference, so a second call does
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

    private void connectFail() {

        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
    }


    /**
     * Stamps the reading with the current minute, shows it, then grades it; testTime is later sent
     * with ":00" appended as seconds.
     */
    private void showTestValue(HealthTemperatureModel model) {
        // 测量时间

        testTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        BP_sys_tv.setText(model.getTem() + " ℃");
        BP_time_tv.setText(testTime);

        JudgeTem(model.getTem());

    }

// 体温判定
    private void JudgeTem(String tem) {

    // Band limits are reloaded from config on every call, and only when the config has values and
    // is the temperature entry; otherwise the previously cached fields are used.
    if (ComponentDao.getTemperatureConfigInfo().getValues().size() > 0 && "体温".equals(ComponentDao.getTemperatureConfigInfo().getName())) {
        for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean bean : ComponentDao.getTemperatureConfigInfo().getValues()) {
            if ("偏低".equals(bean.getName())) {
                colorlow= bean.getColor();
                piandihigh = bean.getHigh_value();
            } else if ("正常".equals(bean.getName())) {
                colorzhengchang= bean.getColor();
                zhengchanghigh = bean.getHigh_value();
                zhengchanglow = bean.getLow_value();
            } else if ("低热".equals(bean.getName())) {
                colordire= bean.getColor();
                direhigh = bean.getHigh_value();
                direlow = bean.getLow_value();
            }else if ("中度热".equals(bean.getName())) {
                colorzhongdure= bean.getColor();
                zhongdurehigh = bean.getHigh_value();
                zhongdurelow = bean.getLow_value();
            }else if ("高热".equals(bean.getName())){
                colorgaore = bean.getColor();

            }
        }

    }

    // The device reports out-of-range readings as the strings "L" and "H" instead of numbers, so
    // they are labelled abnormal before any parsing.
    if ("L".equals(tem) || "H".equals(tem) ){
        BP_judge_tv.setText("异常值");
        BP_judge_tv.setTextColor(getResources().getColor(R.color.red));
    }else {
        // If any limit or colour is missing the label keeps its previous value, which after
        // onStartCheck is the reset "not judged" text.
        if (piandihigh == null || zhengchanglow == null || zhengchanghigh == null || direlow == null
                || direhigh == null || zhongdurelow == null || zhongdurehigh == null || colorlow == null
                || colorzhengchang == null || colordire == null || colorzhongdure == null || colorgaore == null) {
            return;
        }
        // Branches are tried in order and each range is inclusive. With normal configured as 36.1
        // to 37.3, a reading of "37.0" fails the low test and matches normal. A value falling
        // between two configured bands matches no branch and leaves the label unchanged. The
        // reading and every limit must parse as numbers, and each colour must be a string
        // Color.parseColor accepts.
        if (Double.parseDouble(tem) <= Double.parseDouble(piandihigh) ) {
            BP_judge_tv.setText("低");
            BP_judge_tv.setTextColor(Color.parseColor(colorlow));
        } else if (Double.parseDouble(tem) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(tem) <= Double.parseDouble(zhengchanghigh)) {
            BP_judge_tv.setText("正常");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));
        } else if (Double.parseDouble(tem) >= Double.parseDouble(direlow) && Double.parseDouble(tem) <= Double.parseDouble(direhigh)) {
            BP_judge_tv.setText("低热");
            BP_judge_tv.setTextColor(Color.parseColor(colordire));
        }else if (Double.parseDouble(tem) >= Double.parseDouble(zhongdurelow) && Double.parseDouble(tem) <= Double.parseDouble(zhongdurehigh)) {
            BP_judge_tv.setText("中度热");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhongdure));
        }else if (Double.parseDouble(tem) > Double.parseDouble(zhongdurehigh)) {
            BP_judge_tv.setText("高热");
            BP_judge_tv.setTextColor(Color.parseColor(colorgaore));
        }

    }

    }

    @Override
    public void initView() {
        super.initView();
        connect_fail_lin = findViewById(R.id.connect_fail_lin);
        connect_success_lin = findViewById(R.id.connect_success_lin);
        connect_status_success_lin = findViewById(R.id.connect_status_success_lin);
        connect_status_fail_lin = findViewById(R.id.connect_status_fail_lin);
        purchase_equip = findViewById(R.id.purchase_equipId);
        BP_sys_tv = (TextView) findViewById(R.id.bp_bloodPressure_sys_tv);
        BP_time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);
        BP_judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);
        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);
        TextView tv_bp = (TextView) findViewById(R.id.bp_tv);
        TextView bp_high_name = (TextView) findViewById(R.id.tv_bp_high);
        LinearLayout ll_bloodPressurelow = (LinearLayout) findViewById(R.id.ll_bp_lowId);
        View viewid = findViewById(R.id.viewId);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        // Pressure-specific views are hidden and labels renamed so the shared layout reads as a
        // temperature screen.
        getResources().getStringArray(R.array.bp_err_new);
        setTopTxt("体温测量");
        LinearLayout xuetangyi_layout = findViewById(R.id.hdc_xuetangyi_layout);
        View hdc_layout_line = findViewById(R.id.hdc_layout_line);
        hdc_layout_line.setVisibility(View.VISIBLE);
        xuetangyi_layout.setVisibility(View.GONE);
        bp_high_name.setText("体温");
        ll_bloodPressurelow.setVisibility(View.GONE);
        viewid.setVisibility(View.GONE);
        tv_bp.setText("体温判定");


        // Kept awake for the whole screen; onDestroy releases this lock.
        wakeLock.acquire();

    }

    @Override
    public void initData() {
        setInitValue();
        // The purchase button shows only when the app config's buy_device value is exactly "true";
        // the value must not be null.
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")){
            purchase_equip.setVisibility(View.VISIBLE);
        }else {
            purchase_equip.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the form to its idle state, dropping any held result and restoring the input button
     * to manual entry, which also ends its submit mode.
     */
    private void setInitValue() {
        BP_sys_tv.setText("0 ℃");
        BP_judge_tv.setText("未判定");
        BP_judge_tv.setTextColor(getResources().getColor(
                R.color.txt_judge));
        testTime = "";
        BP_time_tv.setText("");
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
        // Each action that would disturb a running measurement is refused with a toast while
        // testflag is set.
        if (id == R.id.reconnect_btn) {// 重新连接按钮
            if (testflag) {
                ToastUtil
                        .showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
                JalneNoAgent.connectDevice(48, new ConnectDeviceCallback());
            }

        } else if (id == R.id.input_btn) {// 输入数据
            // The input button doubles as a submit button once DeviceBreakSubmitData has
            // relabelled it, which it does only while mod holds a result, so submitData has a
            // model here.
            if ("提交数据".equals(input_btn.getText().toString())) {
                submitData();
            } else {
                intent.setClass(this, InputDataActivity.class);
                intent.putExtra("health_name",
                        "temperature");
                // Opens manual entry for the temperature type under request code 512.
                startActivityForResult(intent, 512);
            }
        } else if (id == R.id.retest_btn) {// 重新体检
            if (testflag) {
                ToastUtil
                        .showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
            }

        } else if (id == R.id.commit_btn) {// 提交数据
            if (testflag) {
                ToastUtil
                        .showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
            } else {

                // Submission needs a result with a non-empty value that is not the device's "L" or
                // "H" marker; anything else shows a toast instead.
                if (mod != null){

                    if (mod.getTem() != null && !mod.getTem().equals("")) {
                        if (mod.getTem().equals("L") || mod.getTem().equals("H")){
                            PopupUtil.toast("异常数据，请重新测量");
                        }else {
                            submitData();
                        }
                    } else {
                        ToastUtil.showShortToast(this, "您还未体检！");
                    }
                }else {
                    ToastUtil.showShortToast(this, "您还未体检！");
                }

            }

        } else if (id == R.id.back_btn) {
            backWithTestData();
        } else if (id == R.id.purchase_equipId) {
            if (callBack!=null){
                callBack.click();
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
            // Repeats the abnormal-value check because the relabelled input button reaches this
            // method without going through the commit checks.
            if ("L".equals(mod.getTem()) || "H".equals(mod.getTem())) {
                PopupUtil.toast("异常数据，请重新测量");
                return;
            }
            // The time is sent as yyyy-MM-dd HH:mm:00; mod must be non-null and its value numeric
            // when this is reached.
            HdcTemperatureTask.SubmitTemperatureData(Double.parseDouble(mod.getTem()), testTime + ":00", 1, callBack2);
    }

    /**
     * 提交体温检测数据回调
     */
    private final ApiCallBack2 callBack2 = new ApiCallBack2(TestTemperatureActivity.this) {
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
            Log.d("TAG","=="+"param==" +param.toString());
            ToastUtil.showLongToast(TestTemperatureActivity.this, "提交成功");
            setInitValue();
            mod= null;
            input_btn.setText("手工录入");
        }

    };


    /**
     * 提示数据尚未提交对话框
     */
    private boolean isAlert = false;

    private void BTDisconDataCommitDialog() {
        if (isAlert)
            return;
        isAlert = true;
    }

    /**
     * Disconnects the device, drops the static listener and releases the wake lock taken in
     * initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalneNoAgent.disConnectDevice();
        callBack = null;
        wakeLock.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so an unsubmitted reading can be caught before the screen
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回退处理，数据提交
     */
    private void backWithTestData() {
        // 如果正在测量，不能退出
        if (testflag) {
            ToastUtil.showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
            return;
        }
        // A held reading with a value routes to DataHasQuitDialog instead of closing; without one
        // the screen finishes at once.
        if (mod != null) {
            if (mod.getTem() != null && !mod.getTem().equals("")) {
                DataHasQuitDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * 断开连接数提交
     */
    private void DeviceBreakSubmitData() {
        // Offers resubmission after the link drops, but only when a result exists and a test time
        // has been displayed.
        if (mod != null && StringUtils.isNotBlank(BP_time_tv.getText().toString())) {
            input_btn.setText("提交数据");
        }
    }

    /* 异常状态显示处理 */
    Handler handler = new Handler() {
        // Every message first stops the timer thread; only message 4 is handled further, as a
        // connection timeout that dismisses progress, marks the read state failed and sets the
        // countdown to -1.
        public void handleMessage(Message msg) {
            closeThread();
            if (msg.what == 4) {
                missProcess(TestTemperatureActivity.this);
                isreadstate = 2;
                timeCount = -1;
                ToastUtil
                        .showLongToast(TestTemperatureActivity.this, "连接超时！！！");
            }
        }
    };

    /**
     * Read state goes 0 when a connection starts, 1 once connected, and 2 after a failure or
     * timeout.
     */
    private int timeCount = 15;
    private int isreadstate = 0;

    /**
     * 测量过程统一回调处理
     */
    private class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onStartCheck() {
            ToastUtils.show(TestTemperatureActivity.this, "开始测量");
            // Clears any previous result before a new measurement begins.
            setInitValue();
            testflag = true;

        }

        @Override
        public void onChecking(String receiveData, int checkState) {
            // Partial readings are shown live but not graded; only onCheckFinish stores and grades
            // a result.
            if (checkState == 48) {
                testflag = true;
                BP_sys_tv.setText(receiveData + " ℃");
            }
        }

        @Override
        public void onCheckError(int errorType, int deviceType) {
            testflag = false;
        }

        /**
         * 测量结束
         *
         * @param historyModel 测量结果
         * @param checkState   测量类别
         */
        @Override
        public void onCheckFinish(HealthModel historyModel, int checkState) {
            // 体温测量
            if (checkState == 48) {
                // Only state 48 is cast to the temperature model; a null result is not shown but
                // still clears testflag.
                mod = (HealthTemperatureModel) historyModel;//记录用户测量数据
                if (null != mod) {// 测量成功
                    showTestValue(mod);
                }
                testflag = false;

            }
        }

        @Override
        public void onStopCheck(int deviceType) {
            testflag = false;
        }
    }

    /**
     * 连接设备统一回调
     */
    private class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        /**
         * 当连接开始的时候调用
         */
        @Override
        public void onStartConnect() {
            // Cancelling the progress dialog disconnects the device, ending the connection
            // attempt.
            showProcess(TestTemperatureActivity.this, "连接设备中......");
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    JalneNoAgent.disConnectDevice();
                }
            });
            isreadstate = 0;
        }


        @Override
        public void onConnectSuccess(BluetoothDevice device, int deviceType) {
            missProcess(TestTemperatureActivity.this);
            connectSuccess();
            isreadstate = 1;

            // Measurement starts only from here, so readings flow only after a successful
            // connection.
            JalneNoAgent.checkData(48, new CheckDataCallback());
        }

        /**
         * 当连接失败的时候调用
         */
        @Override
        public void onConnectFail() {
            missProcess(TestTemperatureActivity.this);
            // A failure also clears testflag, since no measurement can continue without the
            // device.
            connectFail();
            testflag = false;
            isreadstate = 2;
            DeviceBreakSubmitData();
        }

        @Override
        public void onException(int errorCode) {

        }

        /**
         * 当连接停止的时候调用
         */
        @Override
        public void onStopConnect() {
            // Stopping or losing the connection keeps any finished reading and offers it for
            // submission through the input button.
            testflag = false;
            DeviceBreakSubmitData();
        }

        /**
         * 当设备断开连接的时候调用
         */
        @Override
        public void onDisconnect() {
            connectFail();
            testflag = false;
            DeviceBreakSubmitData();
        }


    }
}
