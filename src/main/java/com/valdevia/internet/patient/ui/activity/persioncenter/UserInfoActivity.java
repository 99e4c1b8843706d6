/*
 * Shows and edits the logged-in patient's profile. On start it reads the stored patient record,
 * then asks the server for the profile and the province/city list and fills each row from them.
 * Tapping a row opens an editor screen, whose result returns through onActivityResult, or a picker
 * popup, whose choice returns through one of the three listener callbacks. Each path compares the
 * new value with the cached record. In modes 0 and 6 a changed value is kept in the param map
 * until "完成" sends them all at once; in other modes it goes to the server as a one-field update.
 * The EXTRA_TYPE mode decides which rows react, whether "完成" appears and what it does.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.bean.ProvinceModel;
import com.valdevia.internet.patient.bean.UserAllergicBean;
import com.valdevia.internet.patient.bean.UserInfoBackBean;
import com.valdevia.internet.patient.bean.UserInfoBean;
import com.valdevia.internet.patient.dao.AreaDao;
import com.valdevia.internet.patient.eventbus.PersonInfoChangeEvent;
import com.valdevia.internet.patient.net.UserTask;
import com.valdevia.internet.patient.ui.activity.HealthArchivesActivity;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;
import com.valdevia.internet.patient.utils.ImageLoaderUtil;
import com.valdevia.internet.patient.view.PopupPickArea;
import com.valdevia.internet.patient.view.PopupPickDate;
import com.valdevia.internet.patient.view.PopupPickValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 个人资料
 * @别名: UserInfoActivity
 * <p>
 */
