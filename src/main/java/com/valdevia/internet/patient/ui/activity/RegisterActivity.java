/*
 * Registers a new patient account from a phone number, SMS code, password typed twice and a
 * privacy-consent toggle. A region picker returns an area code that sets the phone field's length
 * limit. The get-code button asks the server for an SMS code, and on success a one-second Timer
 * counts the resend button down. Failure or the countdown reaching its end clears isSended,
 * ticketCount and mTimer through resetButton and recycleTimer. The register button checks each
 * field in turn before calling onRegister, which on success stores the session and opens
 * UserInfoActivity.
 */
package com.valdevia.internet.patient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.SelectedAreaActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;
import com.valdevia.internet.patient.utils.UserDaoUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseTitleActivity {

    /**
     * Key of the area-code string in the result intent from SelectedAreaActivity; the value is
     * read without a leading plus, which onActivityResult adds for display.
     */
    public static final String EXTRA_REGION_CODE = "area_code";
    public static final String EXTRA_PHONE = "phone_number";
    public static final String EXTRA_PASSWORD = "pass_word";

    /**
     * Request code for the region picker; onActivityResult acts only on results carrying this code
     * together with RESULT_OK.
     */
    private static final int REQ_SELECTED_AREA = 17;

    private Context mContext;
    private TextView tvRegionCode;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etInviteCode;
    private Button btnGetCode;
    private Button btnRegister;
    private View layoutCheckBox;
    private boolean isChecked = false; //是否同意隐私政策协议
    private TextView tvAgreement;

    /**
     * True from the tap that starts a code request until resetButton runs, so taps during the
     * request or the countdown are ignored.
     */
    private boolean isSended = false;
    /**
     * Created only after the server confirms the SMS was sent; recycleTimer cancels it and sets it
     * to null, so a later countdown starts with a fresh Timer.
     */
    private Timer mTimer;
    /**
     * Seconds left in the resend countdown. It is decremented on the Timer thread and read on the
     * UI thread.
     */
    private int ticketCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initEvent dereferences the view fields assigned in initView, so those fields must
        // already be set when this line runs.
        initEvent();
    }

    @Override
    public void initView() {
        mContext = this;
        setTopTxt("注册账号");
        tvRegionCode = findViewById(R.id.tv_region_code);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        etInviteCode = findViewById(R.id.et_invite_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        btnRegister = findViewById(R.id.btn_register);
        layoutCheckBox = findViewById(R.id.layout_check_box);
        // The invite-code field is hidden, so the invite code sent at registration is whatever
        // text this field holds, normally empty.
        etInviteCode.setVisibility(View.GONE);
        tvAgreement= findViewById(R.id.tv_agreement);
    }

    private void initEvent() {
        tvRegionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mContext,SelectedAreaActivity.class);
                startActivityForResult(it,REQ_SELECTED_AREA);
            }
        });

        //获取验证码
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSended) { //已经发送验证码就不再执行
                    return;
                }
                String phoneNum = etPhone.getText().toString().trim();
                if (StringUtils.isBlank(phoneNum)) {
                    PopupUtil.toast("请输入手机号");
                    return;
                }
                // The flag is set before the request goes out, so a second tap while the wait
                // dialog shows cannot send another code.
                isSended = true;
                // Cancels any leftover countdown before a new one can be started by a successful
                // response.
                recycleTimer();
                // The region text is passed as displayed, which includes the "+" once a region has
                // been picked.
                String regionCode = tvRegionCode.getText().toString();
                getCaptCha(regionCode,phoneNum);
            }
        });

        //同意隐私政策协议
        layoutCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the consent flag, and the view's selected state mirrors it so the
                // checkbox drawable can follow.
                if(isChecked){
                    //已同意
                    isChecked=false;
                    layoutCheckBox.setSelected(false);
                }else{
                    //未同意
                    isChecked=true;
                    layoutCheckBox.setSelected(true);
                }
            }
        });
        //隐私协议
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy-policy page in a WebView, with the patient id added to the URL
                // by StringUtils.
                WebViewActivity.start(RegisterActivity.this,"隐私政策",StringUtils.getURLWithPatientId(AppConstants.PRIVACYAGREEMENT));
            }
        });

        //注册账号
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = etPhone.getText().toString().trim();
                String regionCode = tvRegionCode.getText().toString();
                // The checks run in a fixed order and stop at the first failure: phone blank,
                // phone format for the region, code, password, password length, confirmation, then
                // consent.
                if (StringUtils.isBlank(phoneNum)) {
                    PopupUtil.toast("请输入手机号");
                    return;
                }
                if (!ValidateUtil.isPhoneNumberValid(phoneNum,regionCode)) {
                    PopupUtil.toast("手机号输入不正确，请输入正确的手机号");
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (StringUtils.isBlank(code)) {
                    PopupUtil.toast("请输入正确的验证码");
                    return;
                }
                String password = etPassword.getText().toString().trim();
                if (StringUtils.isBlank(password)) {
                    PopupUtil.toast("请输入密码");
                    return;
                }
                // Only the lower bound is checked here. For example, the 5-character password
                // "abc12" is rejected, and a 6-character one passes this step.
                if(password.length()<6){
                    PopupUtil.toast("密码为6-16位的数字字母组合");
                    return;
                }
                String confirmPassword = etConfirmPassword.getText().toString().trim();
                if (StringUtils.isBlank(confirmPassword)) {
                    PopupUtil.toast("请再次输入密码");
                    return;
                }
                // Both strings were trimmed first, so "abc123 " and "abc123" count as equal.
                if (!password.equals(confirmPassword)) {
                    PopupUtil.toast("两次密码要保持一致");
                    return;
                }
                // Registration is refused until the consent toggle is on, however valid the fields
                // are.
                if(!isChecked){
                    PopupUtil.toast("请勾选同意后再登录");
                    return;
                }

                // The invite code is read without trimming, unlike the other fields.
                String inviteCode = etInviteCode.getText().toString();
                onRegister(regionCode, phoneNum, code, password, inviteCode);
            }
        });
    }

    /**
     * Can be called repeatedly. Cancelling stops further runs of MTimerTask, and nulling the field
     * lets the next successful send create a new Timer.
     */
    private void recycleTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown, so the task no longer posts label updates to a
        // destroyed activity.
        recycleTimer();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK &&  requestCode == REQ_SELECTED_AREA) {
            // For example, picking area "852" shows "+852" and allows up to 20 characters in the
            // phone field.
            String areaCode = data.getStringExtra(EXTRA_REGION_CODE);
            tvRegionCode.setText("+"+areaCode);
            if (areaCode.equals("86")) { //只有国内手机号需要限制11位
                String phone = etPhone.getText().toString().trim();
                int phoneLen = phone.length();
                if (phoneLen > 11) { //超出11位的内容先清除
                    etPhone.setText(null);
                }
                // setFilters replaces the whole filter array. Switching regions therefore swaps
                // the 11-character limit for the 20-character one, and back again, rather than
                // stacking them.
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns the code button to its idle state: tapping sends again, the selected styling is
     * dropped and the label is restored.
     */
    private void resetButton() {
        isSended = false;
        btnGetCode.setSelected(false);
        btnGetCode.setText("获取验证码");
    }


    /**
     * Runs on the Timer's background thread once a second, so every change to a view goes through
     * runOnUiThread. With ticketCount set to 60 and no initial delay, the first run shows 59.
     * Later runs count down to 0, and the run that reaches -1 resets the button and cancels the
     * timer, about 60 seconds after the send.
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

    //*****************************************************网络请求**************************************************

    private void getCaptCha(String regionCode,String phoneNum) {
        // The wait dialog covers the request from onStart to onFinish. A failure response or a
        // transport error both put the button back in its idle state, so the user can ask for a
        // code again.
        LoginTask.getRegisterCaptcha(regionCode,phoneNum,new ApiCallBack2(this) {
            @Override
            public void onStart() {
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("验证码已发送，请短信查收");
                // The countdown starts only once the server reports success; schedule with delay 0
                // and period 1000 ms runs the first tick at once.
                mTimer = new Timer();
                ticketCount = 60;
                MTimerTask task = new MTimerTask();
                mTimer.schedule(task, 0, 1000);
                // Selected state gives the button its counting-down look until resetButton clears
                // it.
                btnGetCode.setSelected(true);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                resetButton();
                recycleTimer();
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
     * While the request runs, the register button is disabled to block duplicate submissions and
     * is enabled again in onFinish.
     */
    private void onRegister(String regionCode, String phone, String providerCode, String pwd, String inviteCode) {
        LoginTask.register(regionCode, phone, providerCode, pwd, inviteCode, new ApiCallBack2<LoginResult>(this) {
            @Override
            public void onMsgSuccess(LoginResult data) {
                super.onMsgSuccess(data);
                // Reports a registration analytics event to the Umeng agent.
                MobclickAgent.onEvent(RegisterActivity.this, "yfz_002");
                PopupUtil.toast("注册成功");
                // Persists the returned session, then saves the phone and password as login
                // credentials for later sign-ins.
                UserDaoUtil.saveData(data);
                UserDao.setLoginId(phone);
                UserDao.setLoginpwd(pwd);

                // Type 0 opens the profile screen for completing patient details, the same route
                // StartActivity takes when a logged-in profile lacks a name, sex or birthday.
                // Finishing removes registration from the back stack.
                Intent it = new Intent(mContext, UserInfoActivity.class);
                it.putExtra("type",0);
                startActivity(it);
                finish();
            }

            @Override
            public void onStart() {
                showWaitDialog();
                btnRegister.setEnabled(false);
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
                btnRegister.setEnabled(true);
            }
        });
    }

}
