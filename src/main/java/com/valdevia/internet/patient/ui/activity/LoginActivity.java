/*
 * Login screen that validates a phone number, a region code and a password, then sends them with
 * LoginTask.login. On success it saves the response through UserDaoUtil, stores the entered
 * account and password in UserDao, and posts a LoginEvent. It then opens UserInfoActivity when the
 * stored name, sex or birthday is blank, or MainActivity otherwise, and finishes itself. onCreate
 * runs initView, initListener and initData in that order and then a version check, which may show
 * an optional or a mandatory update dialog. Region selection, password retrieval and registration
 * are started for a result, and onActivityResult copies what they return into the fields.
 */
package com.valdevia.internet.patient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dialog.MustUpdataDialog;
import com.ixdavex.bybaselib.dialog.UpdataDialog;
import com.ixdavex.bybaselib.event.LoginEvent;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.AppVersionBean;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.net.SettingTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.RetrieveGetCodeActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.SelectedAreaActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;
import com.valdevia.internet.patient.utils.UserDaoUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * The request codes 1, 2 and 3 differ so that onActivityResult can tell which screen returned.
     */
    private static final int REQ_SELECTED_AREA = 2;// 选择国家/地区
    private EditText etPhone;// 手机号码/邮箱

    private EditText etPassword;// 登录密码
    private Button btnLogin;// 登录
    private TextView btnRegister;// 注册
    private TextView btnRetrievePwd;// 找回密码

    private TextView tvRegionCode;// 区号
    private ImageView ivPwdStatus;// 密码可见状态
    private View layoutCheckBox;// 选中按钮
    private TextView tvAgreement;// 协议
    /**
     * Kept in step with the phone field by the text watcher, the login click and returned results;
     * passed to password retrieval as its starting number.
     */
    private String phone;// 手机号,用于界面传递

    /**
     * Agreement checkbox state; login is refused while it is false.
     */
    private boolean isChecked = false;
    private boolean isVisible = false;// 密码是否可见

    private MustUpdataDialog mustUpdataDialog;
    private UpdataDialog dialog;
    private Context mContext;// 上下文
    /**
     * Set to null in getParams_2 and passed to LoginTask.login unchanged.
     */
    private String registrId;

    String packageName;
    /**
     * Set by checkVerson before the request is sent, so it holds the local version by the time
     * updateDialog compares it with the server's build.
     */
    int versionCode;
    public static final int REQ_RETRIEVE_PWD = 1;
    private static final int REQ_REGISTER = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run first: the other steps use the views it finds, and it also sets
        // mContext, which the click handlers use to build intents.
        initView();
        initListener();
        // Because initListener runs before initData, the phone watcher also fires when initData
        // fills in the stored login id, so phone is set even if the user never types.
        initData();
        checkVerson();
    }

    private void getParams_2() {
        mContext = this;

        registrId = null;
    }


    @Override
    public void initView() {
        super.initView();
        getParams_2();
        String hintRegister = getString(R.string.txt_start_register);
        // The resource is split on a comma and needs at least two parts, or reading [1] throws;
        // only the second part is coloured, e.g. for parts "ab" and "cd" the span runs from index
        // 2 to 4.
        String[] newHintRegister = hintRegister.split(",");
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRetrievePwd = (TextView) findViewById(R.id.btn_retrieve_pwd);

        tvRegionCode = (TextView) findViewById(R.id.tv_region_code);
        ivPwdStatus = (ImageView) findViewById(R.id.iv_pwd_status);
        layoutCheckBox = findViewById(R.id.layout_check_box);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        btnRegister = (TextView) findViewById(R.id.btn_register);
        String txt = newHintRegister[0] + newHintRegister[1];
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        int color = getResources().getColor(R.color.txt_green);
        style.setSpan(new ForegroundColorSpan(color), newHintRegister[0].length(), newHintRegister[0].length() + newHintRegister[1].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btnRegister.setText(style);
    }


    @Override
    public void initListener() {
        super.initListener();
        ivPwdStatus.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps phone equal to the trimmed field text after every edit, including
                // programmatic setText calls.
                phone = etPhone.getText().toString().trim();
            }
        });
        tvRegionCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnRetrievePwd.setOnClickListener(this);
        layoutCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and the view's selected state together so the drawable always
                // matches what the login check reads.
                if (isChecked) {
                    isChecked = false;
                    layoutCheckBox.setSelected(false);
                } else {
                    isChecked = true;
                    layoutCheckBox.setSelected(true);
                }
            }
        });
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(LoginActivity.this, "隐私政策", AppConstants.PRIVACYAGREEMENT);
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // The stored area code replaces the layout's default region text only when it is
        // non-blank.
        if (!StringUtils.isBlank(UserDao.getAreaCode()))
            tvRegionCode.setText(UserDao.getAreaCode());
        etPhone.setText(UserDao.getLoginId());
        etPassword.setText(UserDao.getLoginpwd());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are handled; a cancelled screen leaves the fields as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SELECTED_AREA:
                    String regionCode = data.getStringExtra("area_code");
                    // A "+" is added before the code, and this displayed text is what the login
                    // click later reads as the region.
                    tvRegionCode.setText("+" + regionCode);
                    // For code 86 the field is limited to 11 characters, and longer existing text
                    // is cleared first, since a length filter affects only later edits; e.g. a
                    // 13-digit entry is emptied. Other codes allow 20.
                    if (regionCode.equals("86")) {
                        if (etPhone.getText().toString().trim().length() > 11) {
                            etPhone.setText(null);
                        }
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    } else {
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    }

                    break;
                case REQ_RETRIEVE_PWD:
                    // Password retrieval returns phone, area code and password, which are written
                    // straight into the fields so the user can log in at once.
                    phone = data.getStringExtra("phone_number");
                    String areaCode = data.getStringExtra("area_code");
                    String pwd = data.getStringExtra("pass_word");
                    etPhone.setText(phone);
                    tvRegionCode.setText(areaCode);
                    etPassword.setText(pwd);

                    break;
                case REQ_REGISTER:
                    // Registration returns the same three extras as retrieval and fills the fields
                    // the same way.
                    phone = data.getStringExtra("phone_number");
                    String area_code = data.getStringExtra("area_code");
                    String pass_word = data.getStringExtra("pass_word");
                    etPhone.setText(phone);
                    tvRegionCode.setText(area_code);
                    etPassword.setText(pass_word);

                    break;
                default:
                    break;
            }
        }
        // The superclass is called after the fields are updated, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onLogin(final String account, final String password, final String regionCode) {
        // The callback drives navigation; showing and hiding the wait dialog is tied to the
        // request's start and finish.
        LoginTask.login(account, password, regionCode, registrId, new ApiCallBack2<LoginResult>(this) {
            @Override
            public void onMsgSuccess(LoginResult response) {
                super.onMsgSuccess(response);
                //保存数据
                UserDaoUtil.saveData(response);

                // Account and password are stored after saveData, and initData reads them back on
                // the next visit to prefill the form.
                UserDao.setLoginId(account);
                UserDao.setLoginpwd(password);

                // The patient fields are read back from UserDao after saveData, so whatever
                // saveData stores decides which screen follows.
                String patientName = UserDao.getPatientName();
                String patientSex = UserDao.getPatientSex();
                String patientBirthday = UserDao.getPatientBirthday();
                // Posted before either navigation branch, so subscribers hear of the login
                // whichever screen opens next.
                EventBus.getDefault().post(new LoginEvent(true));
                // Any one blank field is enough to open the profile screen with type 0; both
                // branches finish this activity so back does not return to the login screen.
                if (StringUtils.isBlank(patientName) || StringUtils.isBlank(patientSex) || StringUtils.isBlank(patientBirthday)) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onStart() {
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_region_code:// 国家/区号
                Intent regionInt = new Intent(mContext, SelectedAreaActivity.class);
                startActivityForResult(regionInt, REQ_SELECTED_AREA);
                break;
            case R.id.iv_pwd_status:// 密码可见状态
                // The input type combines TYPE_CLASS_TEXT with the visible or hidden password
                // variation; the flag and the icon's selected state change together.
                if (!isVisible) {
                    ivPwdStatus.setSelected(true);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isVisible = true;
                } else {
                    ivPwdStatus.setSelected(false);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isVisible = false;
                }
                break;
            case R.id.btn_login:// 登录
                // Checks run in order: blank phone, phone invalid for the region, blank password,
                // password shorter than 6, agreement not checked. The first failure shows a toast
                // and stops; e.g. a 5-character password stops at the length check even if the
                // agreement is unchecked.
                phone = etPhone.getText().toString().trim();
                // The region is the displayed text, which carries a "+" when it was set from area
                // selection.
                String region = tvRegionCode.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    PopupUtil.toast("请输入手机号");
                    return;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone, region)) {
                    PopupUtil.toast("账号不存在,请输入正确的手机号");
                    return;
                }
                String pwd = etPassword.getText().toString().trim();
                if (StringUtils.isBlank(pwd)) {
                    PopupUtil.toast("请输入密码");
                    return;
                }
                // Only the minimum length of 6 is checked here.
                if (pwd.length() < 6) {
                    PopupUtil.toast("密码为6-18位的数字字母组合");
                    return;
                }
                if (!isChecked) {
                    PopupUtil.toast("请勾选同意后再登录");
                    return;
                }

                onLogin(phone, pwd, region);
                break;
            case R.id.btn_retrieve_pwd:// 找回密码
                Intent regisIntent = new Intent(mContext, RetrieveGetCodeActivity.class);
                // Hands over the phone currently held, so the retrieval screen can start from the
                // number already entered.
                regisIntent.putExtra("phone_number", phone);
                regisIntent.putExtra("type", 0);
                regisIntent.putExtra("title", "找回密码");
                startActivityForResult(regisIntent, REQ_RETRIEVE_PWD);
                break;
            case R.id.btn_register:// 注册
                // 友盟统计：【登录页】【注册】
                MobclickAgent.onEvent(LoginActivity.this, "yfz_001");
                Intent roleIntent = new Intent(mContext, com.valdevia.internet.patient.ui.activity.RegisterActivity.class);
                startActivityForResult(roleIntent, REQ_REGISTER);
                break;
            default:
                break;

        }
    }


    /**
     * 检查版本更新
     */
    public void checkVerson() {
        // Records the local version code for updateDialog to compare against the server's build.
        versionCode = TDevice.getVersionCode();
        packageName = AppConstants.PACKAGE_NAME_UPDATE;
        SettingTask.appsUpdate(packageName, versionCode, new ApiCallBack2<AppVersionBean>(this) {
            @Override
            public void onMsgSuccess(AppVersionBean response) {
                super.onMsgSuccess(response);
                updateDialog(response);
            }
        });
    }


    /**
     * 更新或者强制更新
     */
    private void updateDialog(final AppVersionBean param) {
        if (param == null)
            return;
        // No dialog if the build is missing or not newer: toInt falls back to 0, so a non-numeric
        // build shows nothing for any version of 0 or more; e.g. local 12 with build "15"
        // continues, build "12" returns.
        if (param.getBuild() == null || versionCode >= StringUtils.toInt(param.getBuild(), 0))
            return;
        // For a mandatory update, clicking only starts the download; this listener does not
        // dismiss the dialog.
        if (param.getMust_update()) {
            mustUpdataDialog = new MustUpdataDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadUrl(param.getUrl());
                }
            });
            mustUpdataDialog.buildDialog("", param.getVersion(), param.getMemo());
        } else {
            // For an optional update, the first listener downloads and closes the dialog, and the
            // second only closes it.
            dialog = new UpdataDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    downloadUrl(param.getUrl());
                    dialog.dismissMydialog();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissMydialog();
                }
            });

            dialog.buildDialog("", param.getVersion(), param.getMemo());
        }
    }

    private void downloadUrl(String downLoadUrl) {
        // The URL is opened with ACTION_VIEW, so whichever app handles that URI performs the
        // download.
        Uri uri = Uri.parse(downLoadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


}
