/*
 * Changes the account's phone number in two stages through LoginTask calls. In the change stage
 * the stored login id and area code are shown read-only. Get code confirms the old number with
 * checkOldMobile before an SMS code is requested, and Submit verifies that code with checkCaptcha.
 * On success it opens this same activity in the bind stage for a result. In the bind stage the
 * user picks an area code, requests a registration code and submits. changePhone then stores the
 * new number and area code and finishes with RESULT_OK, and the change-stage screen closes with
 * the same result. isSended, mTimer and ticketCount together block repeated code requests and
 * drive a 60-second countdown on the button.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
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

/**
 * @desc 修改手机号
 */
public class ChangePhoneActivity extends BaseTitleActivity {
    private static final String EXTRA_TYPE = "type";
    /**
     * 选择区号requestCode
     */
    private static final int REQ_SELECTED_AREA = 30001;
    /**
     * 绑定手机号码的requestCode
     */
    private static final int REQ_BIND_PHONE = 30002;
    /**
     * 当前为更新手机号码
     */
    private static final int TYPE_CHANGE_PHONE = 0;
    /**
     * 绑定新手机号码
     */
    private static final int TYPE_BIND_PHONE = 1;
    /**
     * Read from UserDao in getParams_2 and sent only with changePhone.
     */
    private String accountId;
    private Context mContext;
    /**
     * 输入的手机号
     */
    private EditText etPhone;
    /**
     * 区号textview
     */
    private TextView tvRegionCode;
    /**
     * 获取验证码
     */
    private Button btnGetCode;
    /**
     * 输入的验证码
     */
    private EditText etCaptcha;
    /**
     * 是否已请求验证码，为true时不可重复获取
     */
    private boolean isSended = false;
    /**
     * 提交
     */
    private Button btnSubmit;
    /**
     * 当前页面类型 0：更新手机号，1：绑定新手机号
     */
    private int type;
    /**
     * 输入的手机号码
     */
    private String phone;
    /**
     * 定时器，记录获取验证码后的时间
     */
    private Timer mTimer;
    /**
     * 重新获取验证码的倒计时计数
     */
    private int ticketCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    private void getParams_2() {
        mContext = this;
        accountId = UserDao.getUserId();
        // A missing extra means the change stage. Only a successful checkCaptcha launches the bind
        // stage.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CHANGE_PHONE);
    }

