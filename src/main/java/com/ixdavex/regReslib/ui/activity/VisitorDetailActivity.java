/*
 * Shows one visitor record, either as an empty form for adding a new one or as a filled form where
 * only the phone number and the default flag can be changed, and sends add, edit or delete
 * requests through RegisterTask. The caller's intent extras pick the mode, pass the record and say
 * whether this will be the first visitor; initData reads them and then calls viewStatus to set up
 * the views that initView found. Because initData touches those views, initView must run before
 * it. Add and delete end the screen with RESULT_OK, while a successful edit sets RESULT_OK but
 * keeps the screen open.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.IdcardValidator;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.VisitorBean;
import com.ixdavex.regReslib.net.RegisterTask;

public class VisitorDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    //View 的类型 0 添加，1 查看修改
    int ViewType;
    /**
     * Record read from the intent. It stays null when the caller passes none, as the list screen
     * does when adding.
     */
    private VisitorBean visitorBean;
    private IdcardValidator idcardValidator;
    protected EditText regEtName;
    protected EditText regEtPhone;
    protected EditText regEtShenfen;
    protected CheckBox regCbStauts;
    protected Button regBtnConfirm;
    protected Button regBtnDelete;
    protected Button regBtnSubmit;
    protected LinearLayout regLlEdit;
    protected LinearLayout regLlTishi;
    /**
     * True when the list had no visitors yet. In add mode it pre-checks the default box so the
     * first visitor becomes the default one.
     */
    boolean isfrist;

    /**
     * The caller gets code back in its onActivityResult. The record travels as a Serializable
     * extra, which is why initData reads it with getSerializableExtra.
     */
    public static void startAct(Activity activity, int code, int TYPE, VisitorBean visitorBean, boolean isfrist) {
        Intent intent = new Intent(activity, VisitorDetailActivity.class);
        intent.putExtra("ViewType", TYPE);
        intent.putExtra("VisitorBean", visitorBean);
        intent.putExtra("isfrist", isfrist);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_activity_add_visitor);
    }

    @Override
    public void onClick(View v) {
        // Each button is told apart by view id. Delete needs confirmation through a dialog before
        // any request is sent.
        if (v.getId() == R.id.reg_btn_confirm) {
            addVisitor();
        } else if (v.getId() == R.id.reg_btn_delete) {
            AlertUtil.showDialogNoTitle(this, "确定删除该就诊人？", "取消", "确定", (dialog, which) -> {
                // 1 是确定按钮
                if (which == 1) {
                    deleteVisitor();
                }
            });
        } else if (v.getId() == R.id.reg_btn_submit) {
            editVisitor();
        }
        // Every click also goes on to the base class after the local handling.
        super.onClick(v);
    }

    @Override
    public void initView() {
        super.initView();
        regEtName = findViewById(R.id.reg_et_name);
        regEtPhone = findViewById(R.id.reg_et_phone);
        regEtShenfen = findViewById(R.id.reg_et_shenfen);
        regCbStauts = findViewById(R.id.reg_cb_stauts);
        regBtnConfirm = findViewById(R.id.reg_btn_confirm);
        regBtnConfirm.setOnClickListener(this);
        regBtnDelete = findViewById(R.id.reg_btn_delete);
        regBtnDelete.setOnClickListener(this);
        regBtnSubmit = findViewById(R.id.reg_btn_submit);
        regBtnSubmit.setOnClickListener(this);
        regLlEdit = findViewById(R.id.reg_ll_edit);
        regLlTishi = findViewById(R.id.reg_ll_tishi);
        // The hint row starts hidden, and only add mode shows it again in viewStatus.
        regLlTishi.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        // All three watchers run the same check, so typing in any field updates the confirm
        // button. The button is enabled only when name, phone and ID are all non-blank and the
        // button is visible, which means it can never be enabled in view/edit mode, where it is
        // GONE.
        regEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(regEtName.getText().toString()) &&
                        StringUtils.isNotBlank(regEtPhone.getText().toString()) &&
                        StringUtils.isNotBlank(regEtShenfen.getText().toString()) &&
                        regBtnConfirm.getVisibility() == View.VISIBLE) {
                    regBtnConfirm.setEnabled(true);
                } else {
                    regBtnConfirm.setEnabled(false);
                }

            }
        });
        regEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(regEtName.getText().toString()) &&
                        StringUtils.isNotBlank(regEtPhone.getText().toString()) &&
                        StringUtils.isNotBlank(regEtShenfen.getText().toString()) &&
                        regBtnConfirm.getVisibility() == View.VISIBLE) {
                    regBtnConfirm.setEnabled(true);
                } else {
                    regBtnConfirm.setEnabled(false);
                }
            }
        });
        regEtShenfen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(regEtName.getText().toString()) &&
                        StringUtils.isNotBlank(regEtPhone.getText().toString()) &&
                        StringUtils.isNotBlank(regEtShenfen.getText().toString()) &&
                        regBtnConfirm.getVisibility() == View.VISIBLE) {
                    regBtnConfirm.setEnabled(true);
                } else {
                    regBtnConfirm.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Each extra is read only if present. A missing ViewType leaves the field at its default
        // 0, which is add mode.
        if (getIntent().hasExtra("VisitorBean")) {
            visitorBean = (VisitorBean) getIntent().getSerializableExtra("VisitorBean");
        }
        if (getIntent().hasExtra("ViewType")) {
            ViewType = getIntent().getIntExtra("ViewType", 0);
        }
        isfrist = getIntent().getBooleanExtra("isfrist", false);
        idcardValidator = new IdcardValidator();
        // The mode is applied before the fields are filled, so the setText calls below already
        // fire the watchers against the final button visibility.
        viewStatus();
        if (visitorBean != null) {
            regEtName.setText(visitorBean.getJiuzhenrenName());
            regEtPhone.setText(visitorBean.getPhoneNo());
            try {
                // The ID is masked as its first 3 characters, 11 stars, then its last 4. For an
                // 18-character ID this again gives 18 characters. With fewer than 4 characters,
                // substring throws, so the catch shows the raw value instead.
                regEtShenfen.setText(visitorBean.getCertificateId().substring(0, 3) +
                        "***********" + visitorBean.getCertificateId().substring(visitorBean.getCertificateId().length() - 4));
            }catch (Exception e){
                regEtShenfen.setText(visitorBean.getCertificateId());
            }

            regEtName.setText(visitorBean.getJiuzhenrenName());
            // Only the string "1" counts as default. Any other value, including null, leaves the
            // box unchecked.
            if ("1".equals(visitorBean.getDefaultFlag())) {
                regCbStauts.setChecked(true);
            } else {
                regCbStauts.setChecked(false);
            }
        }

    }

    /**
     * In mode 0 all fields are editable and the confirm button is shown. In mode 1 name and ID are
     * locked and greyed, and the edit row with delete and submit is shown. Any other value only
     * sets the title and leaves the layout as it is.
     */
    public void viewStatus() {
        switch (ViewType) {
            case 0://添加
                regEtName.setTextColor(getResources().getColor(R.color.text_color_value));
                regEtShenfen.setTextColor(getResources().getColor(R.color.text_color_value));
                regEtName.setEnabled(true);
                regEtPhone.setEnabled(true);
                regEtShenfen.setEnabled(true);
                regLlTishi.setVisibility(View.VISIBLE);
                regLlEdit.setVisibility(View.GONE);
                regBtnConfirm.setVisibility(View.VISIBLE);
                // It starts disabled until the text watchers see all three fields filled.
                regBtnConfirm.setEnabled(false);
                // In add mode this overrides any checked state and follows only the first-visitor
                // flag.
                if (isfrist) {
                    regCbStauts.setChecked(true);
                } else {
                    regCbStauts.setChecked(false);

                }
                setTopTxt("添加就诊人");
                break;
            case 1://查看修改
                // Phone stays editable here because editVisitor sends only the phone number and
                // the default flag.
                regEtName.setEnabled(false);
                regEtName.setTextColor(getResources().getColor(R.color.text_color1));
                regEtPhone.setEnabled(true);
                regEtShenfen.setEnabled(false);
                regEtShenfen.setTextColor(getResources().getColor(R.color.text_color1));
                regLlEdit.setVisibility(View.VISIBLE);
                regBtnConfirm.setVisibility(View.GONE);
                regLlTishi.setVisibility(View.GONE);
                setTopTxt("就诊人详情");
                break;
            default://查看
                setTopTxt("就诊人详情");

        }
    }

    public void addVisitor() {
        // Checks run in order (name of at least 2 characters, then phone, then ID card), and the
        // first failure shows a toast and stops before any request.
        if (StringUtils.isBlank(regEtName.getText().toString()) ||
                regEtName.getText().toString().length() < 2) {
            PopupUtil.toast("姓名格式不正确");
            return;
        }
        if (!ValidateUtil.isPhoneNumberValid(regEtPhone.getText().toString())) {
            PopupUtil.toast("手机号格式不正确");
            return;
        }
        if (!idcardValidator.isValidatedAllIdcard(regEtShenfen.getText().toString())) {
            PopupUtil.toast("身份证号格式不正确");
            return;
        }
        // The visitor is linked to the logged-in patient from UserDao, and the checkbox is sent as
        // "1" or "0".
        RegisterTask.addRelPatient(regEtName.getText().toString(), regEtPhone.getText().toString(),
                regEtShenfen.getText().toString(), UserDao.getPatientId(), regCbStauts.isChecked() ? "1" : "0", new ApiCallBack2<Object>(this) {
                    @Override
                    public void onMsgSuccess(Object data) {
                        super.onMsgSuccess(data);
                        PopupUtil.toast("添加成功");
                        // RESULT_OK tells the list screen to reload.
                        setResult(RESULT_OK);
                        finish();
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

    /**
     * This relies on visitorBean, which the caller supplies in view/edit mode. The typed phone is
     * validated first.
     */
    public void editVisitor() {
        if (!ValidateUtil.isPhoneNumberValid(regEtPhone.getText().toString())) {
            PopupUtil.toast("手机号格式不正确");
            return;
        }
        // If neither phone nor flag differs from the stored record, the method returns silently
        // with no request and no message.
        if (visitorBean.getPhoneNo().equals(regEtPhone.getText().toString()) &&
                (regCbStauts.isChecked() ? "1" : "0").equals(visitorBean.getDefaultFlag())) {
            return;
        }
        RegisterTask.editRelPatient(visitorBean.getJiuzhenrenId(), regEtPhone.getText().toString(), (regCbStauts.isChecked() ? "1" : "0"), new ApiCallBack2<Object>(this) {
            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("修改成功");
                setResult(RESULT_OK);
                // The stored record is updated after success, so a second submit with the same
                // values hits the no-change check above.
                visitorBean.setPhoneNo(regEtPhone.getText().toString());
                visitorBean.setDefaultFlag(regCbStauts.isChecked() ? "1" : "0");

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

    public void deleteVisitor() {
        // The record is deleted by its id. It is reached only after the user confirms in the
        // dialog.
        RegisterTask.removeRelPatient(visitorBean.getJiuzhenrenId(), new ApiCallBack2<Object>(this) {
            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("删除成功");
                setResult(RESULT_OK);
                finish();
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
