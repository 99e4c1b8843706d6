/*
 * Edits one text value for a calling screen and hands it back. startChangeInfo stores the request
 * code in a static field and launches this screen for a result. initView reads the title, hint and
 * initial value from the intent and sets up one of two input fields according to that code. On
 * save the trimmed text is checked by rules for that code and returned under EXTRA_TEXT with
 * RESULT_OK. The same static code picks the branch in initView, in the space-stripping watcher and
 * in the save handler. For the ID-card code the accepted value is also written to UserDao.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.IdcardValidator;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.valdevia.internet.patient.R;

/**
 * @desc 个人信息填写页面
 */
public class ChangeInfoActivity extends BaseTitleActivity {
    /**
     * 显示标题
     */
    private static final String EXTRA_TITLE = "title";
    /**
     * 提示标题
     */
    private static final String EXTRA_HINT = "hint";
    /**
     * 传递的内容
     */
    private static final String EXTRA_VALUE = "value";
    /**
     * 传递回去的内容
     */
    public static final String EXTRA_TEXT = "text";


    /**
     * 身份证最长长度
     */
    private static final int MAX_LENGTH_ID_CARD = 18;
    /**
     * 急救人电话最长长度
     */
    private static final int MAX_LENGTH_URGENT_PHONE = 11;
    /**
     * 姓名最长长度
     */
    private static final int MAX_LENGTH_NAME = 10;
    /**
     * 请求code
     */
    private static int reqCode;
    /**
     * At save time its text is the result whenever initView left it visible.
     */
    private ClearEditText etContent;
    /**
     * 身份证输入框
     */
    private ClearEditText etIdCard;

    private Button btnSave;


