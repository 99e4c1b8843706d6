/*
 * Runs a heart-rate measurement screen: onCreate asks JalneNoAgent to connect device type 64, and
 * ConnectDeviceCallback switches the connect panels and, on success, starts the waveform drawing
 * thread and requests data through CheckDataCallback. CheckDataCallback raises testflag while a
 * reading is in progress and, when a type-64 result arrives, stores it in mod and shows pulse,
 * time and a band chosen by JudgeEcg from config held by ComponentDao. Reconnect, retest, commit
 * and back all refuse to act while testflag is set. Commit sends mod's pulse through
 * HdcEletrocridoTask, and callBack2 resets the screen once the server accepts it.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.OnListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
import com.calmelin.component.hdc.util.ToastUtil;
import com.calmelin.component.hdc.widget.draw.DrawThreadPC300;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthECGModel;
import com.jalneno.health.model.HealthModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestEcgActivity extends BaseTitleActivity implements View.OnClickListener {
    private LinearLayout connect_success_lin;
    private LinearLayout connect_status_success_lin;
    private LinearLayout connect_fail_lin;
    private LinearLayout connect_status_fail_lin;
    private LinearLayout purchase_equip;
    private LinearLayout ll_bp_lowId,ll_ecg;
    private Resources myResources;
    private String[] nibpERR;
    private TextView BP_sys_tv;
    private TextView BP_time_tv;
    private TextView BP_judge_tv;
    private TextView bp_tv,tv_bp_high;
    private View viewId;
    private TextView reconnect_btn;
    private TextView input_btn;
    private DrawThreadPC300 drawRunablePC300;
    private Thread drawThread;
    private Thread timer;
    private TextView retest_btn;
    private TextView commit_btn;
    private HealthECGModel mod;
    private String testValue = "";
    private String testJudge = "";
    private String testIsAlarm = "";
    private String testTime = "";
    /**
     * Set in onStartCheck and onChecking, and cleared on finish, check error, stop check, connect
     * failure, disconnect and stop connect; reconnect, retest, commit and back each show a wait
     * toast instead of acting while it is true.
     */
    private boolean testflag = false;// 测量进行中
    private final boolean isCapture = true;
    /**
     * Static so a caller can register it before the activity exists; onDestroy sets it back to
     * null so the static field stops referring to the listener once the screen is gone. Only the
     * purchase panel's click reads it.
     */
    private static OnListener callBack;
    /**
     * Colour and bound strings copied from the config entries by JudgeEcg; they start null and
     * keep their last values between calls, since nothing here resets them.
     */
    private String colorguoman = null;
    private String colorzhengchang = null;
    private String colorshaoman = null;
    private String colorshaokuai = null;
    private String colorguokuai = null;
    private String guomanhigh = null;
    private String shaomanhigh = null;
    private String shaomanlow = null;
    private String zhengchanghigh = null;
    private String zhengchanglow = null;
    private String shaokuaihigh = null;
    private String shaokuailow = null;
    int countdown = 15;
    private int isreadstate = 0;// 0 连接中 1 已连接 2 连接失败

    /**
     * Must be called before the user taps the purchase panel for that tap to do anything; a later
     * call replaces the earlier listener.
     */
    public static void setCallBackListener(OnListener callback) {
        callBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ecg);
        // The connection starts right after the layout is set, and its outcome arrives through
        // ConnectDeviceCallback; the same code 64 is passed to checkData and compared in
        // onCheckFinish, onChecking and onStopCheck.
        JalneNoAgent.connectDevice(64, new ConnectDeviceCallback());
    }

    /**
     * Interrupts and drops the timer thread if one is set; with timer null it does nothing.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void connectSuccess() {
        connect_status_success_lin.setVisibility(View.VISIBLE);
        connect_status_fail_lin.setVisibility(View.GONE);
        connect_fail_lin.setVisibility(View.GONE);
        connect_success_lin.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void connectFail() {
        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
    }

    private void showTestValue(HealthECGModel model) {
        // The time is stamped when the result is shown, to the minute; submitData later sends this
        // same string, and setInitValue clears it.
        testTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        BP_sys_tv.setText(model.getPulse() + " 次/min");
        Log.e("TAG", "心电：" + model.getEcg_result());
        BP_time_tv.setText(testTime);
        JudgeEcg(model.getPulse());
    }

    /**
     * First copies, from the config entry named "心率", the colour and bounds of five bands matched
     * by their exact names, then, only when all twelve strings are present, tests the pulse band
     * by band from the lowest. The first band uses only guomanhigh as an inclusive upper bound,
     * the last band only requires the pulse to exceed shaokuaihigh, and the middle three use
     * inclusive low and high bounds. The pulse and every bound must parse with Double.parseDouble.
     */
    private void JudgeEcg(String Pulse) {
        // The loop runs only when the config has values and its name is "心率"; otherwise the fields
        // keep whatever an earlier call stored.
        if (ComponentDao.getElectrocardioConfigInfo().getValues().size() > 0) {
            if ("心率".equals(ComponentDao.getElectrocardioConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean s : ComponentDao.getElectrocardioConfigInfo().getValues()) {
                    // Each name fills only its own fields; a name seen twice overwrites the
                    // earlier entry's values and unknown names are ignored. The "过慢" entry carries
                    // no low bound and "过快" supplies only a colour.
                    if ("过慢".equals(s.getName())) {
                        colorguoman = s.getColor();
                        guomanhigh = s.getHigh_value();
                    } else if ("稍慢".equals(s.getName())) {
                        colorshaoman = s.getColor();
                        shaomanhigh = s.getHigh_value();
                        shaomanlow = s.getLow_value();
                    } else if ("正常".equals(s.getName())) {
                        colorzhengchang = s.getColor();
                        zhengchanghigh = s.getHigh_value();
                        zhengchanglow = s.getLow_value();
                    } else if ("稍快".equals(s.getName())) {
                        colorshaokuai = s.getColor();
                        shaokuaihigh = s.getHigh_value();
                        shaokuailow = s.getLow_value();
                    } else if ("过快".equals(s.getName())) {
                        colorguokuai = s.getColor();
                    }
                }
            }
        }
        // If any value is missing, the judgement label keeps its current text and colour.
        if (guomanhigh == null || shaomanlow == null || shaomanhigh == null || zhengchanglow == null
                || zhengchanghigh == null || shaokuailow == null || shaokuaihigh == null
                || colorguoman == null || colorshaoman == null || colorzhengchang == null
                || colorshaokuai == null || colorguokuai == null) {
            return;
        }
        // Example with bounds 50, 51–59, 60–100, 101–120: pulse "75" fails the first two tests and
        // lands in the third, showing "正常"; "130" passes only the last test. A pulse between two
        // bands, such as 59.5, matches no branch and leaves the label unchanged. Colour strings go
        // to Color.parseColor, which accepts forms such as "#RRGGBB".
        if (Double.parseDouble(Pulse) <= Double.parseDouble(guomanhigh)) {
            BP_judge_tv.setText("过慢");
            BP_judge_tv.setTextColor(Color.parseColor(colorguoman));
        } else if (Double.parseDouble(Pulse) >= Double.parseDouble(shaomanlow) && Double.parseDouble(Pulse) <= Double.parseDouble(shaomanhigh)) {
            BP_judge_tv.setText("稍慢");
            BP_judge_tv.setTextColor(Color.parseColor(colorshaoman));
        } else if (Double.parseDouble(Pulse) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(Pulse) <= Double.parseDouble(zhengchanghigh)) {
            BP_judge_tv.setText("正常");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));
        } else if (Double.parseDouble(Pulse) >= Double.parseDouble(shaokuailow) && Double.parseDouble(Pulse) <= Double.parseDouble(shaokuaihigh)) {
            BP_judge_tv.setText("稍快");
            BP_judge_tv.setTextColor(Color.parseColor(colorshaokuai));
        } else if (Double.parseDouble(Pulse) > Double.parseDouble(shaokuaihigh)) {
            BP_judge_tv.setText("过快");
            BP_judge_tv.setTextColor(Color.parseColor(colorguokuai));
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
        ll_ecg = (LinearLayout) findViewById(R.id.ll_ecg);
        viewId = findViewById(R.id.viewId);
        drawRunablePC300 = (DrawThreadPC300) findViewById(R.id.realpaly_pc300_view_draw);
        // The view itself is the Runnable; the thread is started only in onConnectSuccess.
        drawThread = new Thread(drawRunablePC300, "DrawPC300SNT");
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        myResources = getResources();
        nibpERR = myResources.getStringArray(R.array.bp_err_new);
        setTopTxt("心电测量");
        // Paired with the release in onDestroy.
        wakeLock.acquire();
        tv_bp_high.setText("心率");
        ll_ecg.setVisibility(View.VISIBLE);
        ll_bp_lowId.setVisibility(View.GONE);
        viewId.setVisibility(View.GONE);
        bp_tv.setText("心率判定");
    }

    @Override
    public void initData() {
        // Resets the display first, then shows the purchase panel only when buy_device is exactly
        // the string "true"; any other value, including "TRUE", hides it.
        setInitValue();
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.VISIBLE);
        } else {
            purchase_equip.setVisibility(View.GONE);
        }
    }

    @SuppressLint("UseValueOf")
    private void setInitValue() {
        BP_sys_tv.setText("0 bpm");
        BP_time_tv.setText("");
        BP_judge_tv.setText("未判定");
        BP_judge_tv.setTextColor(getResources().getColor(R.color.txt_judge));
        testValue = "";
        testJudge = "";
        testIsAlarm = "";
        testTime = "";
        drawRunablePC300.cleanWaveData();
        mod = null;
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

    @SuppressLint("UseValueOf")
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Commit and input share one path: a result is sent only when mod exists and its ecg
        // result is a non-empty string, otherwise a short toast appears. The title's back button
        // routes to the same check as the hardware back key.
        int id = v.getId();
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                // Resetting before reconnecting keeps values from the previous session off the
                // screen while the new connection runs.
                setInitValue();
                JalneNoAgent.connectDevice(64, new ConnectDeviceCallback());
            }
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
            }
        } else if (id == R.id.commit_btn || id == R.id.input_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                if (mod != null) {
                    if (mod.getEcg_result() != null && !mod.getEcg_result().equals("")) {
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
            if (null != callBack) {
                callBack.click();
            }
        }
    }

    private void submitData() {
        // Sends the pulse as a number and testTime with ":00" appended, so the minute-precision
        // stamp gains a seconds field; callBack2 handles the reply. It relies on mod being
        // non-null, which onClick checks first.
        HdcEletrocridoTask.SubmitEletrocridoData(Double.parseDouble(mod.getPulse()), testTime + ":00", 1, callBack2);
    }

    /**
     * Shows a wait dialog for the life of the request. Only onMsgSuccess clears the result here,
     * so after any other outcome mod is kept and the user can commit again.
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
            ToastUtil.showLongToast(TestEcgActivity.this, "提交成功");
            setInitValue();
            mod = null;
        }
    };


    private boolean isAlert = false;

    /**
     * Sets isAlert on the first call; every later call returns at once, since nothing in this
     * class clears the flag.
     */
    private void BTDisconDataCommitDialog() {
        if (isAlert) {
            return;
        }
        isAlert = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalneNoAgent.disConnectDevice();
        callBack = null;
        wakeLock.release();
    }

    /**
     * Drives the connection panels and isreadstate; a successful connection immediately starts a
     * data check and the drawing thread.
     */
    private class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        @Override
        public void onStartConnect() {
            showProcess(TestEcgActivity.this, "连接设备中......");
            // Cancelling the progress dialog aborts the connection attempt through
            // disConnectDevice.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    JalneNoAgent.disConnectDevice();
                }
            });
            isreadstate = 0;
        }

        @Override
        public void onConnectSuccess(BluetoothDevice device, int type) {
            missProcess(TestEcgActivity.this);
            connectSuccess();
            isreadstate = 1;
            JalneNoAgent.checkData(64, new CheckDataCallback());
            // After a reconnect the thread is normally still running, and calling start again
            // would throw IllegalThreadStateException; the check skips the call in that case.
            if (!drawThread.isAlive()) {
                drawThread.start();
            }
        }

        @Override
        public void onConnectFail() {
            missProcess(TestEcgActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;

        }

        @Override
        public void onDisconnect() {
            connectFail();
            testflag = false;
        }

        @Override
        public void onStopConnect() {
            testflag = false;
        }

        @Override
        public void onException(int type) {

        }

    }

    /**
     * Tracks measurement progress through testflag and delivers the finished result into mod.
     */
    private class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onStartCheck() {
            // Each new check wipes the previous result and waveform before testflag is raised.
            setInitValue();
            testflag = true;
        }

        @Override
        public void onCheckFinish(HealthModel model, int type) {
            // Results of any other type are ignored, and testflag is left as it was.
            if (type == 64) {
                // The cast assumes a type-64 model is a HealthECGModel; a null result skips the
                // display but still clears testflag.
                mod = (HealthECGModel) model;
                if (mod != null) {
                    showTestValue(mod);
                }
                testflag = false;
            }

        }

        @Override
        public void onCheckError(int type, int error) {
            // Any check error, whatever its type, switches to the failure panels without
            // disconnecting.
            connectFail();
            testflag = false;
        }

        @Override
        public void onChecking(String data, int type) {
            if (type == 64) {
                testflag = true;
            }
        }

        @Override
        public void onStopCheck(int type) {
            if (type == 64) {
                testflag = false;
                drawRunablePC300.cleanWaveData();
            }
        }

    }

    // 重写系统的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling never closes the activity;
        // backWithTestData decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * During a measurement this only shows the wait toast. Otherwise it finishes at once when
     * there is no result or its ecg result is empty, and calls DataHasQuitDialog instead of
     * finishing when a non-empty result is held.
     */
    private void backWithTestData() {
        if (testflag) {
            ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                if (mod.getEcg_result() == null || mod.getEcg_result().equals("")) {
                    finish();
                } else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }

        }
    }
}
