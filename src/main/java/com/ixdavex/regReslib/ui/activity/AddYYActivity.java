/*
 * Lets the user confirm an appointment. It is started with a department, a doctor and a schedule,
 * shows them, lets the user pick a time slot and a visitor, then submits the booking. Schedule
 * period strings are split into three parallel lists of time text, appointment id and schedule id.
 * initData, the schedule callback and onItemSelected keep these lists aligned by index, and
 * paibanId and yuyueId hold the pair for the shown slot. requestDataFromNet may reload the periods
 * and loads the user's visitors, setting isNoVisitor, which decides whether the visitor row adds a
 * visitor or picks one. A successful submit opens the booking detail, returns RESULT_OK to the
 * caller and closes this screen.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.ui.activity.WebViewActivity;
import com.ixdavex.bybaselib.util.DateWeekUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.AppointmentSuccessBean;
import com.ixdavex.regReslib.bean.MesScheduleResponseBean;
import com.ixdavex.regReslib.bean.RegDoctorBean;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.bean.VisitorBean;
import com.ixdavex.regReslib.net.RegisterTask;
import com.ixdavex.regReslib.view.PopupPickValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约信息填写
 */
public class AddYYActivity extends BaseTitleActivity implements View.OnClickListener, PopupPickValue.OnItemSelectedListener {
    /**
     * Set to true when the visitor query reports a null or empty list, and reset to false when the
     * query starts or returns visitors. It decides whether tapping the visitor row adds a visitor
     * (request 1523) or picks one (request 1235).
     */
    private boolean isNoVisitor;

    /**
     * Starts this screen for a result. The three beans travel as serializable extras under the
     * keys initData reads back, and initData replaces any missing key with an empty bean.
     */
    public static void startAct(Activity activity, int requestCode, RegSelectHospialDeptBean selectHospialDeptBean,RegDoctorBean doctorBean,MesScheduleResponseBean mesScheduleResponseBean) {
        Intent intent = new Intent(activity, AddYYActivity.class);
        intent.putExtra("RegSelectHospialDeptBean", selectHospialDeptBean);
        intent.putExtra("doctorBean",doctorBean);
        intent.putExtra("MesScheduleResponseBean",mesScheduleResponseBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1235 is the code used when the visitor list is opened for picking; the returned
        // VisitorBean becomes the one that submit sends.
        if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            visitorBean = (VisitorBean) data.getSerializableExtra("VisitorBean");
            regTvJiuzhenren.setText(visitorBean.getJiuzhenrenName());
        } else if (requestCode == 1523 && resultCode == Activity.RESULT_OK) {
            // 1523 follows adding a visitor from the detail screen, so both requests run again to
            // pick up the new visitor and possibly fresh periods.
            requestDataFromNet();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_activity_yuyuequeren);
    }

    @Override
    public void onClick(View v) {
        // The picker receives the current slot list and the shown text as its default. The no-slot
        // branches remove this row's listener, which keeps the picker from opening without a list.
        if (v.getId() == R.id.reg_ll_time) {
            showPopupWindow(timevalue, regTvShijianduan.getText().toString());
        } else if (v.getId() == R.id.reg_ll_jiuzhenren) {
            if (isNoVisitor) {
                VisitorDetailActivity.startAct(this, 1523, 0, null, true);
            } else {
                VisitorsActivity.startAct(this, 1235, true);
            }
        } else if (v.getId() == R.id.reg_btn_submit) {
            // This is the label set when no period exists. The check returns before submit and
            // before the base class sees the click.
            if ("已约满".equals(regTvShijianduan.getText().toString())) {
                PopupUtil.toast("预约已满");
                return;
            }
            submit();
        } else if (v.getId() == R.id.reg_tv_rule) {
            WebViewActivity.start(this, "预约挂号规则", AppConstants.YUYUE_RULE_URL);
        }
        // Every branch except the full-slot return falls through to the base class handler.
        super.onClick(v);
    }