    @Override
    public void initView() {
        super.initView();
        // type must be read here, before the switch below picks the title from it.
        getParams_2();
        etPhone = findViewById(R.id.et_phone);
        tvRegionCode = findViewById(R.id.tv_region_code);
        switch (type) {
            case TYPE_CHANGE_PHONE://修改手机号码
                setTopTxt("更新手机号");
                break;
            case TYPE_BIND_PHONE://绑定新手机号码
                setTopTxt("绑定新手机号");
                break;
            default:
                break;
        }
        btnGetCode = findViewById(R.id.btn_get_code);
        etCaptcha = findViewById(R.id.et_captcha);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    public void initListener() {
        super.initListener();
        tvRegionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择区号
                Intent intent = new Intent(mContext, SelectedAreaActivity.class);
                startActivityForResult(intent, REQ_SELECTED_AREA);
            }
        });
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取验证码
                if (isSended) {
                    return;
                }
                phone = etPhone.getText().toString().trim();
                if (StringUtils.isBlank(phone)) {
                    PopupUtil.toast("请输入云康通行证账号");
                    return;
                }
                // Set before the network call so a double tap cannot start two requests. The
                // failure callbacks of the request methods reset it.
                isSended = true;
                String regionCode = tvRegionCode.getText().toString();
                // The change stage verifies the old number before any code is sent. The bind stage
                // asks for a registration code for the new number.
                switch (type) {
                    case TYPE_CHANGE_PHONE:
                        checkOldPhone(regionCode, phone);
                        break;
                    case TYPE_BIND_PHONE:
                        getRegCaptCha(regionCode, phone);
                        break;
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                phone = etPhone.getText().toString().trim();
                String regionCode = tvRegionCode.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    PopupUtil.toast("请输入云康通行证账号");
                    return;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone, regionCode)) {
                    PopupUtil.toast("手机号输入不正确，请输入正确的手机号");
                    return;
                }
                String captcha = etCaptcha.getText().toString().trim();
                if (StringUtils.isBlank(captcha)) {
                    PopupUtil.toast("请输入正确的验证码");
                    return;
                }
                // The change stage only verifies the code and opens the bind stage. The number
                // itself is updated only in the bind stage by changePhone.
                switch (type) {
                    case TYPE_CHANGE_PHONE:
                        checkCaptcha(regionCode, phone, captcha);
                        break;
                    case TYPE_BIND_PHONE:
                        changePhone(phone, captcha, regionCode);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // In the change stage the number and area come from the stored login and the fields are
        // locked, so checkOldMobile receives the account's current number.
        if (type == TYPE_CHANGE_PHONE) {
            etPhone.setEnabled(false);
            etPhone.setText(UserDao.getLoginId());
            tvRegionCode.setClickable(false);
            String areaCode = UserDao.getAreaCode();
            tvRegionCode.setText(areaCode);
        }
    }

    /**
     * 回收定时器
     */
    private void recycleTimer() {
        // The null check lets startCount, the failure callbacks and onDestroy call this any number
        // of times.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the timer so its task no longer posts button updates after the screen is
        // destroyed.
        recycleTimer();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SELECTED_AREA:
                    //选择区号
                    String regionCode = data.getStringExtra("area_code");
                    tvRegionCode.setText(regionCode);
                    //设置最大输入长度
                    if (regionCode.equals("86")) {
                        String phone = etPhone.getText().toString().trim();
                        if (phone.length() > 11) {
                            etPhone.setText(null);
                        }
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    } else {
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    }
                    break;
                // The bind-stage copy returned RESULT_OK after changePhone succeeded, so this
                // change-stage screen closes with the same result.
                case REQ_BIND_PHONE://绑定手机号状态完成
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * 重置button
     */
    private void resetButton() {
        // Lets Get code be tapped again and restores its label and unselected state.
        isSended = false;
        btnGetCode.setSelected(false);
        btnGetCode.setText("获取验证码");
    }


    /**
     * 验证老手机号
     */
    private void checkOldPhone(final String areaCode, final String phone) {
        // The change stage's Get code comes here first. The SMS is requested only after the server
        // accepts the old number. Any failure resets the button so the user can retry.
        LoginTask.checkOldMobile(areaCode, phone, new ApiCallBack2(this) {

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
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                //获取验证码
                getCaptCha(areaCode, phone);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                resetButton();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                resetButton();
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param areaCode
     * @param phone
     */
    private void getCaptCha(String areaCode, String phone) {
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
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                // The countdown starts here, and isSended stays true until the countdown ends.
                PopupUtil.toast("验证码已发送，请短信查收");
                //开始计时
                startCount();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A failure stops any countdown and makes the button usable again.
                recycleTimer();
                resetButton();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                recycleTimer();
                resetButton();
            }
        });
    }

    /**
     * 提交验证码
     *
     * @param phone
     * @param captcha
     */
    private void checkCaptcha(String regionCode, String phone, String captcha) {
        // On success the bind stage is opened with TYPE_BIND_PHONE, and its result comes back
        // through REQ_BIND_PHONE in onActivityResult.
        LoginTask.checkCaptcha(regionCode, phone, captcha, new ApiCallBack2(this) {


            @Override
            public void onStart() {
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                Intent intent = new Intent(mContext, ChangePhoneActivity.class);
                intent.putExtra(EXTRA_TYPE, TYPE_BIND_PHONE);
                startActivityForResult(intent, REQ_BIND_PHONE);
            }
        });
    }


    /**
     * 开始计时
     */
    private void startCount() {
        // Any previous timer is cancelled first, so only one countdown runs at a time.
        recycleTimer();
        // The task runs at once and then every second, decrementing before display. The button
        // shows 59 down to 0, and the tick that takes the count to -1, about 60 seconds in, resets
        // the button.
        ticketCount = 60;
        mTimer = new Timer();
        MTimerTask task = new MTimerTask();
        mTimer.schedule(task, 0, 1000);
        // The selected state marks the button as counting down; resetButton clears it.
        btnGetCode.setSelected(true);
    }

    /**
     * Runs on the Timer's background thread, so every view change is posted through runOnUiThread.
     */
    private class MTimerTask extends TimerTask {
        @Override
        public void run() {
            ticketCount--;
            // Below zero, the timer is cancelled and the button restored on the UI thread.
            if (ticketCount < 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycleTimer();
                        resetButton();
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
     * 获取注册码
     *
     * @param areaCode
     * @param phone
     */
    private void getRegCaptCha(String areaCode, String phone) {
        // The bind stage's Get code requests a code for the new number. Success starts the
        // countdown; failure clears any timer and resets the button.
        LoginTask.getRegisterCaptcha(areaCode, phone, new ApiCallBack2(this) {


            @Override
            public void onStart() {
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                PopupUtil.toast("验证码已发送，请短信查收");
                //开始计时
                startCount();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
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

    /**
     * 更新手机号
     */
    private void changePhone(final String phone, String captcha, final String regionCode) {
        // Sends the new number, code, region and stored accountId. On success the screen finishes
        // with RESULT_OK, which closes the change-stage screen as well.
        LoginTask.changePhone(phone, captcha, regionCode, accountId,
                new ApiCallBack2(this) {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog();
                    }

                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        PopupUtil.toast("手机号修改成功");
                        // Stored so that a later change stage shows the new area and number as its
                        // read-only values in initData.
                        UserDao.setAreaCode(regionCode);
                        UserDao.setLoginId(phone);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
