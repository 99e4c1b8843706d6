/*
 * Collects the patient's name and ID card number, prefilled from UserDao, checks them, and calls
 * ReviewTask.saveIdCardNo to link a clinic card. When the reply carries an outpatient number, the
 * values are stored and the activity either returns result 111 (type 1, as used by the doctor
 * list's edit icon) or opens ReviewDoctorListActivity with isRight set. If there is no outpatient
 * number, a dialog says no valid card was found and the screen stays open for editing.
 */
package com.valdevia.internet.patient.ui.activity.review;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.CommonUtils;
import com.ixdavex.bybaselib.util.IdcardValidator;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.ReviewSaveIdcard;
import com.valdevia.internet.patient.net.ReviewTask;

public class ReviewBindActivity extends BaseTitleActivity implements View.OnClickListener {

    //姓名
    protected EditText etName;
    //身份证
    protected EditText etIdcard;
    //确定按钮
    protected Button button;
    //说明
    protected ImageView ivNotice;
    /**
     * A value of 1 means return result 111 to the caller; any other value, including the default
     * 0, forwards to the doctor list.
     */
    private int type = 0;
    /**
     * Starts as "" and is replaced only when the intent carries deptId, then passed on to the
     * doctor list.
     */
    String deptId = "";

    /**
     * Puts the mode in the "type" extra, which initData reads back.
     */
    public static void startForResult(Activity activity, int requestCode, int type) {
        activity.startActivityForResult(new Intent(activity, ReviewBindActivity.class).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_bind);
        setTopTxt("关联就诊卡");
    }

    @Override
    public void initView() {
        super.initView();
        etName = (EditText) findViewById(R.id.et_name);
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        ivNotice = (ImageView) findViewById(R.id.iv_notice);
        ivNotice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().hasExtra("deptId")) {
            deptId = getIntent().getStringExtra("deptId");
        }
        etName.setText(UserDao.getPatientName());
        etIdcard.setText(UserDao.getCertificateId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            submit();
        } else if (v.getId() == R.id.iv_notice) {
            ReviewNoticeActivity.startToFinish(this, false);
        }
    }

    private void submit() {
        final String name = etName.getText().toString().trim();
        final String idcard = etIdcard.getText().toString().trim();
        // The name is checked before the ID number, and either failure shows a toast and sends no
        // request.
        if (!CommonUtils.isName(name)) {
            PopupUtil.toast("请输入真实姓名");
            return;
        }
        if (!new IdcardValidator().isValidatedAllIdcard(idcard)) {
            PopupUtil.toast("请输入正确的身份证号！");
            return;
        }
        ReviewTask.saveIdCardNo(name, idcard, new ApiCallBack2<ReviewSaveIdcard>(this) {
            @Override
            public void onMsgSuccess(ReviewSaveIdcard data) {
                super.onMsgSuccess(data);
                // The name and ID are saved even when no card is found, so the next screen or
                // retry starts from the typed values.
                UserDao.setPatientName(name);
                UserDao.setCertificateId(idcard);
                if (StringUtils.isNotBlank(data.getOutpatientNumber())) {
                    UserDao.setOutpatientNumber(data.getOutpatientNumber());
                    if (1 == type) {
                        // 111 is the result code ReviewDoctorListActivity matches (with request
                        // code 111) to refresh its header and reload the list.
                        setResult(111);
                    } else {
                        Intent intent = new Intent(ReviewBindActivity.this, ReviewDoctorListActivity.class);
                        // All incoming extras are copied forward; isRight=true tells the doctor
                        // list the card is already verified, so it loads doctors without calling
                        // saveIdCardNo again.
                        intent.putExtras(getIntent());
                        intent.putExtra("isRight", true);
                        intent.putExtra("deptId", deptId);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    // Both dialog buttons only dismiss the dialog; the user stays here to correct
                    // the input.
                    AlertUtil.showDialog(ReviewBindActivity.this, "提示", "未找到有效就诊卡，请核对信息是否输入正确。", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }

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
        });
    }
}
