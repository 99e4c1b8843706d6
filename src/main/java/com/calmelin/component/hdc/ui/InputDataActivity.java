/*
 * Activity form for typing in one health reading by hand and submitting it. The reading can be
 * blood pressure, temperature, blood glucose, blood oxygen or weight with body-composition fields.
 * The "health_name" intent extra, read in initData, picks which input rows are shown. It also
 * picks the branch that onClick, the confirm-dialog listener, submitData and JudgeBack follow. A
 * submit click validates the fields, then either calls submitData directly or opens
 * showBloodValueDialog, whose "确定" button calls submitData; callBack2 shows a wait dialog and
 * finishes the activity on success. The activity also registers itself as the NFC check-data
 * callback in onStart, copies a finished blood-sugar reading into et_one, and disconnects the
 * device in onDestroy.
 */
package com.calmelin.component.hdc.ui;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.util.DateTimePickDialogUtil;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.model.HealthBloodSugarModel;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.HealthWeightModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InputDataActivity extends BaseTitleActivity implements RSCheckDataCallback,View.OnClickListener{
    /**
     * Log tag built from the simple class name.
     */
    private String TAG = InputDataActivity.class.getSimpleName();
    private LinearLayout layout_one,layout_two;
    private TextView tv_one,tv_two,tv_unit,tv_time,tv_submit,unitId;
    private EditText et_one,et_two;
    private LinearLayout inputdataWeightLayout;
    private LinearLayout ll_diastolic_value;
    private DateTimePickDialogUtil dateTimePicKDialog;
    /**
     * Holds the intent's "health_name" value; every per-type switch in this class branches on it,
     * so it must match one of the constants below.
     */
    private String health_name;//类型
    private String health_value;
    private String isAlarm;
    private String selectedDate;
    private Context mActivity;
    private HealthWeightModel mod;
    private EditText mETWeight, mETFat, mETWater, mETBone, mETMuscle, mETBMI, mETBMR, mETVisceral;
    private String result;
    /**
     * Stays 0 until an item is picked in the period sheet; listener2 then sets it to 1–8, and it
     * is sent only with blood-glucose data.
     */
    private int timePeriod; //时间段 1.空腹  2.早餐前  3.早餐后  4.午餐前  5午餐后  6。晚餐前  7.晚餐后  8.睡前
    private ImageView indicator;
    public static  String HealthType;
    /**
     * Values expected in the "health_name" extra; each switch compares the extra against these
     * strings.
     */
    public static final String BLOOD_PRESSURE = "bloodPressure";
    public static final String TEMPERATURE = "temperature";
    public static final String BLOOD_GLUCOSE = "bloodGlucose";
    public static final String BLOOD_OXYGEN = "oxygen";
    public static final String ECG = "ECG"; //心电
    public static final String WEIGHT = "weight"; //体重
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputdata);
        // Kept as the Context for the toasts shown in onClick.
        mActivity = this;
    }

    @Override
    public void initView() {
        // Binds every view used elsewhere; initData and the submit checks dereference these
        // fields, so this must have run before them.
        layout_one = findViewById(R.id.layout_one);
        layout_two = findViewById(R.id.layout_two);
        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.tv_two);
        tv_unit = findViewById(R.id.tv_unit);
        et_one = findViewById(R.id.et_one);
        et_two = findViewById(R.id.et_two);
        tv_time = findViewById(R.id.tv_time);
        tv_submit = findViewById(R.id.tv_submit);
        ll_diastolic_value = findViewById(R.id.ll_diastolic_value);
        unitId = findViewById(R.id.unitId);
        indicator = findViewById(R.id.indicator);
        inputdataWeightLayout = findViewById(R.id.layout_inputdata_weight);
        // Body-composition fields sit inside the weight block and are looked up from it; the
        // length filters cap characters, not values, so weight and BMR take four characters such
        // as 72.5 and the rest take three such as 5.3.
        mETWeight = inputdataWeightLayout.findViewById(R.id.et_weight); //体重
        mETWeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//最大允许输入4位
        mETFat = inputdataWeightLayout.findViewById(R.id.et_fat);//脂肪
        mETFat.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});//最大允许输入3位
        mETWater = inputdataWeightLayout.findViewById(R.id.et_water);//水分
        mETWater.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mETBone = inputdataWeightLayout.findViewById(R.id.et_bone);//骨量
        mETBone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mETBMI = inputdataWeightLayout.findViewById(R.id.et_bmi);//bmi
        mETBMI.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});//最大允许输入3位
        mETMuscle = inputdataWeightLayout.findViewById(R.id.et_muscle);//肌肉
        mETMuscle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mETVisceral = inputdataWeightLayout.findViewById(R.id.et_visceral);//内脏脂肪
        mETVisceral.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mETBMR = inputdataWeightLayout.findViewById(R.id.et_bmr);
        mETBMR.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    @Override
    public void initData() {
        // A missing extra leaves health_name unset, so the switch below needs the caller to pass
        // one of the type constants.
        if (getIntent() != null) {
            health_name = getIntent().getStringExtra("health_name");
        }
        switch (health_name) {
            // Blood pressure uses both rows as digit-only fields of up to three characters, e.g.
            // 120 and 80.
            case BLOOD_PRESSURE://血压
                setTopTxt("血压测量");
                layout_two.setVisibility(View.VISIBLE);
                tv_one.setText("收缩压（高压）");
                tv_two.setText("舒张压（低压）");
                tv_unit.setText("mmHg");
                et_one.setInputType(InputType.TYPE_CLASS_NUMBER);//设置为数字
                et_two.setInputType(InputType.TYPE_CLASS_NUMBER);//设置为数字
                et_one.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                et_two.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                break;
            case TEMPERATURE://体温
                // Single-value types hide the second row; temperature keeps the default input type
                // so a value like 36.5 fits in four characters.
                ll_diastolic_value.setVisibility(View.GONE);
                setTopTxt("体温测量");
                tv_one.setText("体温");
                tv_unit.setText("℃");
                et_one.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                break;
            case WEIGHT: //体重
                // Weight hides both generic rows and shows only the body-composition block, whose
                // fields are read directly at submit time.
                setTopTxt("体质测量");
                layout_one.setVisibility(View.GONE);
                layout_two.setVisibility(View.GONE);
                inputdataWeightLayout.setVisibility(View.VISIBLE);
                break;
            case BLOOD_OXYGEN://血氧
                ll_diastolic_value.setVisibility(View.GONE);
                setTopTxt("血氧测量");
                tv_one.setText("血氧");
                tv_unit.setText("%");
                et_one.setInputType(InputType.TYPE_CLASS_NUMBER);//设置为数字
                break;
            // Blood glucose turns the second row into a period chooser: et_two is made
            // non-focusable so taps reach onClick and open the action sheet instead of the
            // keyboard.
            case BLOOD_GLUCOSE://血糖
                unitId.setOnClickListener(this);
                indicator.setOnClickListener(this);
                et_two.setOnClickListener(this);
                tv_two.setText("时间段");
                unitId.setText("请选择");
                indicator.setVisibility(View.VISIBLE);
                et_two.setFocusable(false);//textview失去焦点
                et_two.setFocusableInTouchMode(false);
                setTopTxt("血糖测量");
                tv_one.setText("血糖");
                tv_unit.setText("mmol/L");
                et_one.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                break;
            case ECG://心电
                setTopTxt("心电测量");
                tv_one.setText("心电");
                tv_unit.setText("次/min");
                break;
            default:
                break;
        }
        // Pre-fills the measurement time with the current minute in yyyy-MM-dd HH:mm form; the
        // submit check and submitData append ":00" to this text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        selectedDate = sdf.format(new Date(System.currentTimeMillis()));
        tv_time.setText(selectedDate);
    }

    @Override
    public void initListener() {
        // The same onClick handles submit, time picking and the title-bar back button, the last
        // through setBackBtnOnClick.
        tv_submit.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        setBackBtnOnClick(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // The picker is seeded with the current time in the yyyy年MM月dd日 HH:mm pattern and
                // receives tv_time so it can work on the shown time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String now = sdf.format(new Date(System.currentTimeMillis()));
                dateTimePicKDialog = new DateTimePickDialogUtil(InputDataActivity.this, now);
                dateTimePicKDialog.setOnDateChgedListener(new OnDateChged());
                dateTimePicKDialog.dateTimePicKDialog(tv_time);
                break;
            case R.id.back_btn:
                JudgeBack();
                break;
            case R.id.unitId:
            case R.id.et_two:
            case R.id.indicator:
                // The keyboard opened for et_one is hidden first so it does not sit over the
                // period action sheet.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_one.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                SelectTimePeriod();//选择时间段
                break;
            case R.id.tv_submit:
                // Values are trimmed before the blank checks, so input that is only spaces counts
                // as empty.
                final String one = et_one.getText().toString().trim();
                final String two = et_two.getText().toString().trim();
                String time = tv_time.getText().toString();
                // Adding ":00" gives the yyyy-MM-dd HH:mm:ss form isTimeUpToNow parses; a time at
                // least one minute ahead blocks submission for every type.
                if (isTimeUpToNow(time + ":00")) {
                    ToastUtil.showShortToast(mActivity, "测量时间不能大于当前时间");
                } else {
                    switch (health_name) {
                        case BLOOD_PRESSURE: //血压
                            //判断为空
                            if (StringUtils.isBlank(one)) {
                                ToastUtil.showShortToast(mActivity, "高压不能为空");
                                return;
                            }
                            if (StringUtils.isBlank(two)) {
                                ToastUtil.showShortToast(mActivity, "低压不能为空");
                                return;
                            }
                            if (StringUtils.isBlank(time)) {
                                ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                                return;
                            }
                                // Order of checks: systolic below diastolic is rejected first,
                                // then anything outside 1–310, then a value under 35 asks for
                                // confirmation; for example 120/80 submits at once, 30/20 opens
                                // the dialog, 80/120 is rejected.
                                if (Float.parseFloat(et_one.getText().toString().trim()) < Float.parseFloat(et_two.getText().toString().trim())) {
                                ToastUtil.showShortToast(mActivity, "高压值应该大于低压值，请重新输入!");
                                return;
                            } else if (Float.parseFloat(one) < 1 || Float.parseFloat(two) < 1 || Float.parseFloat(one) > 310 || Float.parseFloat(two) > 310
                            ) { //第二部判断输入的是否正确: 暂定血压为35-310 毫米汞柱
                                ToastUtil.showShortToast(mActivity, "您输入的血压值不符合正常范围，请重新输入!");
                                return;
                            } else if (Float.parseFloat(one) >= 1 && Float.parseFloat(one) < 35) {
                                showBloodValueDialog("温馨提示", "血压正常范围是35-310，请确认是否保存?");
                            } else if (Float.parseFloat(two) >= 1 && Float.parseFloat(two) < 35) {
                                showBloodValueDialog("温馨提示", "血压正常范围是35-310，请确认是否保存?");
                            } else { //上传服务器
                                submitData(BLOOD_PRESSURE); //类型
                            }
                            break;
                        case BLOOD_GLUCOSE: //血糖
                            //判断为空
                            if (StringUtils.isBlank(one)) {
                                ToastUtil.showShortToast(mActivity, "血糖值不能为空");
                                return;
                            }
                            if (StringUtils.isBlank(two)) {
                                ToastUtil.showShortToast(mActivity, "时间段不能为空");
                                return;
                            }
                            if (StringUtils.isBlank(time)) {
                                ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                                return;
                            }
                            // A leading or trailing dot is rejected before parsing, e.g. ".5" or
                            // "5." never reach the range check.
                            if (one.endsWith(".") || one.startsWith(".")) {
                                ToastUtil.showLongToast(mActivity, "不能以小数点开头或结尾!");
                                return;
                            }
                            //第二步判断输入的血糖值是否符合正常范围
                            if (Float.parseFloat(one) < 0.1F || Float.parseFloat(one) > 33.3F) {
                                ToastUtil.showShortToast(mActivity, "您输入的血糖值不符合正常范围，请重新输入!");
                                return;
                            }

                            //上传服务器
                            submitData(BLOOD_GLUCOSE);
                            break;
                        case BLOOD_OXYGEN://血氧
                            //判断为空
                            if (StringUtils.isBlank(one)) {
                                ToastUtil.showShortToast(mActivity, "血氧值不能为空");
                                return;
                            }
                            if (StringUtils.isBlank(time)) {
                                ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                                return;
                            }
                            //第二部判断输入的是否正确: 暂定血氧为50-100
                            if (Float.parseFloat(one) < 50 || Float.parseFloat(one) > 100) {
                                ToastUtil.showShortToast(mActivity, "您输入的血氧值不符合正常范围，请重新输入!");
                                return;
                            } else if (Float.parseFloat(one) >= 50 && Float.parseFloat(one) < 90) {
                                //50-90 显示弹框  （温馨提示：您的血氧值低于合理范围，请确认是否保存？）
                                showBloodValueDialog("温馨提示", "您的血氧值低于合理范围，请确认是否保存?");
                            } else if (Float.parseFloat(one) > 99 && Float.parseFloat(one) <= 100) {
                                showBloodValueDialog("温馨提示", "您的血氧值高于合理范围，请确认是否保存?");
                            } else { //上传服务器
                                submitData(BLOOD_OXYGEN);
                            }
                            break;
                        case TEMPERATURE://体温
                            //判断为空
                            if (StringUtils.isBlank(one)) {
                                ToastUtil.showShortToast(mActivity, "体温不能为空");
                                return;
                            }
                            if (StringUtils.isBlank(time)) {
                                ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                                return;
                            }
                            if (one.endsWith(".") || one.startsWith(".")) {
                                ToastUtil.showLongToast(mActivity, "不能以小数点开头或结尾!");
                                return;
                            }
                            //第二部判断输入的是否正确: 暂定体温范围 35-42摄氏度
                            if (Float.parseFloat(one) < 35 || Float.parseFloat(one) > 42) {
                                ToastUtil.showShortToast(mActivity, "您输入的体温值不符合正常范围，请重新输入!");
                                return;
                            } else { //上传服务器
                                submitData(TEMPERATURE);
                            }
                            break;
                        case WEIGHT: //体重上传
                            //判断为空
                            if (StringUtils.isBlank(mETWeight.getText().toString())) {
                                ToastUtil.showShortToast(mActivity, "体重不能为空");
                                return;
                            }
                            //判断输入框的正确性
                            if (Float.parseFloat(mETWeight.getText().toString()) < 1) {
                                ToastUtil.showShortToast(mActivity, "您输入的体重值监测不到，请重新输入");
                                return;
                            }
                            if (Float.parseFloat(mETWeight.getText().toString()) > 499) {
                                ToastUtil.showShortToast(mActivity, "您真的没那么胖，请重新输入");
                                return;
                            }
                            // The model is filled before any branch so both the direct submit and
                            // the confirm dialog's "确定" path find mod ready in submitData; empty
                            // optional fields are stored as empty strings.
                            mod = new HealthWeightModel();
                            mod.setWeight(mETWeight.getText().toString());
                            mod.setFat(mETFat.getText().toString());
                            mod.setWater(mETWater.getText().toString());
                            mod.setBone(mETBone.getText().toString());
                            mod.setBmi(mETBMI.getText().toString());
                            mod.setMuscle(mETMuscle.getText().toString());
                            mod.setVisceral(mETVisceral.getText().toString());
                            mod.setBmr(mETBMR.getText().toString());
                            // Bounds are exclusive: 25 opens the low-weight dialog, 350 the
                            // high-weight dialog, while 1, 70 and 499 go straight to submitData.
                            if (Float.parseFloat(mETWeight.getText().toString()) > 1 && Float.parseFloat(mETWeight.getText().toString()) < 30) {
                                showBloodValueDialog("温馨提示", "您的体重偏低，请确认是否保存");
                            } else if (Float.parseFloat(mETWeight.getText().toString()) > 300 && Float.parseFloat(mETWeight.getText().toString()) < 499) {
                                showBloodValueDialog("温馨提示", "您的体重非正常偏高，请确认是否保存");
                            } else { //上传服务器
                                submitData(WEIGHT);
                            }
                            break;
                        case ECG: //心电

                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    //选择时间段: 1.空腹  2.早餐前  3.早餐后  4.午餐前  5午餐后  6。晚餐前  7.晚餐后  8.睡前
    private void SelectTimePeriod() {
        // Action sheet with the eight period labels in the same order as the timePeriod numbering,
        // plus a cancel button; picks go to listener2.
        MyAlertView alert = new MyAlertView(null, null, "取消", null,
                new String[]{"空腹", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"}, mActivity,
                MyAlertView.Style.ActionSheet, listener2);
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Maps a sheet position p to label text in et_two and timePeriod = p + 1, e.g. picking 午餐后 at
     * index 4 gives 5; it also hides the unitId placeholder. Positions outside 0–7 change nothing.
     */
    private final AlertOnItemClickListener listener2 = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position == 0) {
                unitId.setVisibility(View.GONE);
                et_two.setText("空腹");
                timePeriod = position + 1;
            } else if (position == 1) {//早餐前
                unitId.setVisibility(View.GONE);
                et_two.setText("早餐前");
                timePeriod = position + 1;
            } else if (position == 2) {//早餐后
                unitId.setVisibility(View.GONE);
                et_two.setText("早餐后");
                timePeriod = position + 1;
            } else if (position == 3) {
                unitId.setVisibility(View.GONE);
                et_two.setText("午餐前");
                timePeriod = position + 1;
            } else if (position == 4) {
                unitId.setVisibility(View.GONE);
                et_two.setText("午餐后");
                timePeriod = position + 1;
            } else if (position == 5) {
                unitId.setVisibility(View.GONE);
                et_two.setText("晚餐前");
                timePeriod = position + 1;
            } else if (position == 6) {
                unitId.setVisibility(View.GONE);
                et_two.setText("晚餐后");
                timePeriod = position + 1;
            } else if (position == 7) {
                unitId.setVisibility(View.GONE);
                et_two.setText("睡前");
                timePeriod = position + 1;
            }
        }
    };
    //数值确认提醒
    private void showBloodValueDialog(String title, String message) {
        //主要是调用隐藏键盘方法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the decor view's token, so it closes whichever field had focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Two-button alert: index 0 is 确定 and index 1 is 取消, matching the positions checked in
        // listener.
        MyAlertView alert = new MyAlertView(title, message, null, new String[]{"确定", "取消"}, null, this,
                MyAlertView.Style.Alert, listener);
        alert.show();
    }

    /**
     * Shared by the range warnings and the unsaved-data prompt from JudgeBack: 确定 submits the
     * current field values for health_name, and 取消 closes the activity without saving.
     */
    private final AlertOnItemClickListener listener = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            //确定
            if (position == 0) {
                switch (health_name) {
                    case BLOOD_PRESSURE: //血压
                        submitData(BLOOD_PRESSURE);
                        break;
                    case BLOOD_OXYGEN: //血氧
                        submitData(BLOOD_OXYGEN);
                        break;
                    case TEMPERATURE: //体温
                        submitData(TEMPERATURE);
                        break;
                    case BLOOD_GLUCOSE: //血糖
                        submitData(BLOOD_GLUCOSE);
                        break;
                    case WEIGHT: //体重
                        submitData(WEIGHT);
                        break;
                }
            } else if (position == 1) {//取消
                finish();
            }
        }
    };

    /**
     * Each task gets the tv_time text plus ":00" and the constant 2; blood pressure takes the 2
     * before the time while the others take it after. Weight sends the mod built just before, and
     * oxygen is parsed as an int from the digit-only field.
     */
    private void submitData(String param) {
        if (BLOOD_PRESSURE.equals(param)) {
            HdcBloodPressureTask.SubmitBloodPressureData(Double.parseDouble(et_one.getText().toString().trim()),
                    Double.parseDouble(et_two.getText().toString().trim()),2,tv_time.getText().toString()+":00",callBack2);
        } else if (TEMPERATURE.equals(param)) {
            HdcTemperatureTask.SubmitTemperatureData(Double.parseDouble(et_one.getText().toString().trim()),tv_time.getText().toString()+":00",2,callBack2);
        } else if (BLOOD_GLUCOSE.equals(param)) {
            HdcBloodGlucoseTask.SubmitBloodGlucoseData(Double.parseDouble(et_one.getText().toString().trim()),tv_time.getText().toString()+":00",2,timePeriod,callBack2);
        } else if (BLOOD_OXYGEN.equals(param)) {
            HdcBloodOxygenTask.SubmitBloodOxygenData(Integer.parseInt(et_one.getText().toString().trim()),tv_time.getText().toString()+":00",2,callBack2);
        } else if (WEIGHT.equals(param)) {
            HdcWeightTask.SubmitWeightData(mod,tv_time.getText().toString()+":00",2,callBack2);
        }
    }

    /**
     * One callback for all submit tasks: the wait dialog spans the request, and a success toast
     * followed by finish() closes the form.
     */
    private ApiCallBack2 callBack2 = new ApiCallBack2(this) {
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
        public void onMsgSuccess(Object result) {
            super.onMsgSuccess(result);
            Log.d("TAG","==param=="+result.toString());
            ToastUtil.showShortToast(InputDataActivity.this,"提交成功");
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through JudgeBack, so it behaves like the
        // title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JudgeBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides on leaving whether entered data looks worth saving; if so, it shows the confirm
     * dialog whose 确定 submits and 取消 exits, otherwise it finishes at once.
     */
    private void JudgeBack() {
        final String oneValue = et_one.getText().toString().trim();
        final String twoValue = et_two.getText().toString().trim();

        //判断是什么类型提交数据
        switch (health_name) {
            case BLOOD_PRESSURE: //血压
                // Blood pressure prompts only when both values are in 1 up to but not including
                // 310, e.g. 120/80 prompts while an empty or 310 value exits directly.
                if (!StringUtils.isBlank(oneValue) && Float.parseFloat(oneValue) >= 1 && Float.parseFloat(oneValue) < 310
                        && !StringUtils.isBlank(twoValue) && Float.parseFloat(twoValue) >= 1 && Float.parseFloat(twoValue) < 310) {
                    showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
                } else {
                    finish();
                }
                break;
            case BLOOD_OXYGEN:
                // Oxygen prompts for 50 up to but not including 100.
                if (!StringUtils.isBlank(oneValue) && Float.parseFloat(oneValue) >= 50 && Float.parseFloat(oneValue) < 100) {
                    showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
                } else {
                    finish();
                }
                break;
            case TEMPERATURE:
                // Temperature prompts for 35 to 42 inclusive.
                if (!StringUtils.isBlank(oneValue) && Float.parseFloat(oneValue) >= 35 && Float.parseFloat(oneValue) <= 42) {
                    showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
                } else {
                    finish();
                }
                break;
            case BLOOD_GLUCOSE:
                // Glucose needs a value strictly between 0.1 and 33.3 and a chosen period; "请选择"
                // in et_two is treated as no choice.
                if (!StringUtils.isBlank(oneValue) && Float.parseFloat(oneValue) > 0.1F && Float.parseFloat(oneValue) < 33.3F && !StringUtils.isBlank(twoValue) && !"请选择".equals(twoValue)) {
                    showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
                } else {
                    finish();
                }
                break;
            case WEIGHT:
                // Any non-blank weight builds mod here, because 确定 in the following dialog calls
                // submitData, which reads mod.
                if (!StringUtils.isBlank(mETWeight.getText().toString().trim())) {
                    mod = new HealthWeightModel();
                    mod.setWeight(mETWeight.getText().toString());
                    mod.setFat(mETFat.getText().toString());
                    mod.setWater(mETWater.getText().toString());
                    mod.setBone(mETBone.getText().toString());
                    mod.setBmi(mETBMI.getText().toString());
                    mod.setMuscle(mETMuscle.getText().toString());
                    mod.setVisceral(mETVisceral.getText().toString());
                    mod.setBmr(mETBMR.getText().toString());
                    showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
                } else {
                    finish();
                }
                break;
            case ECG:
                break;
        }
    }

    /**
     * Receives the date string chosen in the picker and keeps it in selectedDate.
     */
    private class OnDateChged implements DateTimePickDialogUtil.OnDateChgedListener {
        @Override
        public void onDateChged(String date) {
            selectedDate = date;
        }
    }

    //判断显示的时间是否超过当前时间
    private Boolean isTimeUpToNow(String time) {
        // Returns true when the given time is at least one minute after now; e.g. if now is
        // 10:00:30, a choice of 10:01:00 (30 s ahead) gives false and 10:02:00 (90 s ahead) gives
        // true. Text that does not parse returns false, so the future-time check does not block
        // submission.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date(System.currentTimeMillis());
            Date chooseDate = sdf.parse(time);
            long diff = chooseDate.getTime() - currentDate.getTime();
            return diff >= 1 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity for NFC check results on every start.
        JalneNoAgent.setNFCCheckDataBack(this);
    }

    @Override
    public void onStartCheck() {
        Logger.d("", "onStartCheck");
    }

    @Override
    public void onStopCheck(int i) {
        Logger.d("", "onStopCheck");
    }

    @Override
    public void onChecking(String s, int i) {
        Logger.d("", "onChecking");
    }

    @Override
    public void onCheckFinish(HealthModel model, int i) {
        Logger.d("", "onCheckFinish");
        // Treats the result as a blood-sugar model and writes its value into et_one; the user
        // still has to pick a period and press submit.
        HealthBloodSugarModel healthBloodSugarModel = (HealthBloodSugarModel) model;
        healthBloodSugarModel.getBloodSugar();
        et_one.setText(healthBloodSugarModel.getBloodSugar());
    }

    @Override
    public void onCheckError(int errorType, int errorCode) {
        // Check errors are only logged.
        Logger.d("", "onCheckError===errorCode===" + errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // NFC断开连接
        JalneNoAgent.disConnectDevice();
    }

    // 判断nfc是否开启
    private boolean hasNfc(Context context) {
        // True only when a context is given, the device has a default NFC adapter and that adapter
        // is enabled.
        if (null == context)
            return false;
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        return (nfcAdapter != null) && nfcAdapter.isEnabled();
    }
}