    private String title;
    private String hint;
    private String value;
    /**
     * Created in getParams_2 and used only by the save handler for the ID-card code.
     */
    private IdcardValidator idcardValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
    }

    /**
     * 启动页面
     *
     * @param activity activity
     * @param title    标题
     * @param hint     提示
     * @param value    初始化的内容
     * @param reqCode  请求code
     */
    public static void startChangeInfo(Activity activity, String title, String hint, String value,
                                       int reqCode) {
        // Because the field is static, a later call replaces the code seen by any open instance,
        // and every branch in initView and the listeners reads this value.
        ChangeInfoActivity.reqCode = reqCode;
        Intent intent = new Intent(activity, ChangeInfoActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_VALUE, value);
        // The same code comes back with the result in the caller's onActivityResult, together with
        // EXTRA_TEXT.
        activity.startActivityForResult(intent, reqCode);
    }


    /**
     * 获取参数
     */
    private void getParams_2() {
        idcardValidator = new IdcardValidator();
        title = getIntent().getStringExtra(EXTRA_TITLE);
        hint = getIntent().getStringExtra(EXTRA_HINT);
        value = getIntent().getStringExtra(EXTRA_VALUE);
    }

    @Override
    public void initView() {
        // Extras are read before the title and views are set below, so title, hint and value are
        // ready when setTopTxt, setHint and setText use them.
        getParams_2();
        super.initView();
        setTopTxt(title);
        etIdCard = findViewById(R.id.et_id_card);
        etContent = findViewById(R.id.et_content);
        etContent.setHint(hint);
        etContent.setText(value);
        btnSave = findViewById(R.id.btn_save);
        // Each code sets the length limit and picks the visible field. REQ_ID_CARD and
        // REQ_BANGDINGYIYUAN hide etContent and move the hint and initial value to etIdCard.
        // Codes not listed keep etContent without a filter.
        switch (reqCode) {
            case UserInfoActivity.REQ_NAME://姓名
                // MAX_LENGTH_NAME is 10, so at most 10 characters can be typed. isName at save
                // still rejects names with Chinese characters longer than 5.
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_NAME)});
                break;
            case UserInfoActivity.REQ_URGENT_CONTACT://需要输入
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_NAME)});
                break;
            case UserInfoActivity.REQ_URGENT_PHONE://急救人电话
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        MAX_LENGTH_URGENT_PHONE)});
                // The phone keypad plus the 11-character cap fit a mobile number, which
                // ValidateUtil.isPhoneNumberValid checks again at save.
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case UserInfoActivity.REQ_ID_CARD://身份证
                etContent.setVisibility(View.GONE);
                etIdCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_ID_CARD)});
                etIdCard.setVisibility(View.VISIBLE);
                etIdCard.setHint(hint);
                etIdCard.setText(value);
                break;
            case UserInfoActivity.REQ_HEALTH_INSURANCE://医保卡号
                // Caps typed input at the same 18 characters that checkNumber accepts at save.
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
            case UserInfoActivity.REQ_SOCIAL_SECURITY://社保卡号
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
            case UserInfoActivity.REQ_BANGDINGYIYUAN://账户编码
                etContent.setVisibility(View.GONE);
                // The account code uses etIdCard with a 20-character cap. Save has no case for
                // this code, so it falls to the default branch.
                etIdCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                etIdCard.setVisibility(View.VISIBLE);
                etIdCard.setHint(hint);
                etIdCard.setText(value);
                break;

            default:
                break;
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 姓名类输入去掉空格
                if (reqCode == UserInfoActivity.REQ_NAME || reqCode == UserInfoActivity.REQ_URGENT_CONTACT) {
                    String text = etContent.getText().toString();
                    if (StringUtils.isNotBlank(text)) {
                        if (text.contains(" ")) {
                            // setText fires onTextChanged again, so the watcher is removed during
                            // the rewrite to avoid re-entering this method, and it is added back
                            // afterwards.
                            etContent.removeTextChangedListener(this);
                            text = text.replace(" ", "");
                            etContent.setText(text);
                            if (StringUtils.isNotBlank(text)) {
                                // Moves the cursor to the end after the rewrite. For example,
                                // typing "Li Lei" becomes "LiLei" with the cursor after the last
                                // letter.
                                etContent.setSelection(text.length());
                            }
                            etContent.addTextChangedListener(this);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value;
                // Read whichever field initView left visible: etIdCard for REQ_ID_CARD and
                // REQ_BANGDINGYIYUAN, etContent for everything else.
                if (etContent.getVisibility() == View.VISIBLE) {
                    value = etContent.getText().toString().trim();
                } else {
                    value = etIdCard.getText().toString().trim();
                }
                // Blank input does nothing: no toast and no result, and the screen stays open.
                if (StringUtils.isNotBlank(value)) {
                    switch (reqCode) {
                        case UserInfoActivity.REQ_NAME://姓名
                            if (!isName(value)) {
                                PopupUtil.toast("请输入真实姓名");
                                return;
                            }
                            break;
                        case UserInfoActivity.REQ_URGENT_CONTACT://需要输入
                            if (!isName(value)) {
                                PopupUtil.toast("请输入真实姓名");
                                return;
                            }
                            break;
                        case UserInfoActivity.REQ_URGENT_PHONE://急救人电话
                            if (!ValidateUtil.isPhoneNumberValid(value, null)) {
                                PopupUtil.toast("请输入正确的手机号");
                                return;
                            }
                            break;

                        case UserInfoActivity.REQ_ID_CARD://修改身份证
                            // The validator decides validity. The 18-character filter only limits
                            // length.
                            if (!idcardValidator.isValidatedAllIdcard(value)) {
                                PopupUtil.toast("请输入18位有效身份证号码");
                                return;
                            }
                            break;
                        case UserInfoActivity.REQ_HEALTH_INSURANCE://医保卡号
                            if (!checkNumber(value)) {
                                PopupUtil.toast("请输入正确的医保卡号");
                                return;
                            }
                            break;
                        case UserInfoActivity.REQ_SOCIAL_SECURITY://社保卡号
                            if (!checkNumber(value)) {
                                PopupUtil.toast("请输入正确的社保卡号");
                                return;
                            }
                            break;
                        default:
                            if (StringUtils.isBlank(value)) {
                                PopupUtil.toast("请输入内容");
                                return;
                            }
                            break;

                    }
                    // Only the ID-card value is also saved to UserDao. Every code returns the text
                    // in EXTRA_TEXT.
                    if (reqCode == UserInfoActivity.REQ_ID_CARD) {
                        UserDao.setCertificateId(value);
                    }
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_TEXT, value);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * 判断是否是有效姓名（中文或英文）
     *
     * @param chineseName
     * @return true: 有效姓名 false: 不是有效姓名
     */
    private static boolean isName(String chineseName) {
        // String.matches must match the whole string. pattern1 allows 2 to 5 characters from the
        // CJK range, spaces or Latin letters, and pattern2 allows 2 to 10 spaces or Latin letters.
        // "张三" and "Smith" pass pattern1. "Johnson" (7 letters) fails pattern1 but passes
        // pattern2. "张三丰张三丰" (6 characters) fails both.
        String pattern1 = "^[\u4E00-\u9FFF A-Za-z]{2,5}";
        String pattern2 = "^[ A-Za-z]{2,10}";

        return chineseName.matches(pattern1) || chineseName.matches(pattern2);
    }

    /**
     * 判断医保、社保卡号的  长度是否正确
     *
     * @param cardNumber
     * @return true：合法
     */
    private boolean checkNumber(String cardNumber) {
        // Only length is checked, so any characters pass. An 18-character string is accepted and a
        // 19-character one is rejected.
        return cardNumber.length() <= 18;
    }
}
