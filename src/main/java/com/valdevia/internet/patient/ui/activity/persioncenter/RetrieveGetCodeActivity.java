/*
 * Lets the user request an SMS verification code for a phone number and area code, then checks
 * that code before opening the password screen. The get-code button calls LoginTask.getCaptcha. On
 * success, a Timer counts down from 60 once a second and updates the button text on the UI thread
 * until the button resets. isSended blocks repeated requests while one is pending or counting
 * down, and resetButton clears it. Submit validates the input and calls checkCaptcha. That starts
 * RetrievePasswordActivity with request code 1, and a RESULT_OK from it is passed on to this
 * activity's caller.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.net.LoginTask;

import java.util.Timer;
import java.util.TimerTask;

public class RetrieveGetCodeActivity extends BaseTitleActivity {

    // 手机号
    public static final String EXTRA_PHONE = "phone_number";
    /**
     * Key under which RetrievePasswordActivity returns the new password in reset mode;
     * onActivityResult forwards that intent to this activity's caller unchanged.
     */
    public static final String EXTRA_PASSWORD = "pass_word";
    public static final String EXTRA_AREA_CODE = "area_code";
    /**
     * Holds TYPE_REFOUND_PASSWORD or TYPE_CHANGE_PASSWORD; here a missing value means reset, while
     * RetrievePasswordActivity treats a missing value as change.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    // 重置密码
    public static final int TYPE_REFOUND_PASSWORD = 0;
    // 修改密码
    public static final int TYPE_CHANGE_PASSWORD = 1;

    /**
     * Must differ from 1, the request code used for RetrievePasswordActivity, so onActivityResult
     * can tell the two results apart.
     */
    private static final int REQ_SELECTED_AREA = 33;

    private Context mContext;
    private String phone;
    private String title;
    private String areaCode;
    private int type;


    /**
     * At most one Timer is kept; recycleTimer cancels and drops it before a new one is created or
     * the activity is destroyed.
     */
    private Timer mTimer;
    /**
     * Seconds left in the countdown; the timer thread decrements it and the UI thread reads it for
     * the button label.
     */
    private int ticketCount;
    /**
     * True from the moment a code request is sent until resetButton runs on failure, error or end
     * of countdown.
     */
    private boolean isSended = false;

    private TextView etCode;
    private TextView etPhone,tvRegionCode;
    private Button btnGetCode;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_get_code);
    }

    /**
     * Copies the launch extras into fields; initData reads phone and type, so these must be set
     * first.
     */
    private void getParams_2() {
        mContext = this;
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_REFOUND_PASSWORD);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        areaCode = getIntent().getStringExtra(EXTRA_AREA_CODE);
    }

    @Override
    public void initView() {
        super.initView();
        // Runs first so title and areaCode are loaded before they are shown below.
        getParams_2();

        setTopTxt(title);

        tvRegionCode = (TextView) findViewById(R.id.tv_region_code);
        // Without a passed area code the label keeps the text from the layout.
        if (StringUtils.isNotBlank(areaCode)) {
            tvRegionCode.setText(areaCode);
        }
        etPhone = (TextView) findViewById(R.id.et_phone);

        etCode = (TextView) findViewById(R.id.et_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        super.initData();
        // 手机号
        etPhone.setText(phone);
        // In change-password mode the phone field is disabled, so the code goes to the number
        // passed in.
        if (type == TYPE_CHANGE_PASSWORD) {
            tvRegionCode.setClickable(false);
            etPhone.setEnabled(false);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        tvRegionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectedAreaActivity.class);
                startActivityForResult(intent, REQ_SELECTED_AREA);
            }
        });

        // 获取验证码
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a pending request or countdown are ignored.
                if (!isSended) {
                    phone = etPhone.getText().toString();
                    if (StringUtils.isBlank(phone)){
                        PopupUtil.toast("请输入星河通行证账号");
                        return;
                    }
                    // Set before the request so a second tap cannot send another one; the
                    // callbacks clear it again through resetButton.
                    isSended = true;
                    // The area code is read from the label, which the area picker may have
                    // changed.
                    String areaCode = tvRegionCode.getText().toString();
                    getCaptCha(areaCode, phone);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                String areaCode = tvRegionCode.getText().toString();
                if (StringUtils.isBlank(phone)){
                    PopupUtil.toast("请输入星河通行证账号");
                    return;
                }
                // Validity depends on the area code, so the label text is passed along with the
                // number.
                if (!ValidateUtil.isPhoneNumberValid(phone,areaCode)){
                    PopupUtil.toast("手机号输入不正确，请输入正确的手机号");
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (StringUtils.isBlank(code)){
                    PopupUtil.toast("请输入正确的验证码");
                    return;
                }
                // Only the code check happens here; moving on to the password screen is left to
                // the success callback.
                checkCaptcha(areaCode, phone ,code);
            }
        });
    }

    /**
     * Java's Timer cannot be rescheduled after cancel, so the field is set to null and the next
     * countdown builds a fresh Timer.
     */
    private void recycleTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so no task posts updates to a finished activity.
        recycleTimer();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result goes straight to super.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQ_SELECTED_AREA:
                        String areaCode = data.getStringExtra(SelectedAreaActivity.EXTRA_AREA_CODE);
                        tvRegionCode.setText(areaCode);
                        // For 86 the number is limited to 11 digits. Existing text longer than
                        // that is cleared because the new filter only limits later input. Other
                        // codes allow 20.
                        if(areaCode.equals("86")){
                            if(etPhone.getText().toString().trim().length()>11) {
                                etPhone.setText(null);
                            }
                            etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                        }else {
                            etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                        }
                        break;
                    // Result from RetrievePasswordActivity, started with request code 1. Its
                    // intent (phone, area code, password) is passed to this activity's caller and
                    // this screen closes.
                    case 1:
                        setResult(RESULT_OK,data);
                        finish();
                        break;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reopens the get-code button: clears the flag, the selected style and the countdown text.
     */
    private void resetButton() {
        isSended = false;
        btnGetCode.setSelected(false);
        btnGetCode.setText("获取验证码");
    }

    /**
     * Runs on the Timer thread, so every view change is posted with runOnUiThread. With
     * ticketCount 60, the first run at delay 0 shows 59, and the run that drops it to -1, about 60
     * seconds later, resets the button and stops the timer.
     */
    private class MTimerTask extends TimerTask {

        @Override
        public void run() {
            ticketCount--;
            if (ticketCount < 0) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        resetButton();
                        recycleTimer();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        btnGetCode.setText(ticketCount + "秒后重发");
                    }
                });
            }
        }

    }

    /**
     * Requests the SMS code; both failure paths stop the timer and reopen the button so the user
     * can retry.
     */
    private void getCaptCha(final String areaCode, final String phone) {
        LoginTask.getCaptcha(areaCode, phone, new ApiCallBack2(this) {
            @Override
            public void onStart() {
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object response) {
                super.onMsgSuccess(response);
                PopupUtil.toast("验证码已发送，请短信查收");
                // Any earlier countdown is cancelled before a new one starts, so two timers never
                // decrement ticketCount together.
                recycleTimer();
                ticketCount = 60;
                mTimer = new Timer();
                MTimerTask timerTask = new MTimerTask();
                // Delay 0 and period 1000 ms give an immediate first tick, then one each second.
                mTimer.schedule(timerTask, 0, 1000);
                // The selected state styles the button while the countdown runs; resetButton
                // clears it.
                btnGetCode.setSelected(true);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                recycleTimer();
                resetButton();
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);
                resetButton();
                recycleTimer();
            }
        });
    }
    /**
     * 验证验证码
     *
     * @param code
     */
    private void checkCaptcha(final String areaCode, final String phone ,String code) {
        // On success, passes phone, area code and the current type to RetrievePasswordActivity;
        // request code 1 is the case onActivityResult forwards. No failure handler is overridden,
        // so failures are left to ApiCallBack2.
        LoginTask.checkCaptcha(areaCode, phone, code, new ApiCallBack2(RetrieveGetCodeActivity.this) {
            @Override
            public void onStart() {
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object response) {
                super.onMsgSuccess(response);
                Intent intent = new Intent(mContext, RetrievePasswordActivity.class);
                intent.putExtra(EXTRA_PHONE, phone);
                intent.putExtra(EXTRA_AREA_CODE, areaCode);
                intent.putExtra(EXTRA_TYPE, type);
                startActivityForResult(intent,1);
            }
        });
    }

}
