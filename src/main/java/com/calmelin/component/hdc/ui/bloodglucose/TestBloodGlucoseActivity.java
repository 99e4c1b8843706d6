/*
 * Drives a blood-glucose measurement screen. onCreate asks JalneNoAgent to connect to device code
 * 32, and ConnectDeviceCallback switches between the connected and failed panels. On success it
 * starts a reading through CheckDataCallback, which stores the finished result in mod and shows it
 * through showTestValue. JudgeBloodGlucose grades that value against low, normal and high bands
 * read from ComponentDao config. The user picks a time period from an action sheet, and submitData
 * turns that label into a code from 1 to 8 and sends the value through HdcBloodGlucoseTask, whose
 * callback resets the screen. While a reading is running, testflag blocks reconnect, retest,
 * commit and leaving the screen.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.OnListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodSugarModel;
import com.jalneno.health.model.HealthModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestBloodGlucoseActivity extends BaseTitleActivity implements View.OnClickListener {
    private LinearLayout connect_fail_lin, connect_success_lin;
    private LinearLayout purchase_equip;
    private LinearLayout connect_status_success_lin, connect_status_fail_lin;
    private TextView BP_sys_tv, BP_judge_tv, BP_time_tv, reconnect_btn, input_btn, retest_btn, commit_btn, bp_tv,
            tv_bp_high, tv_bp_low, bp_bloodPressure_dia_tv;
    private ImageView indicator;
    private Resources myResources;
    private MyAlertView alertView;
    private HealthBloodSugarModel mod;
    private Thread timer;
    /**
     * These three fields are only cleared in setInitValue and are never read here. testTime is the
     * one that carries data: showTestValue sets it and submitData sends it.
     */
    private String testValue = "";
    private String testJudge = "";
    private String testIsAlarm = "";
    private String testTime = "";
    /**
     * Set when a check starts or reports progress for code 32, and cleared on finish, error, stop,
     * disconnect or connect failure. onClick and backWithTestData read it to refuse actions while
     * the device is measuring.
     */
    private boolean testflag = false;
    private final boolean isCapture = true;
    /**
     * Colour and threshold strings for the non-fasting and fasting bands. JudgeBloodGlucose fills
     * them from config and keeps them between readings. A band that is missing from config leaves
     * its fields null, and judging is then skipped.
     */
    private String nonEcolorlow = null, nonEcolorzhengchang = null, colorguozhong = null;
    private String ecolorlow = null, ecolorzhengchanghigh = null, ecolorpiangao = null;
    private String nonEpiandihigh = null,
            nonEzhengchanghigh = null, nonEzhengchanglow = null;
    private String ehigh = null,
            ezhengchanghigh = null, ezhengchanglow = null;
    /**
     * Static, so it is shared by every instance of this screen. setCallBackListener sets it, the
     * purchase entry invokes it, and onDestroy sets it back to null so the listener does not
     * outlive the screen.
     */
    private static OnListener callBack;
    private String[] nibpERR;
    private int countdown = 15;
    /**
     * Connection progress: 0 when a connect starts, 1 after it succeeds, 2 after a failure or a
     * 0x04 message.
     */
    private int isreadstate = 0;

    /**
     * Each message first stops the timer thread. Only message code 0x04 then dismisses the
     * progress dialog, marks the read as ended (isreadstate 2, countdown -1) and shows the timeout
     * toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeThread();
            if (msg.what == 0x04) {
                missProcess(TestBloodGlucoseActivity.this);
                isreadstate = 2;
                countdown = -1;
                ToastUtil.showLongToast(TestBloodGlucoseActivity.this, "连接超时！！！");
            }
        }
    };

    public static void setCallBackListener(OnListener back) {
        callBack = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bloodpressure);
        // Connection starts as soon as the layout is set. The same call with a fresh callback is
        // reused by the reconnect button.
        JalneNoAgent.connectDevice(32, new ConnectDeviceCallback());
    }

    /**
     * Interrupts the timer and drops the reference, so calling this again is harmless when no
     * timer is set.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    /**
     * The status header and the body panel change together, so the success and failure views are
     * never shown at the same time.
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

    /**
     * The time is the phone's clock at the moment the result arrives, to the minute. submitData
     * later adds ":00" to make it a full timestamp. Judging reads the mod field, which
     * onCheckFinish has already set to the same object.
     */
    private void showTestValue(HealthBloodSugarModel m) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        testTime = sdf.format(date);
        BP_sys_tv.setText(m.getBloodSugar() + " mmol/L");
        BP_time_tv.setText(testTime);
        JudgeBloodGlucose();
    }

    /**
     * 根据配置的空腹/非空腹阈值判定血糖
     */
    private void JudgeBloodGlucose() {
        // Thresholds are read from the config again on every judgement and are only used when the
        // config entry has the expected name. Otherwise the fields keep their earlier values or
        // stay null, and a reading is then left unjudged.
        if (ComponentDao.getBloodglucoseNonEConfigInfo().getValues().size() > 0
                && "非空腹".equals(ComponentDao.getBloodglucoseNonEConfigInfo().getName())) {
            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean item : ComponentDao.getBloodglucoseNonEConfigInfo()
                    .getValues()) {
                if ("偏低".equals(item.getName())) {
                    nonEcolorlow = item.getColor();
                    nonEpiandihigh = item.getHigh_value();
                } else if ("正常".equals(item.getName())) {
                    nonEcolorzhengchang = item.getColor();
                    nonEzhengchanghigh = item.getHigh_value();
                    nonEzhengchanglow = item.getLow_value();
                } else if ("偏高".equals(item.getName())) {
                    colorguozhong = item.getColor();
                }
            }
        }
        if (ComponentDao.getBloodglucoseEConfigInfo().getValues().size() > 0
                && "空腹".equals(ComponentDao.getBloodglucoseEConfigInfo().getName())) {
            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean item : ComponentDao.getBloodglucoseEConfigInfo()
                    .getValues()) {
                if ("偏低".equals(item.getName())) {
                    ecolorlow = item.getColor();
                    ehigh = item.getHigh_value();
                } else if ("正常".equals(item.getName())) {
                    ecolorzhengchanghigh = item.getColor();
                    ezhengchanghigh = item.getHigh_value();
                    ezhengchanglow = item.getLow_value();
                } else if ("偏高".equals(item.getName())) {
                    ecolorpiangao = item.getColor();
                }
            }
        }

        // The device can report "L" or "H" instead of a number. These are marked abnormal here,
        // before any Double.valueOf call could fail on them.
        if ("L".equals(mod.getBloodSugar()) || "H".equals(mod.getBloodSugar())) {
            BP_judge_tv.setText("异常值");
            BP_judge_tv.setTextColor(getResources().getColor(R.color.red));
        } else {
            // type is set only by submitData, where 1 means the "空腹" period. Until a submit
            // happens it stays 0, so a fresh reading is graded with the non-fasting bands. Any
            // other type also uses those bands.
            if (type == 1) {
                if (ehigh == null || ezhengchanglow == null || ezhengchanghigh == null
                        || ecolorlow == null || ecolorzhengchanghigh == null || ecolorpiangao == null) {
                    // If any fasting threshold or colour is missing, the method returns and the
                    // label keeps its "未判定" text from setInitValue.
                    return;
                }
                // Bands are tested in order: low, then normal, then high. For example, with a low
                // band up to 3.9 and a normal band from 4.4 to 6.1, a reading of 3.5 is graded low
                // and 5.0 is graded normal.
                if (Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(ehigh)) {
                    BP_judge_tv.setText("偏低");
                    BP_judge_tv.setTextColor(Color.parseColor(ecolorlow));
                } else if (Double.valueOf(mod.getBloodSugar()) >= Double.valueOf(ezhengchanglow)
                        && Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(ezhengchanghigh)) {
                    BP_judge_tv.setText("正常");
                    BP_judge_tv.setTextColor(Color.parseColor(ecolorzhengchanghigh));
                } else if (Double.valueOf(mod.getBloodSugar()) > Double.valueOf(ezhengchanglow)) {
                    BP_judge_tv.setText("偏高");
                    BP_judge_tv.setTextColor(Color.parseColor(ecolorpiangao));
                }
            } else {
                // The same three-band grading as the fasting branch, using the non-fasting fields.
                if (nonEpiandihigh == null || nonEzhengchanglow == null || nonEzhengchanghigh == null
                        || nonEcolorlow == null || nonEcolorzhengchang == null || colorguozhong == null) {
                    return;
                }
                if (Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(nonEpiandihigh)) {
                    BP_judge_tv.setText("偏低");
                    BP_judge_tv.setTextColor(Color.parseColor(nonEcolorlow));
                } else if (Double.valueOf(mod.getBloodSugar()) >= Double.valueOf(nonEzhengchanglow)
                        && Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(nonEzhengchanghigh)) {
                    BP_judge_tv.setText("正常");
                    BP_judge_tv.setTextColor(Color.parseColor(nonEcolorzhengchang));
                } else if (Double.valueOf(mod.getBloodSugar()) > Double.valueOf(nonEzhengchanglow)) {
                    BP_judge_tv.setText("偏高");
                    BP_judge_tv.setTextColor(Color.parseColor(colorguozhong));
                }
            }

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
        tv_bp_low = (TextView) findViewById(R.id.tv_bp_low);
        bp_bloodPressure_dia_tv = (TextView) findViewById(R.id.bp_bloodPressure_dia_tv);
        indicator = (ImageView) findViewById(R.id.indicator);
        findViewById(R.id.hdc_layout_line).setVisibility(View.GONE);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);

        // The error strings are loaded but not used in any code shown here.
        myResources = getResources();
        nibpERR = myResources.getStringArray(R.array.bp_err_new);

        setTopTxt("血糖测量");

        // The wake lock is held for the whole life of the screen and released in onDestroy.
        this.wakeLock.acquire();

        tv_bp_high.setText("血糖");
        tv_bp_low.setText("时间段");
        bp_bloodPressure_dia_tv.setText("请选择");
        bp_bloodPressure_dia_tv.setPadding(0, 0, 0, 0);
        indicator.setVisibility(View.VISIBLE);

        bp_tv.setText("血糖判定");
    }

    @Override
    public void initData() {
        setInitValue();
        // The config value is compared as the string "true", so any other text, including
        // different letter case, hides the purchase entry.
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.VISIBLE);
        } else {
            purchase_equip.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the displayed reading and sets mod to null. After this, commit and back act as if
     * nothing was measured. It also resets input_btn to its manual-entry label.
     */
    private void setInitValue() {
        BP_sys_tv.setText("0 mmol");
        BP_judge_tv.setText("未判定");
        BP_judge_tv.setTextColor(getResources().getColor(R.color.txt_judge));
        testValue = "";
        testJudge = "";
        testIsAlarm = "";
        testTime = "";
        mod = null;
        BP_time_tv.setText("");
        input_btn.setText("手工录入");
    }

    @Override
    public void initListener() {
        retest_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        reconnect_btn.setOnClickListener(this);
        input_btn.setOnClickListener(this);
        bp_bloodPressure_dia_tv.setOnClickListener(this);
        indicator.setOnClickListener(this);
        purchase_equip.setOnClickListener(this);
        setBackBtnOnClick(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.reconnect_btn:
                if (testflag) {
                    ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                } else {
                    JalneNoAgent.connectDevice(32, new ConnectDeviceCallback());
                }
                break;
            case R.id.indicator:
            case R.id.bp_bloodPressure_dia_tv:
                SelectTimePeriod();
                break;
            case R.id.input_btn:
                // input_btn has two modes chosen by its label. "提交数据" submits the current reading,
                // and any other label opens manual entry with request code 512.
                if ("提交数据".equals(input_btn.getText().toString())) {
                    // "请选择" is the placeholder from initView, so matching it means no time period
                    // has been picked yet.
                    if (!"请选择".equals(bp_bloodPressure_dia_tv.getText().toString())) {
                        submitData();
                    } else {
                        ToastUtil.showLongToast(this, "时间段不能为空");
                    }
                } else {
                    intent.setClass(this, InputDataActivity.class);
                    intent.putExtra("health_name", "bloodGlucose");
                    startActivityForResult(intent, 512);
                }
                break;
            case R.id.retest_btn:
                if (testflag) {
                    ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                } else {
                    // Retest only clears the screen. A new reading comes when the device starts
                    // its next check.
                    setInitValue();
                }
                break;
            case R.id.commit_btn:
                if (testflag) {
                    ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                } else {
                    if (mod != null) {
                        // A reading counts as present only if mod exists and its value is
                        // non-empty. A period must also be chosen before submitData runs.
                        if (!mod.getBloodSugar().equals("") && mod.getBloodSugar() != null) {
                            if (!"请选择".equals(bp_bloodPressure_dia_tv.getText().toString())) {
                                submitData();
                            } else {
                                ToastUtil.showLongToast(this, "时间段不能为空");
                            }
                        } else {
                            ToastUtil.showShortToast(this, "您还未体检！");
                        }
                    } else {
                        ToastUtil.showShortToast(this, "您还未体检！");
                    }
                }
                break;
            case R.id.purchase_equipId:
                if (callBack != null) {
                    callBack.click();
                }
                break;
            // The title back button and the hardware back key both go through backWithTestData, so
            // both are blocked the same way during a measurement.
            case R.id.back_btn:
                backWithTestData();
                break;
        }
    }

    /**
     * The period code for the last submission, from 1 to 8. JudgeBloodGlucose also reads it to
     * choose between the fasting and non-fasting bands.
     */
    private int type = 0;
    private final AlertOnItemClickListener listener2 = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // The positions follow the order of the array built in SelectTimePeriod, so the two
            // lists must change together.
            if (position == 0) {
                bp_bloodPressure_dia_tv.setText("空腹");
            } else if (position == 1) {
                bp_bloodPressure_dia_tv.setText("早餐前");
            } else if (position == 2) {
                bp_bloodPressure_dia_tv.setText("早餐后");
            } else if (position == 3) {
                bp_bloodPressure_dia_tv.setText("午餐前");
            } else if (position == 4) {
                bp_bloodPressure_dia_tv.setText("午餐后");
            } else if (position == 5) {
                bp_bloodPressure_dia_tv.setText("晚餐前");
            } else if (position == 6) {
                bp_bloodPressure_dia_tv.setText("晚餐后");
            } else if (position == 7) {
                bp_bloodPressure_dia_tv.setText("睡前");
            }
        }
    };

    private void SelectTimePeriod() {
        alertView = new MyAlertView(null, null, "取消", null, new String[]{"空腹", "早餐前", "早餐后", "午餐前", "午餐后",
                "晚餐前", "晚餐后", "睡前",}, this, MyAlertView.Style.ActionSheet, listener2);
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * A wait dialog is shown for the duration of the request. On success the screen is cleared and
     * mod set to null, so the same reading cannot be submitted twice.
     */
    private final ApiCallBack2 callBack2 = new ApiCallBack2(this) {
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
            ToastUtil.showLongToast(TestBloodGlucoseActivity.this, "提交成功");
            setInitValue();
            mod = null;
            input_btn.setText("手工录入");
        }
    };

    private void submitData() {
        // The label is mapped to a code: "空腹" is 1 and the meal and sleep periods are 2 to 8 in
        // the order of the picker. An unknown label leaves type at its previous value.
        String cuji = bp_bloodPressure_dia_tv.getText().toString();
        if ("空腹".equals(cuji)) {
            type = 1;
        } else if ("早餐前".equals(cuji)) {
            type = 2;
        } else if ("早餐后".equals(cuji)) {
            type = 3;
        } else if ("午餐前".equals(cuji)) {
            type = 4;
        } else if ("午餐后".equals(cuji)) {
            type = 5;
        } else if ("晚餐前".equals(cuji)) {
            type = 6;
        } else if ("晚餐后".equals(cuji)) {
            type = 7;
        } else if ("睡前".equals(cuji)) {
            type = 8;
        }

        // "L" and "H" are not sent, because Double.parseDouble would throw on them.
        if (mod.getBloodSugar().equals("L") || mod.getBloodSugar().equals("H")) {
            PopupUtil.toast("异常数据，请重新测量");
        } else {
            // The value is sent as a double with the capture time to the second, the constant 1
            // and the period code.
            HdcBloodGlucoseTask.SubmitBloodGlucoseData(Double.parseDouble(mod.getBloodSugar()), testTime + ":00", 1, type,
                    callBack2);
        }
    }

    private class ConnectDeviceCallback implements RSCnnectDeviceCallback {
        @Override
        public void onStartConnect() {
            showProcess(TestBloodGlucoseActivity.this, "连接设备中......");

            // If the user cancels the connecting dialog, the device is disconnected.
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
            missProcess(TestBloodGlucoseActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;
            // On every way the connection can end, the button switches to submit mode if a reading
            // was already shown.
            DeviceBreakSubmitData();
        }

        @Override
        public void onStopConnect() {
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
        public void onConnectSuccess(BluetoothDevice device, int Type) {
            missProcess(TestBloodGlucoseActivity.this);
            connectSuccess();

            isreadstate = 1;
            // The check is started only after a successful connect, with the same code 32 that the
            // check callbacks filter on.
            JalneNoAgent.checkData(32, new CheckDataCallback());
        }

        @Override
        public void onException(int arg0) {
        }
    }

    /**
     * 设备断开或连接失败时，若已有测量数据，将按钮切换为提交数据
     */
    private void DeviceBreakSubmitData() {
        // Requires mod and a non-blank time text, which are both set only after showTestValue has
        // shown a reading.
        if (mod != null) {
            if (StringUtils.isNotBlank(BP_time_tv.getText().toString())) {
                input_btn.setText("提交数据");
            }
        }
    }

    private class CheckDataCallback implements RSCheckDataCallback {
        @Override
        public void onStartCheck() {
            // Starting a new check clears any earlier reading first, so mod only ever holds the
            // latest result.
            setInitValue();
            testflag = true;
        }

        @Override
        public void onCheckError(int arg0, int arg1) {
            testflag = false;
        }

        @Override
        public void onChecking(String arg0, int mode_type) {
            if (mode_type == 32) {
                testflag = true;
            }
        }

        @Override
        public void onCheckFinish(HealthModel data, int type) {
            // This parameter hides the field type. Only results for code 32 are stored and shown.
            if (type == 32) {
                mod = (HealthBloodSugarModel) data;
                if (mod != null) {
                    showTestValue(mod);
                }
                testflag = false;
            }
        }

        @Override
        public void onStopCheck(int arg0) {
            testflag = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalneNoAgent.disConnectDevice();
        callBack = null;
        this.wakeLock.release();
    }

    /**
     * Set the first time BTDisconDataCommitDialog runs; every later call then returns at once.
     */
    private boolean isAlert = false;

    private void BTDisconDataCommitDialog() {
        if (isAlert) {
            return;
        }
        isAlert = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving the screen always goes through the reading checks
        // in backWithTestData.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backWithTestData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backWithTestData() {
        if (testflag) {
            ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                // With a non-empty reading, the quit dialog is shown instead of finishing the
                // screen directly. Otherwise the screen finishes.
                if (!mod.getBloodSugar().equals("") && mod.getBloodSugar() != null) {
                    // 有测量数据
                    DataHasQuitDialog();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

}