    protected TextView tvHosp;
    protected TextView tvDepartment;
    protected TextView tvDoc;
    protected TextView tvTime;
    //医院名称
    protected TextView regTvHospitalname;
    //科室名称
    protected TextView regTvDepartment;
    //医生名字
    protected TextView regTvDoctorname;
    //时间
    protected TextView regTvTime;
    //时间段
    protected TextView regTvShijianduan;
    //时间段布局
    protected LinearLayout regLlTime;
    //就诊人
    protected TextView regTvJiuzhenren;
    //就诊人布局
    protected LinearLayout regLlJiuzhenren;
    //挂号费
    protected TextView regTvGuahaofei;
    //提交
    protected Button regBtnSubmit;
    //挂号规则
    protected TextView regTvRule;
    protected LinearLayout regLlMain;
    //医生信息
    RegDoctorBean doctorBean;
    //选择的医院,科室信息
    RegSelectHospialDeptBean selectHospialDeptBean;
    //时间值在预约选择框里
    List<String> timevalue;
    //预约号
    List<String> yuyuehao;
    //排班序号
    List<String> paibanhao;
    //就诊人
    VisitorBean visitorBean;
    //请求下来的挂号数据
    MesScheduleResponseBean mesScheduleResponseBean;
    //当前选中的时间段的排班号
    String paibanId;
    //当前选中的时间段的预约项Id
    String yuyueId;