public class UserInfoActivity extends BaseTitleActivity implements PopupPickDate.OnItemSelectedListener,
        PopupPickValue.OnItemSelectedListener, PopupPickArea.OnAreaSelectedListener {

    /**
     * Set in getParams_2 to this activity; used as the context for every Intent and popup built
     * here.
     */
    private Context mContext;

    private View layoutMain;

    private View layoutIcon;
    private ImageView ivIcon;

    private View layoutName;
    private TextView tvName;

    private View layoutSex;
    private TextView tvSex;

    private View layoutBirthday;
    private TextView tvBirthDay;

    private View layoutHeight;
    private TextView tvHeight;

    private View layoutWeight;
    private TextView tvWeight;

    private View layoutPhone;
    private TextView tvPhone;

    private View layoutIdCard;
    private TextView tvIdCard;

    private View layoutHealthInsurance;
    private TextView tvHealthInsurance;

    private View layoutSocialSecurity;
    private TextView tvSocialSecurity;

    private View layoutUrgentPhone;
    private TextView tvUrgentPhone;

    private View layoutUrgentContact;
    private TextView tvUrgentContact;

    private View layoutAddress;
    private TextView tvAddress;

    private View layoutAllergicHistory;
    private TextView tvAllergicHistory;

    // 类型修改的到界面
    public static final String EXTRA_TYPE = "type";

    // type：1由主页点击提交入口以未完善资料 提交成功回到首页
// 	    2由主页点击入口进去个人资料
// 	   3由诊疗页面“上传健康档案”入口进入本页面 保存回到健康档案页 成功后刷新页面
// 	   4：由账户页面 我的、点击“完善信息”、“挂号”进入本页面，且个人信息缺失 提交后返回到上一层
// 	   5：由账户页面 我的、点击“完善信息”、“挂号”进入本页面，且个人信息完善 提交后返回到上一层
// 	   6.引导完善页脸传过来
    public static final int TYPE_SUBMIT_INFO = 0;
    /**
     * Mode values compared with typeInfo in initListener and in the "完成" handler. Values 0 and 6
     * form the "complete everything" pair tested by isUpdateUserInfoAll; 2 is the default when no
     * mode is passed.
     */
    public static final int TYPE_COMPLETED_INFO = 1;
    public static final int TYPE_COMPLETED_INFO_TO_HEALTH = 3;
    public static final int TYPE_COMPLETED_INFO_TO_YAOSHI = 4;
    private final int toActivityType = TYPE_SUBMIT_INFO;

    private static final int TYPE_FINISH = 5;
    public static final int TYPE_COMPLETED_INFO_TO_START = 6;
    private static final int TYPE_SHOW_INFO = 2;

    /**
     * Request codes that tell onActivityResult which editor screen returned.
     */
    private static final int REQ_ICON = 3013;
    private static final int REQ_ALLERCIT_HISTORY = 3014;
    public static final int REQ_HEALTH_INSURANCE = 3008;// 健康保险
    public static final int REQ_NAME = 3001;
    public static final int REQ_ID_CARD = 3007;
    public static final int REQ_SOCIAL_SECURITY = 3009;
    public static final int REQ_URGENT_PHONE = 3010;
    public static final int REQ_URGENT_CONTACT = 3011;
    public static final int REQ_BANGDINGYIYUAN = 3015;

    private static final int REQ_PHONE = 3006;

    /**
     * Request map for UserTask.updateBasicInfo; getParams_2 and setInitMap both put accountId into
     * it. In modes 0 and 6 it gathers every edited field until "完成" submits it. In other modes
     * setInitMap clears it before each edit, so each request carries accountId plus one field
     * group.
     */
    private Map<String, String> param;
    private String accountId;
    /**
     * Mode read from the EXTRA_TYPE extra. When the extra is missing it falls back to
     * TYPE_SHOW_INFO (2).
     */
    private int typeInfo;
    /**
     * Set when the name or avatar changes outside modes 0 and 6; onBackPressed then returns
     * RESULT_OK so the caller can reload.
     */
    private boolean needRefresh = false;

    /**
     * In-memory patient record that edits are compared against in isNotEqual. It is updated on
     * local edits and on server success, refreshed from getUserInfo, and written back to storage
     * in onDestroy.
     */
    private LoginResult loginInfo;

    /**
     * Current province and city ids. They are seeded from the server profile, overwritten on each
     * area pick and used to preselect the area popup.
     */
    private String provinceId;
    private String cityId;

    /**
     * Stays null until getProvinces succeeds, and is passed to the area picker as is.
     */
    private List<ProvinceModel> provinces;

    /**
     * Avatar url from the last profile load or avatar change; handed to the avatar screen as the
     * "url" extra.
     */
    private String url;
    /**
     * Which value picker is open: 0 height, 1 weight, 2 sex. onClick stores it because the popup's
     * onItemSelected(String, int) callback does not say which list it came from.
     */
    private int type;

    /**
     * When false, checkInfoStatus returns true without checking anything. It is set in
     * initListener for every mode except 2 and after any successful single-field update.
     */
    private boolean isNeedCheck = false;// 是否需要检查信息状态

    /**
     * 打开个人资料页面，type 作为 EXTRA_TYPE 传入，结果按 requestCode 返回
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // The caller gets onActivityResult with requestCode. The result is 231 after completion in
        // modes 5 and 6, and RESULT_OK on back when needRefresh is set.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }

    /**
     * Must run before anything reads param, accountId, typeInfo or loginInfo; initView calls it
     * before looking up views.
     */
    private void getParams_2() {
        mContext = this;
        accountId = UserDao.getUserId();
        param = new HashMap<String, String>();
        param.put("accountId", accountId);


        // Without the extra the screen opens read-only in mode 2. That is the only mode where the
        // phone row is clickable and the only one without a "完成" button.
        typeInfo = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SHOW_INFO);

        // If the stored JSON parses to null, an empty LoginResult takes its place, so later
        // getters return empty fields and never dereference null. isNotEqual treats those empty
        // fields as blank.
        loginInfo = GsonUtil.fromJson(UserDao.getPatientInfo(), LoginResult.class);
        if (loginInfo == null) {//防止空指针
            loginInfo = new LoginResult();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Runs before the view lookups so the mode and cached record are ready for initListener's
        // mode switch and for every click handler.
        getParams_2();
        setTopTxt("个人资料");

        layoutMain = findViewById(R.id.layout_main);

        layoutIcon = findViewById(R.id.layout_icon);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);

        layoutName = findViewById(R.id.layout_name);
        tvName = (TextView) findViewById(R.id.tv_name);

        layoutSex = findViewById(R.id.layout_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);

        layoutBirthday = findViewById(R.id.layout_birthday);
        tvBirthDay = (TextView) findViewById(R.id.tv_birthday);

        layoutHeight = findViewById(R.id.layout_height);
        tvHeight = (TextView) findViewById(R.id.tv_height);

        layoutWeight = findViewById(R.id.layout_weight);
        tvWeight = (TextView) findViewById(R.id.tv_weight);

        layoutPhone = findViewById(R.id.layout_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        layoutIdCard = findViewById(R.id.layout_id_card);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);

        layoutHealthInsurance = findViewById(R.id.layout_health_insurance);
        tvHealthInsurance = (TextView) findViewById(R.id.tv_health_insurance);

        layoutSocialSecurity = findViewById(R.id.layout_social_security);
        tvSocialSecurity = (TextView) findViewById(R.id.tv_social_security);

        layoutUrgentPhone = findViewById(R.id.layout_urgent_phone);
        tvUrgentPhone = (TextView) findViewById(R.id.tv_urgent_phone);

        layoutUrgentContact = findViewById(R.id.layout_urgent_contact);
        tvUrgentContact = (TextView) findViewById(R.id.tv_urgent_contact);

        layoutAddress = findViewById(R.id.layout_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        tvAllergicHistory = (TextView) findViewById(R.id.tv_allergic_history);
        layoutAllergicHistory = findViewById(R.id.layout_allergic_history);


    }

    @Override
    public void initListener() {
        super.initListener();

        // The phone row is deliberately not registered here; initListener adds it only in
        // TYPE_SHOW_INFO.
        layoutIcon.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutHeight.setOnClickListener(this);
        layoutWeight.setOnClickListener(this);
        layoutIdCard.setOnClickListener(this);
        layoutHealthInsurance.setOnClickListener(this);
        layoutSocialSecurity.setOnClickListener(this);
        layoutUrgentPhone.setOnClickListener(this);
        layoutUrgentContact.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutAllergicHistory.setOnClickListener(this);
        // The title bar back button goes through onBackPressed so the needRefresh result is set
        // there as well.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // type：1由主页点击提交入口以未完善资料 提交成功回到首页
// 	    2由主页点击入口进去个人资料
// 	   3由诊疗页面“上传健康档案”入口进入本页面 保存回到健康档案页 成功后刷新页面
// 	   4：由账户页面 我的、点击“完善信息”、“挂号”进入本页面，且个人信息缺失 提交后返回到上一层
// 	   5：由账户页面 我的、点击“完善信息”、“挂号”进入本页面，且个人信息完善 提交后返回到上一层
// 	   6.引导完善页脸传过来

        switch (typeInfo) {
            // Modes 0, 5 and 6 hide the allergy row. Modes 0, 1, 3, 4, 5 and 6 show "完成" and turn
            // on checkInfoStatus. Mode 2 only makes the phone row clickable, and any other value
            // changes nothing.
            case TYPE_SUBMIT_INFO:
                setRightTxt("完成", this);
                isNeedCheck = true;
                layoutAllergicHistory.setVisibility(View.GONE);
                break;
            case TYPE_COMPLETED_INFO:
                isNeedCheck = true;
                setRightTxt("完成", this);
                break;
            // Read-only browsing: no "完成" button, and isNeedCheck stays false until an update
            // succeeds.
            case TYPE_SHOW_INFO:
                layoutPhone.setOnClickListener(this);
                break;
            case TYPE_COMPLETED_INFO_TO_HEALTH:
                setRightTxt("完成", this);
                // 为了判断正常
                isNeedCheck = true;
                break;
            case TYPE_COMPLETED_INFO_TO_YAOSHI:
                setRightTxt("完成", this);
                isNeedCheck = true;
                break;
            case TYPE_FINISH:
                setRightTxt("完成", this);
                isNeedCheck = true;
                layoutAllergicHistory.setVisibility(View.GONE);
                break;
            case TYPE_COMPLETED_INFO_TO_START:
                setRightTxt("完成", this);
                isNeedCheck = true;
                layoutAllergicHistory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // Both requests run on their own and each shows and hides the wait dialog. Opening the
        // address picker before getProvinces returns passes a null list.
        getProvinces();
        getUserInfo();
    }


    /**
     * Writes back loginInfo, including values edited only locally in modes 0 and 6 that were never
     * submitted, so the next screen that reads the stored record sees them.
     */
    @Override
    protected void onDestroy() {
        // 把修改的新字段存到文件
        UserDao.setPatientInfo(GsonUtil.toJson(loginInfo));

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_icon:// 病人头像
                // The avatar screen gets the current url. In modes 0 and 6 it also gets
                // isUserInfoAll=true, and its result is handled under REQ_ICON.
                Intent intent = new Intent(mContext, UserHeaderPicActivity.class);
                intent.putExtra("url", url);
                if (isUpdateUserInfoAll()) {
                    intent.putExtra("isUserInfoAll", true);
                }
                startActivityForResult(intent, REQ_ICON);
                break;
            case R.id.layout_name:// 病人名称
                ChangeInfoActivity.startChangeInfo(this, "姓名", "请输入姓名", tvName.getText().toString(), REQ_NAME);
                break;
            case R.id.layout_sex:// 病人性别
                // type is stored before the popup opens; onItemSelected(String, int) reads it to
                // tell sex (2) from height (0) or weight (1).
                type = 2;
                showPopupWindow(type, tvSex.getText().toString());
                break;
            case R.id.layout_birthday:// 病人出生日期
                // The date picker opens on the birthday currently shown; its result comes back in
                // onItemSelected(year, month, day, separator).
                setDate();
                break;
            case R.id.layout_height:// 身高
                type = 0;
                showPopupWindow(type, tvHeight.getText().toString());
                break;
            case R.id.layout_weight:// 病人体重
                type = 1;
                showPopupWindow(type, tvWeight.getText().toString());
                break;
            case R.id.layout_phone:// 修改绑定手机号
                Intent intent2 = new Intent(mContext, ChangePhoneActivity.class);
                startActivityForResult(intent2, REQ_PHONE);
                break;
            case R.id.layout_id_card:// 病人身份
                ChangeInfoActivity.startChangeInfo(this, "身份证", "请输入身份证", tvIdCard.getText().toString(), REQ_ID_CARD);
                break;

            case R.id.layout_health_insurance:// 病人健康保险
                ChangeInfoActivity.startChangeInfo(this, "医保号", "请输入医保号", tvHealthInsurance.getText().toString(), REQ_HEALTH_INSURANCE);
                break;
            case R.id.layout_social_security:// 病人社保
                ChangeInfoActivity.startChangeInfo(this, "社保号", "请输入社保号", tvSocialSecurity.getText().toString(), REQ_SOCIAL_SECURITY);

                break;
            case R.id.layout_urgent_phone:// 病人紧急联系电话
                ChangeInfoActivity.startChangeInfo(this, "紧急联系电话", "请输入紧急联系电话", tvUrgentPhone.getText().toString(), REQ_URGENT_PHONE);
                break;
            case R.id.layout_urgent_contact:// 病人紧急联系人
                ChangeInfoActivity.startChangeInfo(this, "紧急联系人", "请输入紧急联系人", tvUrgentContact.getText().toString(), REQ_URGENT_CONTACT);
                break;
            case R.id.layout_address:// 病人居住地址
                selectedAddress();
                break;
            case R.id.layout_allergic_history:// 过敏史
                // Only opens when a patient id is stored; updateUserInfo and updateUserInfoAll
                // store that id on success. Otherwise a toast is shown instead.
                if (StringUtils.isNotBlank(UserDao.getPatientId())) {
                    startActivityForResult(new Intent(mContext, AllergicHistoryActivity.class), REQ_ALLERCIT_HISTORY);
                } else {
                    PopupUtil.toast("过敏史输入过长");
                }
                break;

            case R.id.right_txt:
                // Dispatches the "完成" button by mode. Mode 4 shows the button but reaches the
                // default branch, so tapping it does nothing. Mode 2 never shows the button.
                switch (typeInfo) {
                    // 由于两个入口的操作一样
                    case TYPE_SUBMIT_INFO:
                    case TYPE_COMPLETED_INFO_TO_START:
                        // Modes 0 and 6 submit the whole accumulated param map in one request.
                        // checkInfoStatus has already filled in any missing name, birthday or sex
                        // from loginInfo.
                        if (checkInfoStatus()) {
                            updateUserInfoAll(param);
                        } else {
                            AlertUtil.showInfoTip(this);
                        }
                        break;
                    case TYPE_COMPLETED_INFO_TO_HEALTH:
                        // 由诊疗页面“上传健康档案”入口进入本页面 保存回到健康档案页 成功后刷新页面
                        if (checkInfoStatus()) {
                            Intent intent3 = new Intent(UserInfoActivity.this, HealthArchivesActivity.class);
                            intent3.putExtra("hasArchives", true);
                            startActivity(intent3);
                        } else {
                            AlertUtil.showInfoTip(this);

                        }
                        break;
                    case TYPE_FINISH:// 直接结束
                        if (checkInfoStatus()) {
                            // 结束本页面
                            setResult(231);
                            finish();
                        } else {
                            AlertUtil.showInfoTip(this);
                        }
                        break;
                    case TYPE_COMPLETED_INFO:
                        if (checkInfoStatus()) {
                            // Mode 1 moves on to the doctor list and closes this screen.
                            startActivity(new Intent(mContext, ConsultDoctorListActivity.class));
                            finish();
                        } else {
                            AlertUtil.showInfoTip(this);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测信息完善状态
     *
     * @return
     */
    private boolean checkInfoStatus() {
        // Returns true without checking when isNeedCheck is false. In modes 0 and 6 it copies
        // name, birthday and sex from loginInfo into param when the user left them untouched, so
        // the submission carries them, and then requires all three to be non-blank. Example: param
        // holds only accountId and height, and loginInfo has name, birthday and sex 1; all three
        // are copied and the result is true. In other modes it checks the stored UserDao values
        // instead, which updateUserInfo refreshes on success.
        boolean isFinished = true;
        if (isNeedCheck) {
            if (isUpdateUserInfoAll()) {
                // 防止某个没设置 上传无值
                if (StringUtils.isBlank(param.get("patientName")) && StringUtils.isNotBlank(loginInfo.getPatientName())) {
                    param.put("patientName", loginInfo.getPatientName());
                }
                if (StringUtils.isBlank(param.get("birthday")) && StringUtils.isNotBlank(loginInfo.getBirthday())) {
                    param.put("birthday", loginInfo.getBirthday());
                }
                if (StringUtils.isBlank(param.get("patientSex")) && StringUtils.isNotBlank(loginInfo.getPatientSex())) {
                    param.put("patientSex", loginInfo.getPatientSex());
                }

                if (!(StringUtils.isNotBlank(param.get("patientName")) && StringUtils.isNotBlank(param.get("birthday")) && StringUtils.isNotBlank(param.get("patientSex")))) {
                    // 个人资料不完善
                    isFinished = false;
                }
            } else {
                if (!(StringUtils.isNotBlank(UserDao.getPatientName()) && StringUtils.isNotBlank(UserDao.getPatientSex()) && StringUtils.isNotBlank(
                        UserDao.getPatientBirthday()))) {
                    // 个人资料不完善
                    isFinished = false;
                }
            }
        }
        return isFinished;
    }

    /**
     * 设置出生日期
     */
    private void setDate() {
        PopupPickDate popupPickDate = new PopupPickDate(mContext);
        popupPickDate.setCurrentValue(tvBirthDay.getText().toString());
        popupPickDate.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示弹出框
     *
     * @param type
     */
    private void showPopupWindow(int type, String currentValue) {
        // The same popup class serves all three lists; initData(type) picks height, weight or sex,
        // and the choice returns through onItemSelected(String, int).
        PopupPickValue popupPickSex = new PopupPickValue(mContext);
        popupPickSex.initData(type);
        popupPickSex.setCurrentValue(currentValue);

        popupPickSex.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
    }

    /**
     * 选择地址
     */
    private void selectedAddress() {
        PopupPickArea popupPickArea = new PopupPickArea(mContext);
        // provinces may still be null here if getProvinces has not finished; the popup opens on
        // the last known province and city ids.
        popupPickArea.initData(provinces);
        popupPickArea.setCurrentValue(provinceId, cityId);
        popupPickArea.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors are ignored. Every handled code except REQ_PHONE, REQ_ICON and
        // REQ_ALLERCIT_HISTORY reads the "text" extra from data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_NAME:
                    String name = data.getStringExtra("text");
                    // Unchanged or both-blank values are dropped here, so nothing is sent or
                    // marked dirty.
                    if (isNotEqual(name, loginInfo.getPatientName())) {
                        // setInitMap must run before the put: outside modes 0 and 6 it clears the
                        // map so the request carries just this field.
                        setInitMap();
                        param.put("patientName", name);

                        // 完善资料模式下只保存在本地，不请求网络
                        if (isUpdateUserInfoAll()) {
                            loginInfo.setPatientName(name);
                            tvName.setText(name);
                        } else {
                            updateUserInfo(param, "patientName");
                        }
                    }
                    break;

                case REQ_ID_CARD:
                    String card = data.getStringExtra("text");
                    if (isNotEqual(card, loginInfo.getCertificateId())) {
                        setInitMap();
                        param.put("certificateId", card);

                        // 完善资料模式下只保存在本地，不请求网络
                        if (isUpdateUserInfoAll()) {
                            loginInfo.setCertificateId(card);

                            tvIdCard.setText(card);
                        } else {
                            updateUserInfo(param, "certificateId");
                        }

                    }
                    break;
                case REQ_PHONE:
                    // 修改手机号，无需调上面接口
                    tvPhone.setText(UserDao.getAreaCode() + " " + UserDao.getLoginId());
                    loginInfo.setAreaCode(UserDao.getAreaCode());
                    loginInfo.setPhoneNo(UserDao.getLoginId());
                    break;
                case REQ_ICON:
                    // 个人头像
                    if (isUpdateUserInfoAll()) {
                        param.put("headPic", data.getStringExtra("headpic"));
                        ImageLoader.getInstance().displayImage(data.getStringExtra("headpic"), ivIcon, ImageLoaderUtil.getUserIconConfig());
                        loginInfo.setHeadPic(data.getStringExtra("headpic"));
                    } else {
                        url = UserDao.getPatientHeadPic();
                        ImageLoader.getInstance().displayImage(url, ivIcon, ImageLoaderUtil.getUserIconConfig());
                        needRefresh = true;
                        loginInfo.setHeadPic(url);

                    }
                    break;
                case REQ_ALLERCIT_HISTORY:
                    // 返回界面需要重新查询过敏史
                    getUserInfo();
                    break;
                case REQ_SOCIAL_SECURITY:
                    // 社保卡
                    String serial_num = data.getStringExtra("text");
                    if (isNotEqual(serial_num, loginInfo.getSocialCard())) {
                        setInitMap();
                        param.put("socialCard", serial_num);
                        if (isUpdateUserInfoAll()) {
                            loginInfo.setSocialCard(serial_num);
                            tvSocialSecurity.setText(serial_num);
                        } else {
                            updateUserInfo(param, "socialCard");
                        }
                    }
                    break;
                case REQ_HEALTH_INSURANCE:
                    // 医保卡
                    String healthNum = data.getStringExtra("text");
                    if (isNotEqual(healthNum, loginInfo.getMedicareCard())) {
                        setInitMap();
                        param.put("medicareCard", healthNum);
                        if (isUpdateUserInfoAll()) {
                            loginInfo.setMedicareCard(healthNum);
                            tvHealthInsurance.setText(healthNum);
                        } else {
                            updateUserInfo(param, "medicareCard");
                        }
                    }
                    break;
                case REQ_URGENT_CONTACT:
                    String urgentContact = data.getStringExtra("text");
                    if (isNotEqual(urgentContact, loginInfo.getEmergencyContact())) {
                        setInitMap();
                        param.put("emergencyContact", urgentContact);

                        if (isUpdateUserInfoAll()) {
                            loginInfo.setEmergencyContact(urgentContact);
                            tvUrgentContact.setText(urgentContact);
                        } else {
                            updateUserInfo(param, "emergencyContact");
                        }
                    }
                    break;
                case REQ_URGENT_PHONE:
                    // 紧急联系电话
                    String urgentPhone = data.getStringExtra("text");
                    if (isNotEqual(urgentPhone, loginInfo.getEmergencyContactPhone())) {
                        setInitMap();
                        param.put("emergencyContactPhone", urgentPhone);
                        if (isUpdateUserInfoAll()) {
                            loginInfo.setEmergencyContactPhone(urgentPhone);
                            tvUrgentPhone.setText(urgentPhone);
                        } else {
                            updateUserInfo(param, "emergencyContactPhone");
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onItemSelected(int year, int month, int day, String separator) {
        // The date is joined without zero padding: 1990, 5, 3 with "-" gives "1990-5-3". A stored
        // "1990-05-03" therefore counts as different and triggers an update.
        String birthday = year + separator + month + separator + day;
        if (isNotEqual(birthday, loginInfo.getBirthday())) {
            setInitMap();
            param.put("birthday", birthday);

            if (isUpdateUserInfoAll()) {
                loginInfo.setBirthday(birthday);
                tvBirthDay.setText(birthday);
            } else {
                updateUserInfo(param, "birthday");
            }
        }
    }

    /**
     * 初始化参数
     */
    private void setInitMap() {
        // In modes 0 and 6 the map is left alone so edits accumulate for the single "完成"
        // submission. Otherwise it is reset to just accountId.
        if (isUpdateUserInfoAll()) {
            return;
        }

        param.clear();
        param.put("accountId", accountId);
    }

    //如果都为空则不修改，否则修改信息
    private boolean isNotEqual(String newValue, String oldValue) {
        // Both blank means no change. One side blank counts as a change, so clearing a field is
        // sent. Otherwise plain equals decides. Examples: ("", null) is false, ("170", null) is
        // true, ("170", "170") is false.
        if (StringUtils.isBlank(newValue) && StringUtils.isBlank(oldValue)) {
            return false;
        }
        return StringUtils.isBlank(newValue) || StringUtils.isBlank(oldValue) || !newValue.equals(oldValue);
    }

    @Override
    public void onItemSelected(String value, int index) {
        // type was set in onClick just before the matching popup opened.
        switch (type) {
            case 0:
                // 身高
                if (isNotEqual(value, loginInfo.getHeight())) {
                    setInitMap();

                    param.put("height", value);

                    if (isUpdateUserInfoAll()) {
                        loginInfo.setHeight(value);
                        // value为空时只是选择，点击取消

                        if (StringUtils.isNotBlank(value)) {
                            // A blank value still reaches param and loginInfo, but the label keeps
                            // its old text.
                            tvHeight.setText(value + "cm");
                        }
                    } else {
                        updateUserInfo(param, "height");
                    }
                }
                break;
            case 1:
                // 体重
                if (isNotEqual(value, loginInfo.getWeight())) {
                    setInitMap();
                    param.put("weight", value);
                    if (isUpdateUserInfoAll()) {
                        loginInfo.setWeight(value);
                        // value为空时只是选择，点击取消
                        if (StringUtils.isNotBlank(value)) {
                            tvWeight.setText(value + "kg");
                        }
                    } else {
                        updateUserInfo(param, "weight");
                    }
                }
                break;
            case 2:
                // 类型： 1 男 2 女
                String sex;
                // Any label other than "男" is stored as code "2".
                if (value.equals("男")) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                if (isNotEqual(sex, loginInfo.getPatientSex())) {
                    setInitMap();
                    param.put("patientSex", sex);
                    if (isUpdateUserInfoAll()) {
                        loginInfo.setPatientSex(sex);
                        tvSex.setText(value);
                    } else {
                        updateUserInfo(param, "patientSex");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAreaSelected(String province, String city, String provinceId, String cityId, String area) {
        // The address text is province and city joined with no separator. The ids are stored
        // first, so the next picker opens on this choice even when the text is unchanged.
        String address = province + city;
        this.provinceId = provinceId;
        this.cityId = cityId;

        // Only the joined address text is compared. When it differs, the ids and names go into
        // param along with it.
        if (isNotEqual(address, loginInfo.getAddress())) {
            setInitMap();
            param.put("address", address);
            param.put("provinceId", provinceId);
            param.put("provinceName", province);
            param.put("cityId", cityId);
            param.put("cityName", city);

            if (isUpdateUserInfoAll()) {
                loginInfo.setAddress(address);
                tvAddress.setText(address);
            } else {
                updateUserInfo(param, "address");
            }
        }
    }

    /**
     * 获取人员信息
     */
    private void getUserInfo() {

        // Fills every row from the server profile. On success it also overwrites loginInfo, so
        // later edits are compared with the server's values.
        UserTask.getBasicInfo(accountId, new ApiCallBack2<UserInfoBean>(this) {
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
            public void onMsgSuccess(UserInfoBean resultData) {
                super.onMsgSuccess(resultData);
                ImageLoader.getInstance().displayImage(resultData.getHeadPic(), ivIcon, ImageLoaderUtil.getUserIconConfig());
                tvName.setText(resultData.getPatientName());

                // Only codes 1 and 2 set a label; any other code leaves the sex row as it was.
                if (StringUtils.isNotBlank(resultData.getPatientSex())) {
                    switch (resultData.getPatientSex()) {
                        case "1":
                            tvSex.setText("男");
                            break;
                        case "2":
                            tvSex.setText("女");
                            break;
                    }
                }
                url = resultData.getHeadPic();
                provinceId = resultData.getProvinceId();
                cityId = resultData.getCityId();

                tvBirthDay.setText(resultData.getBirthday());
                // 身高相关
                if (StringUtils.isNotBlank(resultData.getHeight())) {
                    // Height is also saved to UserDao, unlike weight.
                    UserDao.setPatientHeight(resultData.getHeight());
                    tvHeight.setText(resultData.getHeight() + "cm");
                }
                // 体重相关
                if (StringUtils.isNotBlank(resultData.getWeight())) {
                    // Weight is shown as an integer, so "062" is displayed as 62kg.
                    int weight = Integer.parseInt(resultData.getWeight());
                    tvWeight.setText(weight + "kg");
                }
                StringBuffer info = new StringBuffer();

                // The phone row comes from UserDao, not from the response: the area code, a space,
                // then the login id, each part skipped when blank.
                if (StringUtils.isNotBlank(UserDao.getAreaCode())) {
                    info.append(UserDao.getAreaCode()).append(" ");
                }
                if (StringUtils.isNotBlank(UserDao.getLoginId())) {
                    info.append(UserDao.getLoginId());
                }
                tvPhone.setText(info);
                tvIdCard.setText(resultData.getCertificateId());
                tvHealthInsurance.setText(resultData.getMedicareCard());
                tvSocialSecurity.setText(resultData.getSocialCard());
                // 紧急联系人
                tvUrgentContact.setText(resultData.getEmergencyContact());
                tvUrgentPhone.setText(resultData.getEmergencyContactPhone());
                // 现居住地址
                tvAddress.setText(resultData.getAddress());

                // 过敏史用顿号拼接
                StringBuffer sBuffer = new StringBuffer();
                if (resultData.getListPatientAllergicHistory() != null) {
                    List<UserAllergicBean> list = resultData.getListPatientAllergicHistory();

                    // Joins entries with "、", putting no separator after the last: A, B, C becomes
                    // "A、B、C". A null or empty list leaves the buffer empty, so the row shows "无".
                    for (int i = 0; i < list.size(); i++) {
                        if (i < list.size() - 1) {
                            sBuffer.append(list.get(i).getAllergic()).append("、");
                        } else {
                            sBuffer.append(list.get(i).getAllergic());
                        }
                    }
                }

                if (StringUtils.isNotBlank(sBuffer.toString())) {
                    tvAllergicHistory.setText(sBuffer.toString());
                } else {
                    tvAllergicHistory.setText("无");
                }

                loginInfo.parseFromUserInfo(resultData);
                Log.d("loginInfo==", GsonUtil.toJson(loginInfo));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only after a name or avatar change does the caller receive RESULT_OK; otherwise the
        // result is left as it was.
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 获取省市县数据
     */
    private void getProvinces() {

        // Loads the province/city tree once per screen and keeps it in provinces for
        // selectedAddress.
        AreaDao.getProvinces(mContext, new ApiCallBack2<List<ProvinceModel>>(this) {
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
            public void onMsgSuccess(List<ProvinceModel> resultData) {
                super.onMsgSuccess(resultData);
                provinces = resultData;
            }
        });
    }

    /**
     * 修改用户信息
     *
     * @param userInfo
     */
    private void updateUserInfo(final Map<String, String> userInfo, final String infokey) {

        // Sends one field group and, on success, applies it by infokey. The value is read back
        // from the same map that was sent, and the matching row, loginInfo and, for some keys,
        // UserDao are updated. Only the keys in the switch below are handled; others just show the
        // success toast.
        UserTask.updateBasicInfo(userInfo, new ApiCallBack2<UserInfoBackBean>(this) {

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
            public void onMsgSuccess(UserInfoBackBean resultData) {
                super.onMsgSuccess(resultData);

                // The stored patient id is what allows the allergy row to open.
                UserDao.setPatientId(resultData.getPatientId());// 修改中新增的字段
                UserDao.setPatientCode(resultData.getPatientCode());// 修改中新增的字段
                // After any successful save the "完成" check becomes active even in modes that
                // started without it.
                isNeedCheck = true;

                String newValue = userInfo.get(infokey);
                switch (infokey) {
                    case "patientName":
                        // 修改姓名 则回到上一层刷新
                        needRefresh = true;
                        loginInfo.setPatientName(newValue);

                        UserDao.setPatientName(newValue);
                        tvName.setText(newValue);
                        break;
                    case "patientSex":
                        loginInfo.setPatientSex(newValue);
                        UserDao.setPatientSex(newValue);
                        // The event label defaults to "女" for any code other than 1 or 2, and in
                        // that case the row text is not changed.
                        String sex = "女";
                        switch (newValue) {
                            case "1":
                                sex = "男";
                                tvSex.setText("男");
                                break;
                            case "2":
                                sex = "女";
                                tvSex.setText("女");
                                break;
                        }
                        // Event codes used in this method: 1 height, 2 weight, 3 sex, each with
                        // the new value.
                        EventBus.getDefault().post(new PersonInfoChangeEvent(3, sex, ""));
                        break;
                    case "birthday":
                        loginInfo.setBirthday(newValue);
                        UserDao.setPatientBirthday(newValue);
                        tvBirthDay.setText(newValue);
                        break;
                    case "height":
                        loginInfo.setHeight(newValue);
                        UserDao.setPatientHeight(newValue);
                        if (StringUtils.isNotBlank(newValue)) {
                            tvHeight.setText(newValue + "cm");
                        }
                        EventBus.getDefault().post(new PersonInfoChangeEvent(1, newValue, "身高修改"));
                        break;
                    case "weight":
                        // Weight, medicare, social card, emergency contact and address go only to
                        // loginInfo, which onDestroy writes to storage. They have no separate
                        // UserDao field.
                        loginInfo.setWeight(newValue);
                        if (StringUtils.isNotBlank(newValue)) {
                            tvWeight.setText(newValue + "kg");
                        }
                        EventBus.getDefault().post(new PersonInfoChangeEvent(2, newValue, "体重修改"));
                        break;
                    case "certificateId":
                        loginInfo.setCertificateId(newValue);
                        tvIdCard.setText(newValue);
                        UserDao.setCertificateId(newValue);
                        break;
                    case "medicareCard":
                        loginInfo.setMedicareCard(newValue);
                        tvHealthInsurance.setText(newValue);
                        break;
                    case "socialCard":
                        loginInfo.setSocialCard(newValue);
                        tvSocialSecurity.setText(newValue);
                        break;
                    case "emergencyContact":
                        loginInfo.setEmergencyContact(newValue);
                        tvUrgentContact.setText(newValue);
                        break;
                    case "emergencyContactPhone":
                        loginInfo.setEmergencyContactPhone(newValue);
                        tvUrgentPhone.setText(newValue);
                        break;
                    case "address":
                        loginInfo.setAddress(newValue);
                        tvAddress.setText(newValue);
                        break;
                    default:
                        break;
                }
                PopupUtil.toast("修改成功");

            }
        });

    }

    /**
     * 提交完善用户信息
     *
     * @param userInfo
     */
    private void updateUserInfoAll(final Map<String, String> userInfo) {
        // Submits the map gathered in modes 0 and 6. On success only keys that have a UserDao
        // setter are copied to storage; the rest live in loginInfo until onDestroy saves it.
        UserTask.updateBasicInfo(userInfo, new ApiCallBack2<UserInfoBackBean>(this) {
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
            public void onMsgSuccess(UserInfoBackBean resultData) {
                super.onMsgSuccess(resultData);

                UserDao.setPatientId(resultData.getPatientId());// 修改中新增的字段
                UserDao.setPatientCode(resultData.getPatientCode());// 修改中新增的字段
                for (String key : userInfo.keySet()) {
                    String value = userInfo.get(key);
                    switch (key) {
                        case "patientName":
                            UserDao.setPatientName(value);
                            break;
                        case "patientSex":
                            UserDao.setPatientSex(value);
                            break;
                        case "birthday":
                            UserDao.setPatientBirthday(value);
                            break;
                        case "height":
                            UserDao.setPatientHeight(value);
                            break;
                        case "certificateId":
                            UserDao.setCertificateId(value);
                            break;
                        case "headPic":
                            UserDao.setPatientHeadPic(value);
                            break;
                    }
                }
                PopupUtil.toast("修改成功");
                // Mode 6 returns 231 to the screen that opened it. Mode 0, the only other mode
                // that reaches here, goes on to MainActivity.
                if (typeInfo == TYPE_COMPLETED_INFO_TO_START) {//原先是由引导完善界面跳转过来的，直接返回引导页面
                    Logger.i("TYPE_COMPLETED_INFO_TO_START跳到起始页面");
                    setResult(231);
                    finish();
                } else {//如果是提交新的用户信息，需要跳到首页去
                    Logger.i("TYPE_COMPLETED_INFO_TO_START跳到首页");
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });

    }

    /**
     * 区分操作类型
     *
     * @return
     */
    private boolean isUpdateUserInfoAll() {
        // True for modes 0 and 6. This single test decides whether edits are held locally for one
        // submission or sent one by one.
        return typeInfo == TYPE_COMPLETED_INFO_TO_START || typeInfo == TYPE_SUBMIT_INFO;
    }
}
