/*
 * Shows a patient's health archive screen with one card per measurement kind (blood sugar, blood
 * pressure, weight/BMI, blood oxygen, heart rate, temperature, urine test) plus a medical-records
 * link. Each onResume checks whether a certificate ID is stored and then queries the latest
 * readings through HdcMainTask, writing them into the cards. A card whose latest reading has no
 * monitor time keeps the text it already shows. Card clicks branch on that text: a card still
 * showing its slogan opens the component's entry page, while a card showing a reading opens a page
 * with an ask-doctor callback. Card clicks do nothing but toast until initComponent has produced
 * the component config.
 */
package com.valdevia.internet.patient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.bean.QueryHealthDataBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.net.HealthTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;
import com.valdevia.internet.patient.utils.MenuOperateUtils;

/**
 * Relies on BaseTitleActivity for the click handling passed as this in initListener and for the
 * title-bar helpers setTopTxt, setRightTxt and getrightText.
 */
public class HealthArchivesActivity extends BaseTitleActivity {

    /**
     * Set to this by getParams_2 during initView; showRecordDialog passes it to MyAlertView, so
     * initView must have run before the dialog opens.
     */
    private Context mContext;
    private TextView mRecord;
    private TextView mCheck;                //我的病历
    /**
     * Notice that is hidden in initView and shown by onResume only while no certificate ID is
     * stored.
     */
    private TextView tvIDCardLimit;
    private TextView mStepRecordText, mStepRecordDate;
    private RelativeLayout mStepRecord;
    private TextView tvO2RecordDate, tvO2Record;
    private RelativeLayout rlO2Record;
    private TextView tvNiaojianRecordDate, tvNiaojianRecord;
    private RelativeLayout rlNiaojianRecord;
    private TextView tv_xt_record_date, tv_xy_record_date, tv_weight_record_date;
    private TextView tv_xt_record, tv_xy_record, tv_weight_record;
    private RelativeLayout mXTRecord, mXYRecord, mWeightRecord;


    private TextView tvXinlvRecordDate, tvXinlvRecord;
    private RelativeLayout rlXinlvRecord;

    private TextView tvTiwenRecordDate, tvTiwenRecord;
    private RelativeLayout rlTiwenRecord;