    @Override
    public void initView() {
        // Looks up the views and binds their click handlers. initData writes to these views, so
        // this must have run before it.
        super.initView();
        tvHosp = (TextView) findViewById(R.id.tv_hosp);
        tvDepartment = (TextView) findViewById(R.id.tv_department);
        tvDoc = (TextView) findViewById(R.id.tv_doc);
        tvTime = (TextView) findViewById(R.id.tv_time);
        regTvHospitalname = (TextView) findViewById(R.id.reg_tv_hospitalname);
        regTvDepartment = (TextView) findViewById(R.id.reg_tv_department);
        regTvDoctorname = (TextView) findViewById(R.id.reg_tv_doctorname);
        regTvTime = (TextView) findViewById(R.id.reg_tv_time);
        regTvShijianduan = (TextView) findViewById(R.id.reg_tv_shijianduan);
        regLlTime = (LinearLayout) findViewById(R.id.reg_ll_time);
        regLlTime.setOnClickListener(this);
        regTvJiuzhenren = (TextView) findViewById(R.id.reg_tv_jiuzhenren);
        regLlJiuzhenren = (LinearLayout) findViewById(R.id.reg_ll_jiuzhenren);
        regLlJiuzhenren.setOnClickListener(this);
        regTvGuahaofei = (TextView) findViewById(R.id.reg_tv_guahaofei);
        regBtnSubmit = (Button) findViewById(R.id.reg_btn_submit);
        regBtnSubmit.setOnClickListener(this);
        regTvRule = (TextView) findViewById(R.id.reg_tv_rule);
        regTvRule.setOnClickListener(this);
        setTopTxt("预约信息");
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // A placeholder with no visitor id, so submit refuses until a real visitor is loaded or
        // chosen.
        visitorBean=new VisitorBean();
        // Each missing extra becomes an empty bean, so the getters below run on defaults instead
        // of on null.
        if(getIntent().hasExtra("RegSelectHospialDeptBean")){
            selectHospialDeptBean=(RegSelectHospialDeptBean) getIntent().getSerializableExtra("RegSelectHospialDeptBean");
        }else{
            selectHospialDeptBean=new RegSelectHospialDeptBean();
        }
        if(getIntent().hasExtra("doctorBean")){
            doctorBean=(RegDoctorBean) getIntent().getSerializableExtra("doctorBean");
        }else{
            doctorBean=new RegDoctorBean();
        }
        if(getIntent().hasExtra("MesScheduleResponseBean")){
            mesScheduleResponseBean = (MesScheduleResponseBean) getIntent().getSerializableExtra("MesScheduleResponseBean");
        }else{
            mesScheduleResponseBean=new MesScheduleResponseBean();
        }
        regTvDoctorname.setText(doctorBean.getDoctorName());
        regTvHospitalname.setText(selectHospialDeptBean.getHospName());
        regTvDepartment.setText(selectHospialDeptBean.getDeptName());
        // Shows the appointment day, then its weekday as computed by DateWeekUtil from the same
        // value.
        regTvTime.setText(mesScheduleResponseBean.getAppointmentDay() + "    " + DateWeekUtil.getWeek(mesScheduleResponseBean.getAppointmentDay()));
        regTvGuahaofei.setText("挂号费  " + StringUtils.getMoneyType(mesScheduleResponseBean.getVisitFee()));
        //设置预约时间段
        if (mesScheduleResponseBean.getPeriod() != null && mesScheduleResponseBean.getPeriod().size() > 0) {
            timevalue = new ArrayList<>();
            paibanhao = new ArrayList<>();
            yuyuehao = new ArrayList<>();
            String period = "";
            for (String str : mesScheduleResponseBean.getPeriod()) {
                //预约时间段格式：时间段^预约号^排班号
                String[] split = str.split("\\^");
                try {
                    //过滤时间重复项
                    if (!period.equals(split[0])) {
                        // The last part is read first, so an entry without its ids throws before
                        // any list grows and the catch adds it once to each.
                        paibanhao.add(split[2]);
                        yuyuehao.add(split[1]);
                        timevalue.add(split[0]);
                        // period holds the last kept time, so the filter compares only with the
                        // previous entry: equal times that are not adjacent both stay. Entries
                        // that reach the catch leave period unchanged.
                        period = split[0];
                    }
                } catch (Exception e) {
                    // An entry without both ids is still offered, shown as its whole raw text with
                    // empty ids. A blank entry becomes an empty time.
                    if (StringUtils.isNotBlank(str)) {
                        timevalue.add(str);
                    } else {
                        timevalue.add("");
                    }
                    yuyuehao.add("");
                    paibanhao.add("");
                }
            }
            // The first slot is preselected, and its ids are what submit sends unless the user
            // picks another slot.
            regTvShijianduan.setText(timevalue.get(0));
            yuyueId = yuyuehao.get(0);
            paibanId = paibanhao.get(0);
            regLlTime.setOnClickListener(this);
        } else {
            // No periods means no slot can be booked. This label blocks submit in onClick, and the
            // row stops opening the picker.
            regTvShijianduan.setText("已约满");
            regLlTime.setOnClickListener(null);
        }

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Periods are fetched only when the doctor bean reports they are not shown. Otherwise the
        // ones passed in by the caller are kept.
        if (doctorBean != null && !doctorBean.isShowPeriod()) {
            // The session is sent as "1" when its name is 上午 and as "2" for any other name.
            RegisterTask.getDoctorSchedulePeriod(selectHospialDeptBean.getHospId(), selectHospialDeptBean.getDeptId(), doctorBean.getDoctorId(), mesScheduleResponseBean.getAppointmentDay(),
                    mesScheduleResponseBean.getSessionName().equals("上午") ? "1" : "2", new ApiCallBack2<MesScheduleResponseBean>(AddYYActivity.this) {
                        @Override
                        public void onMsgSuccess(MesScheduleResponseBean result) {
                            super.onMsgSuccess(result);
                            // The response replaces the passed-in schedule, so submit later uses
                            // its day and fee.
                            mesScheduleResponseBean = result;
                            // Same parsing as initData. All three lists are rebuilt together, so
                            // their indexes match the new picker contents.
                            if (mesScheduleResponseBean != null && mesScheduleResponseBean.getPeriod() != null && mesScheduleResponseBean.getPeriod().size() > 0) {
                                timevalue = new ArrayList<>();
                                paibanhao = new ArrayList<>();
                                yuyuehao = new ArrayList<>();
                                String period = "";
                                for (String str : mesScheduleResponseBean.getPeriod()) {
                                    //预约时间段格式：时间段^预约号^排班号
                                    String[] split = str.split("\\^");
                                    try {
                                        if (!period.equals(split[0])) {
                                            paibanhao.add(split[2]);
                                            yuyuehao.add(split[1]);
                                            timevalue.add(split[0]);
                                            period = split[0];
                                        }
                                    } catch (Exception e) {
                                        if (StringUtils.isNotBlank(str)) {
                                            timevalue.add(str);
                                        } else {
                                            timevalue.add("");
                                        }
                                        yuyuehao.add("");
                                        paibanhao.add("");
                                    }
                                }
                                regTvShijianduan.setText(timevalue.get(0));
                                yuyueId = yuyuehao.get(0);
                                paibanId = paibanhao.get(0);
                                // The listener is set again here because an empty initial schedule
                                // will have removed it.
                                regLlTime.setOnClickListener(AddYYActivity.this);
                            } else {
                                regTvShijianduan.setText("已约满");
                                regLlTime.setOnClickListener(null);
                            }
                        }

                        @Override
                        public void onStart() {
                            AddYYActivity.this.showWaitDialog();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            AddYYActivity.this.hideWaitDialog();
                        }
                    });
        }
        //查询就诊人
        RegisterTask.getRelPatientList(UserDao.getPatientId(), new ApiCallBack2<List<VisitorBean>>(AddYYActivity.this) {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(List<VisitorBean> result) {
                super.onMsgSuccess(result);
                // A visitor whose default flag is "1" is chosen. When none is flagged, the first
                // entry in the list is used.
                isNoVisitor = false;
                for (VisitorBean bean : result) {
                    if ("1".equals(bean.getDefaultFlag())) {
                        visitorBean = bean;
                        regTvJiuzhenren.setText(bean.getJiuzhenrenName());
                        return;
                    }
                }
                visitorBean = result.get(0);
                regTvJiuzhenren.setText(result.get(0).getJiuzhenrenName());
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<VisitorBean>> response) {
                super.onResultNullOrEmptyList(response);
                // This makes the next tap on the visitor row open the add-visitor screen instead
                // of the picker list.
                isNoVisitor = true;
            }

            @Override
            public void onStart() {
                super.onStart();
                isNoVisitor = false;
                AddYYActivity.this.showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AddYYActivity.this.hideWaitDialog();
            }
        });
    }

