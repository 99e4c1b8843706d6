/*
 * Deactivates the logged-in patient account after SMS verification. The dialog shows the stored
 * phone, asks the server for a code and runs a 60-second countdown on the code button. The
 * countdown works through a Timer whose task posts message codes to a Handler that changes the
 * button. Submitting the typed code calls the deactivate request; on success the local login data
 * is cleared, earlier activities are closed and the login screen is opened. A code must be
 * requested and entered before the confirm button can succeed.
 */
package com.valdevia.internet.patient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.ui.activity.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DisablePatientDialog extends Dialog {
    private Activity mActivity;
    protected TextView tvPhone;
    protected EditText etCaptcha;
    protected Button btnAgreeno;
    protected Button btnAgree;
    protected Button btnGetCaptcha;
    private boolean isSended = false;
    /**
     * 发送验证码
     */
    private Timer mTimer;
    /**
     * Seconds left in the countdown; it is decremented on the timer thread and shown through the
     * handler.
     */
    private int ticketCount;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * dialog, normally the main thread, where views may be changed.
     */
    private Handler handler = new MyHandler();

    public DisablePatientDialog(Activity activity) {
        super(activity, R.style.quick_option_dialog);
        this.mActivity = activity;
        init();
    }

    private void init() {
        // Back presses and outside taps cannot close the dialog; only the cancel button or a
        // successful deactivation dismisses it.
        setCancelable(false);

        // This must come before setContentView at the end of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_disable_patient, null);
        tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        etCaptcha = (EditText) view.findViewById(R.id.etCaptcha);
        btnGetCaptcha = (Button) view.findViewById(R.id.btnGetCaptcha);
        btnAgreeno = (Button) view.findViewById(R.id.btnAgreeno);
        btnAgree = (Button) view.findViewById(R.id.btnAgree);

        tvPhone.setText("账    号：" + UserDao.getPatientPhone());

        btnGetCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRegCaptCha();
            }
        });
        btnAgreeno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disablePatient();

            }
        });


        setContentView(view);
    }

    private void disablePatient() {
        // An empty or blank code stops here with a toast and never reaches the server.
        if (StringUtils.isBlank(etCaptcha.getText().toString())) {
            PopupUtil.toast("请输入验证码");
            return;
        }
        LoginTask.DisablePatient(UserDao.getPatientPhone(), etCaptcha.getText().toString(), new ApiCallBack2(this) {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                PopupUtil.toast("注销成功");
                // On success the local login state is wiped and old activities are closed, then
                // the login screen is opened from the host activity, which is finished along with
                // this dialog.
                UserDao.setIsNotFirstLogin(true);
                UserDao.cleaAllLogininfo();

                UserDao.setLoginId("");

                AppManager.getAppManager().finishOldActivity();
                Intent intent = new Intent(MyApplication.CONTEXT, LoginActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
                DisablePatientDialog.this.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog is shown on start and hidden on finish, bracketing the request.
                WaitDialog.show(mActivity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitDialog.hide(mActivity);
            }
        });
    }


    private void getRegCaptCha() {

        // The code is sent to the stored area code and phone; the 60-second countdown starts only
        // when this succeeds.
        LoginTask.getCaptcha(UserDao.getAreaCode(), UserDao.getPatientPhone(), new ApiCallBack2(this) {

            @Override
            public void onMsgSuccess(Object userInfo) {
                super.onMsgSuccess(userInfo);
                PopupUtil.toast("验证码已发送，请短信查收");
                startCount();
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                // Failure and error both stop any running timer and restore the button, so the
                // user can request a code again.
                super.onMsgFailure(errorMsg);
                recycleTimer();
                resetButton();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                resetButton();
                recycleTimer();
            }
        });
    }



    private void startCount() {
        // Cancelling first keeps two timer tasks from both decrementing the same counter when a
        // new code is requested.
        recycleTimer();
        ticketCount = 60;
        mTimer = new Timer();
        MTimerTask timerTask = new MTimerTask();
        // With delay 0 and a 1000 ms period, the first tick runs at once and shows 59s. Tick 60
        // shows 0s, and tick 61, about 60 seconds in, drops the count to -1 and resets the button.
        mTimer.schedule(timerTask, 0, 1000);
        btnGetCaptcha.setSelected(true);
    }

    private void recycleTimer() {
        // Does nothing when no timer is running, so every path can call it.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void resetButton() {
        isSended = false;
        btnGetCaptcha.setSelected(false);
        btnGetCaptcha.setText("获取验证码");
    }

    @Override
    protected void onStop() {
        // Stops the ticking when the dialog stops, so the task posts no further messages for it.
        recycleTimer();
        Logger.e("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& onStop！！！！！！");
        super.onStop();
    }

    /**
     * Turns the timer's message codes into button changes on the handler's thread.
     */
    private final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    /**
                     * 显示倒计时
                     */
                    btnGetCaptcha.setText(ticketCount + "s");
                    break;
                case 1:
                    /**
                     * 倒计时结束，恢复获取验证码按钮
                     */
                    resetButton();
                    recycleTimer();
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's own background thread, so it never touches views. It only posts message
     * 2 while counting and message 1 once the count goes below zero.
     */
    private class MTimerTask extends TimerTask {

        @Override
        public void run() {
            ticketCount--;
            if (ticketCount < 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }
}