    /**
     * Built on first use by showRecordDialog and reused afterwards, so its item list and listener
     * are fixed at first creation.
     */
    private MyAlertView alertView;
    //弹窗
    private final AlertOnItemClickListener listener = new AlertOnItemClickListener() {
        // Positions follow the item array in showRecordDialog (0 blood sugar, 1 blood pressure, 2
        // constitution, 3 blood oxygen, 4 ECG, 5 temperature). Each position passes the same
        // LoadUIAssembly code that the matching card uses when it still shows its slogan; for
        // example, position 1 and the blood-pressure card both pass 8. Any other position falls
        // through and does nothing.
        @Override
        public void onItemClick(Object o, int position) {
            if (position == 0) {
                //打开血糖页面
                ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 9);
            } else if (position == 1) {
                //打开血压页面
                ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 8);
            } else if (position == 2) {
                //打开体质页面
                ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 13);
            } else if (position == 3) {
                //跳转到血氧页面
                ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 11);
            } else if (position == 4) {
                //打开主动心率监测页面
                ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 12);
            } else if (position == 5) {
                //跳转体温页面
                ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 10);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; the views are looked up later in initView, so no view field is
        // usable until that runs.
        setContentView(R.layout.activity_health_archives);
    }

    private void getParams_2() {
        // mContext stays null until initView calls this.
        mContext = this;
    }

    @Override
    public void initView() {
        super.initView();
        getParams_2();
        setTopTxt("健康档案");
        mRecord = (TextView) findViewById(R.id.tv_record);
        mCheck = (TextView) findViewById(R.id.tv_check);
        tvIDCardLimit = (TextView) findViewById(R.id.tvIDCardLimit);
        // Starts hidden so the notice only appears once onResume finds no certificate ID.
        tvIDCardLimit.setVisibility(View.GONE);
        tv_xt_record_date = (TextView) findViewById(R.id.tv_xt_record_date);
        tv_xy_record_date = (TextView) findViewById(R.id.tv_xy_record_date);
        tv_weight_record_date = (TextView) findViewById(R.id.tv_weight_record_date);
        tv_xt_record = (TextView) findViewById(R.id.tv_xt_record);
        tv_xy_record = (TextView) findViewById(R.id.tv_xy_record);
        tv_weight_record = (TextView) findViewById(R.id.tv_weight_record);
        mXTRecord = (RelativeLayout) findViewById(R.id.rl_xt_record);
        mXYRecord = (RelativeLayout) findViewById(R.id.rl_xy_record);
        mWeightRecord = (RelativeLayout) findViewById(R.id.rl_weight_record);
        mStepRecord = (RelativeLayout) findViewById(R.id.rl_step_record);
        mStepRecordText = (TextView) findViewById(R.id.tv_step_record);
        mStepRecordDate = (TextView) findViewById(R.id.tv_step_record_date);
        tvO2RecordDate = (TextView) findViewById(R.id.tv_o2_record_date);
        tvO2Record = (TextView) findViewById(R.id.tv_o2_record);
        rlO2Record = (RelativeLayout) findViewById(R.id.rl_o2_record);
        tvXinlvRecordDate = (TextView) findViewById(R.id.tv_xinlv_record_date);
        tvXinlvRecord = (TextView) findViewById(R.id.tv_xinlv_record);
        rlXinlvRecord = (RelativeLayout) findViewById(R.id.rl_xinlv_record);
        tvTiwenRecordDate = (TextView) findViewById(R.id.tv_tiwen_record_date);
        tvTiwenRecord = (TextView) findViewById(R.id.tv_tiwen_record);
        rlTiwenRecord = (RelativeLayout) findViewById(R.id.rl_tiwen_record);
        tvNiaojianRecordDate = (TextView) findViewById(R.id.tv_niaojian_record_date);
        tvNiaojianRecord = (TextView) findViewById(R.id.tv_niaojian_record);
        rlNiaojianRecord = (RelativeLayout) findViewById(R.id.rl_niaojian_record);
    }

    @Override
    public void initListener() {
        super.initListener();
        // These cards all route to this activity's onClick below; the medical-records text gets
        // its own listener instead.
        mRecord.setOnClickListener(this);
        mXTRecord.setOnClickListener(this);
        mXYRecord.setOnClickListener(this);
        mWeightRecord.setOnClickListener(this);
        rlO2Record.setOnClickListener(this);
        rlXinlvRecord.setOnClickListener(this);
        rlTiwenRecord.setOnClickListener(this);
        rlNiaojianRecord.setOnClickListener(this);
        mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the records URL from path segments. login_id is the patient ID, and
                // user_name is the patient name or, when that is blank, the login ID. These are
                // followed by the fixed head/false and type/android segments and the project ID.
                StringBuilder builder = new StringBuilder();
                builder.append(AppConstants.HOST_BINGLI + "/index/login_id/")
                        .append(UserDao.getPatientId() + "/user_name/")
                        .append((StringUtils.isNotBlank(UserDao.getPatientName()) ? UserDao.getPatientName()
                                : UserDao.getLoginId()) + "/head/false/type/android/project_id/")
                        .append(AppConstants.projectId);
                // Opens the web page titled 我的病历 (my medical records); unlike the card clicks, no
                // component-config check is made here.
                DossierWebViewActivity.start(HealthArchivesActivity.this, "我的病历", builder.toString());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the component config if it is missing; card clicks refuse to act until it exists.
        initComponent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so after a certificate ID is added in
        // UserInfoActivity, the notice and title button disappear on the next resume.
        if (StringUtils.isBlank(UserDao.getCertificateId())) {
            tvIDCardLimit.setVisibility(View.VISIBLE);
            // The right title button leads to UserInfoActivity for certificate maintenance
            // (身份证维护).
            setRightTxt("身份证维护", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HealthArchivesActivity.this, UserInfoActivity.class));
                }
            });
        } else {
            tvIDCardLimit.setVisibility(View.GONE);
            getrightText().setVisibility(View.GONE);
            // tongbuNiaojian is requested only when a certificate ID is stored; the readings query
            // below runs in both cases.
            tongbuNiaojian();
        }

        // Refreshes the cards on each resume; a card with no reading keeps whatever text it
        // already shows.
        getHealthyData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Guards every id handled below, including the dialog and urine-test cases. Without the
        // config loaded by initComponent, the click only shows a toast asking to contact the
        // administrator.
        if (ComponentDao.getAppConfigInfo() == null) {
            PopupUtil.toast("操作出错，请联系管理员。");
            return;
        }
        switch (view.getId()) {
            case R.id.rl_weight_record:
                // Exact text match against the card's slogan, which getHealthyData replaces with a
                // reading once one exists. The literal here must stay identical to the text the
                // card displays, otherwise the else branch is taken. Weight uses code 13 for the
                // slogan case and 7 for the reading case.
                if ("专注健康  幸福相随".equals(tv_weight_record.getText().toString())) {
                    ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 13);
                } else {
                    // With a reading shown, opens the component page with an AskDoctorListener
                    // whose callback opens the doctor list through MenuOperateUtils; the same
                    // pattern repeats for each card below.
                    ComponentHdcApi.LoadUIAssemblyListener(this, 7, new AskDoctorListener() {
                        @Override
                        public void askDoctor() {
                            MenuOperateUtils.openDoctorList(HealthArchivesActivity.this);
                        }
                    });
                }
                break;
            case R.id.rl_niaojian_record://尿检
                // The urine-test card opens its own activity whatever its text.
                startActivity(new Intent(HealthArchivesActivity.this, HealthNiaojianRecordActivity.class));
                break;
            case R.id.tv_record:        //弹出窗
                showRecordDialog();
                break;
            case R.id.rl_o2_record://血氧
                // Blood oxygen uses code 11 when the slogan is shown and code 5 with the
                // ask-doctor callback otherwise.
                if ("掌握血氧  随心生活".equals(tvO2Record.getText().toString())) {
                    //跳转到血氧页面
                    ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 11);
                } else {
                    ComponentHdcApi.LoadUIAssemblyListener(this, 5, new AskDoctorListener() {
                        @Override
                        public void askDoctor() {
                            MenuOperateUtils.openDoctorList(HealthArchivesActivity.this);
                        }
                    });
                }
                break;
            case R.id.rl_xinlv_record://心率
                // Heart rate uses 12 for the slogan and 6 with the ask-doctor callback.
                if ("动态监测  实时防护".equals(tvXinlvRecord.getText().toString())) {
                    //主动心率监测页面
                    ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 12);
                } else {
                    ComponentHdcApi.LoadUIAssemblyListener(this, 6, new AskDoctorListener() {
                        @Override
                        public void askDoctor() {
                            MenuOperateUtils.openDoctorList(HealthArchivesActivity.this);
                        }
                    });
                }
                break;
            case R.id.rl_tiwen_record://体温
                // Temperature uses 10 for the slogan and 4 with the ask-doctor callback.
                if ("一生温暖  一世相伴".equals(tvTiwenRecord.getText().toString())) {
                    //主动体温监测页面
                    ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 10);
                } else {
                    //被动监测
                    ComponentHdcApi.LoadUIAssemblyListener(this, 4, new AskDoctorListener() {
                        @Override
                        public void askDoctor() {
                            MenuOperateUtils.openDoctorList(HealthArchivesActivity.this);
                        }
                    });
                }
                break;
            case R.id.rl_xt_record:
                // Blood sugar uses 9 for the slogan and 3 with the ask-doctor callback.
                if ("监测血糖  把握健康".equals(tv_xt_record.getText().toString())) {
                    ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 9);
                } else {
                    ComponentHdcApi.LoadUIAssemblyListener(HealthArchivesActivity.this, 3, new AskDoctorListener() {
                        @Override
                        public void askDoctor() {
                            MenuOperateUtils.openDoctorList(HealthArchivesActivity.this);
                        }
                    });
                }
                break;

            case R.id.rl_xy_record:         //血压
                // Blood pressure uses 8 for the slogan and 2 with the ask-doctor callback.
                if ("控制血压  刻不容缓".equals(tv_xy_record.getText().toString())) {
                    ComponentHdcApi.LoadUIAssembly(HealthArchivesActivity.this, 8);
                } else {
                    ComponentHdcApi.LoadUIAssemblyListener(HealthArchivesActivity.this, 2, new AskDoctorListener() {
                        @Override
                        public void askDoctor() {
                            MenuOperateUtils.openDoctorList(HealthArchivesActivity.this);
                        }
                    });
                }
                break;
        }
    }

    private void showRecordDialog() {
        // The item array order defines the positions the listener receives, so reordering it means
        // matching the branches in onItemClick. Both branches make the dialog cancelable and show
        // it; the first also constructs it.
        if (alertView == null) {
            alertView = new MyAlertView(null, null, "取消", null,
                    new String[]{"血糖", "血压", "体质", "血氧", "心电", "体温"}, mContext, MyAlertView.Style.ActionSheet, listener);
            alertView.setCancelable(true);
            alertView.show();
        } else {
            alertView.setCancelable(true);
            alertView.show();
        }

    }

    private void initComponent() {
        if (ComponentDao.getAppConfigInfo() == null) {
            // Initialises the component with the app ID and user ID only when no config is cached,
            // so repeated initData calls do not initialise it again.
            HdcMainTask.initComponent(AppConstants.COMPONENT_APP_ID, UserDao.getIxdavexID());
        }
    }

    //各类数据
    private void getHealthyData() {
        // Each section is written only when its monitor_datetime is non-blank, so a missing
        // reading leaves the card's earlier text in place. The date view is made visible and given
        // the first ten characters of that datetime via getSubString(0, 10, ...).
        HdcMainTask.queryHealthDataBean(new ApiCallBack2<QueryHealthDataBean>(this) {
            @Override
            public void onMsgSuccess(QueryHealthDataBean queryHealthDataBean) {
                super.onMsgSuccess(queryHealthDataBean);
                if (queryHealthDataBean != null) {
                    //血糖
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesBloodSugarData().getMonitor_datetime())) {
                        String mType = queryHealthDataBean.getMesBloodSugarData().getType();
                        // unknown type codes are shown as they are
                        String aftermeaText = mType != null ? mType : "";
                        // Maps codes 1 to 8 to meal-time labels that end in a space; for example,
                        // type 3 with blood_sugar 6.5 shows 早餐后 6.5mmol/L.
                        if (StringUtils.isNotBlank(mType)) {
                            switch (mType) {
                                case "1":
                                    aftermeaText = "空腹 ";
                                    break;
                                case "2":
                                    aftermeaText = "早餐前 ";
                                    break;
                                case "3":
                                    aftermeaText = "早餐后 ";
                                    break;
                                case "4":
                                    aftermeaText = "午餐前 ";
                                    break;
                                case "5":
                                    aftermeaText = "午餐后 ";
                                    break;
                                case "6":
                                    aftermeaText = "晚餐前 ";
                                    break;
                                case "7":
                                    aftermeaText = "晚餐后 ";
                                    break;
                                case "8":
                                    aftermeaText = "睡前 ";
                                    break;
                            }
                        }

                        tv_xt_record_date.setVisibility(View.VISIBLE);
                        tv_xt_record_date.setText(StringUtils.getSubString(0, 10, queryHealthDataBean.getMesBloodSugarData().getMonitor_datetime()));
                        tv_xt_record.setText(aftermeaText
                                + queryHealthDataBean.getMesBloodSugarData().getBlood_sugar() + "mmol/L");
                    }
                    //血压
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesBloodPressureData().getMonitor_datetime())) {
                        tv_xy_record_date.setVisibility(View.VISIBLE);
                        tv_xy_record_date.setText(StringUtils.getSubString(0, 10, queryHealthDataBean.getMesBloodPressureData().getMonitor_datetime()));
                        // Both pressures have their last two characters cut off via
                        // getSubString(0, length - 2, ...). For example, a five-character value
                        // such as 120.0 keeps its first three characters and reads 120.
                        tv_xy_record.setText(
                                "舒张压 " + StringUtils.getSubString(0, queryHealthDataBean.getMesBloodPressureData().getDiastolic_pressure().length() - 2, queryHealthDataBean.getMesBloodPressureData().getDiastolic_pressure()) + "mmHg    收缩压 "
                                        + StringUtils.getSubString(0, queryHealthDataBean.getMesBloodPressureData().getSystolic_pressure().length() - 2, queryHealthDataBean.getMesBloodPressureData().getSystolic_pressure()) + "mmHg");
                    }

                    //体质
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesWeightData().getMonitor_datetime())) {
                        // BMI falls back to 无 (none) when blank; for example, weight 60 with a
                        // blank BMI shows 体质 60kg    BMI 无.
                        String bmi = "无";
                        if (StringUtils.isNotBlank(queryHealthDataBean.getMesWeightData().getBmi())) {
                            bmi = queryHealthDataBean.getMesWeightData().getBmi();
                        }
                        tv_weight_record_date.setVisibility(View.VISIBLE);
                        tv_weight_record_date.setText(StringUtils.getSubString(0, 10, queryHealthDataBean.getMesWeightData().getMonitor_datetime()));
                        tv_weight_record.setText("体质 " + queryHealthDataBean.getMesWeightData().getWeight() + "kg    BMI " + bmi);
                    }

                    //血氧
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesOxygenData().getMonitor_datetime())) {
                        tvO2RecordDate.setVisibility(View.VISIBLE);
                        tvO2RecordDate.setText(StringUtils.getSubString(0, 10, queryHealthDataBean.getMesOxygenData().getMonitor_datetime()));
                        // Oxygen is shown as a percentage, so an oxygen value of 98 reads 血氧浓度
                        // 98%.
                        tvO2Record.setText("血氧浓度    " + queryHealthDataBean.getMesOxygenData().getOxygen() + "%");
                    }

                    //心率
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesHeartRateData().getMonitor_datetime())) {
                        tvXinlvRecordDate.setVisibility(View.VISIBLE);
                        tvXinlvRecordDate.setText(StringUtils.getSubString(0, 10, queryHealthDataBean.getMesHeartRateData().getMonitor_datetime()));
                        // The heart-rate value is shown as received, with no unit appended.
                        tvXinlvRecord.setText("心电    " + queryHealthDataBean.getMesHeartRateData().getHeart_rate());
                    }

                    //体温
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesTemperatureData().getMonitor_datetime())) {
                        tvTiwenRecordDate.setVisibility(View.VISIBLE);
                        tvTiwenRecordDate.setText(StringUtils.getSubString(0, 10, queryHealthDataBean.getMesTemperatureData().getMonitor_datetime()));
                        tvTiwenRecord.setText("体温    " + queryHealthDataBean.getMesTemperatureData().getTemperature() + "℃");
                    }

                    //尿检
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesUrineTestData().getMonitor_datetime())) {
                        tvNiaojianRecordDate.setVisibility(View.VISIBLE);
                        tvNiaojianRecordDate.setText(StringUtils.getSubString(0, 10, queryHealthDataBean.getMesUrineTestData().getMonitor_datetime()));
                        // The urine card shows a fixed prompt to view results rather than a value;
                        // tapping it opens HealthNiaojianRecordActivity.
                        tvNiaojianRecord.setText("查看尿检结果");
                    }
                }
            }
        });
    }

    private void tongbuNiaojian() {
        // The anonymous ApiCallBack2 overrides nothing, so the response gets only ApiCallBack2's
        // default handling and this screen does not read it.
        HealthTask.tongbuNiaojian(new ApiCallBack2<String>(this) {
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with stop in onDestroy; start runs on each onStart, while stop runs once when the
        // activity is destroyed.
        ComponentHdcApi.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComponentHdcApi.stop(this);
    }
}