    /**
     * 提交预约信息
     */
    public void submit() {
        // This check also catches the placeholder from initData, whose id stays blank until a
        // visitor is loaded or picked.
        if (visitorBean == null || StringUtils.isBlank(visitorBean.getJiuzhenrenId())) {
            PopupUtil.toast("请添加就诊人");
            return;
        }

        // The hospital id sent is AppConstants.REGISTERED_HOSPITALID, while department and doctor
        // come from the beans. The slot is sent as the shown text, together with paibanId and
        // yuyueId from the same list position.
        RegisterTask.appointmentConfirmation(visitorBean.getJiuzhenrenId(), AppConstants.REGISTERED_HOSPITALID, selectHospialDeptBean.getDeptId(), selectHospialDeptBean.getDeptName(),
                doctorBean.getDoctorId(), doctorBean.getDoctorName(), mesScheduleResponseBean.getAppointmentDay(), regTvShijianduan.getText().toString(), paibanId, yuyueId, doctorBean.getNumberSource(),
                "1", mesScheduleResponseBean.getVisitFee(), new ApiCallBack2<AppointmentSuccessBean>(AddYYActivity.this) {
                    @Override
                    public void onMsgSuccess(AppointmentSuccessBean result) {
                        super.onMsgSuccess(result);
                        // Opens the booking detail with request code 125, then reports RESULT_OK
                        // to whoever started this screen and closes it.
                        RegisterDetailActivity.startAct(AddYYActivity.this, 125, AppConstants.REGISTERED_HOSPITALID, result.getAppointmentId());
                        AddYYActivity.this.setResult(Activity.RESULT_OK);
                        AddYYActivity.this.finish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        AddYYActivity.this.showWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AddYYActivity.this.hideWaitDialog();
                    }
                });
    }
    private void showPopupWindow(List<String> valueList, String defValue) {
        // A new picker is built on each call. It is filled with the slot list, preselects the
        // current text, and is centered over the main layout.
        PopupPickValue p = new PopupPickValue(this);
        p.initData(valueList, defValue);
        p.showAtLocation((View) findViewById(R.id.reg_ll_main), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onItemSelected(String value, int position) {
        // position indexes the same list that was passed to the picker, so the entries at that
        // index in the parallel id lists give the ids for this slot.
        regTvShijianduan.setText(value);
        yuyueId = yuyuehao.get(position);
        paibanId = paibanhao.get(position);
    }
}
