/*
 * Sets a new password after the code step in RetrieveGetCodeActivity, whose extras supply the
 * phone, area code and mode. Submit checks that both fields are non-blank, at least 6 characters
 * after trimming and equal, then calls LoginTask.changePassword. On success it saves the phone,
 * area code and password through UserDao. In reset mode it returns them to the caller as
 * RESULT_OK. In change mode it calls finishOldActivity, opens LoginActivity and finishes.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.ui.activity.LoginActivity;

public class RetrievePasswordActivity extends BaseTitleActivity {

    private Context mContext;
    private String phone;
    private String areaCode;
    /**
     * Selects both the title and what happens after a successful change.
     */
    private int type;

    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnSubmit;

    /**
     * Filled on submit and passed to changePassword.
     */
    private String newPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
    }

    private void getParams_2() {
        mContext = this;
        phone = getIntent().getStringExtra(RetrieveGetCodeActivity.EXTRA_PHONE);
        areaCode = getIntent().getStringExtra(RetrieveGetCodeActivity.EXTRA_AREA_CODE);
        // A missing type means change mode here, unlike the reset default in
        // RetrieveGetCodeActivity.
        type = getIntent().getIntExtra(RetrieveGetCodeActivity.EXTRA_TYPE, RetrieveGetCodeActivity.TYPE_CHANGE_PASSWORD);

    }
    @Override
    public void initView() {
        super.initView();
        getParams_2();
        // Any other type value leaves the title unset.
        switch (type) {
            case RetrieveGetCodeActivity.TYPE_REFOUND_PASSWORD:
                // 重置密码
                setTopTxt("重置密码");
                break;
            case RetrieveGetCodeActivity.TYPE_CHANGE_PASSWORD:
                // 修改密码
                setTopTxt("修改密码");
                break;
        }

        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initListener() {
        super.initListener();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so "  abc  " counts as 3 characters and is rejected by the length
                // check.
                newPassword = etNewPassword.getText().toString().trim();
                if (StringUtils.isBlank(newPassword)){
                    PopupUtil.toast("请输入新密码");
                    return;
                }
                // Only the minimum length is checked here: "abcde" is rejected, "abcdef" passes.
                if (newPassword.length() < 6){
                    PopupUtil.toast("密码为6-16位的数字字母组合");
                    return;
                }
                String confirmPassword = etConfirmPassword.getText().toString().trim();
                if (StringUtils.isBlank(confirmPassword)){
                    PopupUtil.toast("请确认新密码");
                    return;
                }
                if (confirmPassword.length() < 6){
                    PopupUtil.toast("密码为6-16位的数字字母组合");
                    return;
                }
                // Compared after both values are trimmed, so differing outer spaces still match.
                if (!newPassword.equals(confirmPassword)){
                    PopupUtil.toast("两次密码要保持一致");
                    return;
                }

                changePassword(phone,areaCode,newPassword);
            }
        });
    }

    /**
     * 修改密码
     */
    private void changePassword(final String phone, final String areaCode, final String newPass) {
        // Wait dialog shows on start and hides on finish; only success is handled here.
        LoginTask.changePassword(phone, areaCode, newPass, new ApiCallBack2(this) {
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
            public void onMsgSuccess(Object response) {
                super.onMsgSuccess(response);
                PopupUtil.toast("密码修改成功");
                // Credentials are stored before the mode switch, so both branches keep the new
                // password.
                UserDao.setLoginId(phone);
                UserDao.setAreaCode(areaCode);
                UserDao.setLoginpwd(newPass);
                switch (type) {
                    case RetrieveGetCodeActivity.TYPE_REFOUND_PASSWORD:
                        // 重置密码
                        Intent intent = new Intent();
                        intent.putExtra(RetrieveGetCodeActivity.EXTRA_PHONE,phone);
                        intent.putExtra(RetrieveGetCodeActivity.EXTRA_AREA_CODE,areaCode);
                        intent.putExtra(RetrieveGetCodeActivity.EXTRA_PASSWORD,newPass);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                    case RetrieveGetCodeActivity.TYPE_CHANGE_PASSWORD:
                        // 修改密码
                        AppManager.getAppManager().finishOldActivity();
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }

        });
    }
}
