/*
 * Shows one doctor's profile and a week of morning and afternoon slots, and hands a tapped slot to
 * the booking screen. The base-class hooks split the work: initView binds the views, initData
 * reads the doctor id and the hospital/department selection from the intent and builds the week
 * header, initListener wires the slot grids, and requestDataFromNet, also behind the refresh
 * button, loads the doctor and schedule. showAP lines up the schedule entries with the week list
 * so the week, morning and afternoon grids share one index per day. Booking uses request code 524,
 * and a RESULT_OK for it closes this screen with RESULT_OK as well.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.CalanderWeekBean;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.DateWeekUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.APmAdapter;
import com.ixdavex.regReslib.adapter.WeeksAdapter;
import com.ixdavex.regReslib.bean.MesScheduleResponseBean;
import com.ixdavex.regReslib.bean.RegDoctorBean;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.net.RegisterTask;
import com.ixdavex.regReslib.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.List;

/**
 * <p>
 * 描述:医生详情页面
 */

public class DoctorDetailActivity extends BaseTitleActivity implements
        View.OnClickListener {
    protected CircularImage regCirimage;
    protected TextView regTvName;
    protected TextView regTvZhicheng;
    protected TextView regTvDepartment;
    protected TextView regTvHospitalname;
    protected TextView regTvMemo;
    protected LinearLayout regLlMemo;
    protected GridView regGvWeek;
    protected GridView regGvAm;
    protected GridView regGvPm;
    protected TextView regTvRefresh;
    protected WeeksAdapter weeksAdapter;
    protected APmAdapter amAdapter;
    protected APmAdapter pmAdapter;

    /**
     * Days shown in the week grid; their order and count fix the index of every cell in the two
     * session grids.
     */
    private List<CalanderWeekBean> calanderWeekBeans;
    private String doctorid;
    /**
     * Hospital and department chosen earlier; its names fill the header, and it is passed on to
     * the booking screen.
     */
    RegSelectHospialDeptBean regSelectHospialDeptBean;
    /**
     * Set only on a successful load, then passed to the booking screen together with the tapped
     * slot.
     */
    RegDoctorBean doctorBean;

    /**
     * Started for a result so that this screen's RESULT_OK reaches the caller's onActivityResult.
     */
    public static void startAct(Activity activity, int reqCode, String doctorid,
                                RegSelectHospialDeptBean regSelectHospialDeptBean) {
        Intent intent = new Intent(activity, DoctorDetailActivity.class);
        intent.putExtra("doctorid", doctorid);
        intent.putExtra("RegSelectHospialDeptBean", regSelectHospialDeptBean);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 524 is the booking screen's request code; a completed booking closes this screen too.
        if (requestCode == 524 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the view, data, listener and loading steps live in the
        // overridden hooks below.
        setContentView(R.layout.reg_activity_doctordetail);
    }

    @Override
    public void initView() {
        super.initView();

        regCirimage = (CircularImage) findViewById(R.id.reg_cirimage);
        regTvName = (TextView) findViewById(R.id.reg_tv_name);
        regTvZhicheng = (TextView) findViewById(R.id.reg_tv_zhicheng);
        regTvDepartment = (TextView) findViewById(R.id.reg_tv_department);
        regTvHospitalname = (TextView) findViewById(R.id.reg_tv_hospitalname);
        regTvMemo = (TextView) findViewById(R.id.reg_tv_memo);
        regLlMemo = (LinearLayout) findViewById(R.id.reg_ll_memo);
        regGvWeek = (GridView) findViewById(R.id.reg_gv_week);
        regGvAm = (GridView) findViewById(R.id.reg_gv_am);
        regGvPm = (GridView) findViewById(R.id.reg_gv_pm);
        regTvRefresh = (TextView) findViewById(R.id.reg_tv_refresh);
        regTvRefresh.setOnClickListener(this);
        // The memo row stays hidden until a doctor with a non-blank memo is loaded.
        regLlMemo.setVisibility(View.GONE);
        setTopTxt("医生详情");
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent().hasExtra("doctorid")) {
            doctorid = getIntent().getStringExtra("doctorid");
        }
        if (getIntent().hasExtra("RegSelectHospialDeptBean")) {
            regSelectHospialDeptBean = (RegSelectHospialDeptBean) getIntent()
                    .getSerializableExtra("RegSelectHospialDeptBean");
        } else {
            regSelectHospialDeptBean = new RegSelectHospialDeptBean();
        }

        // If parsing fails, the stack trace is printed and calanderWeekBeans is not assigned.
        try {
            calanderWeekBeans = DateWeekUtil.getWeekDate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        weeksAdapter = new WeeksAdapter(this);
        weeksAdapter.addAll(calanderWeekBeans);
        regGvWeek.setAdapter(weeksAdapter);

        // Separate adapters for morning and afternoon; showAP fills each with one entry per week
        // day.
        amAdapter = new APmAdapter(this);
        regGvAm.setAdapter(amAdapter);
        pmAdapter = new APmAdapter(this);
        regGvPm.setAdapter(pmAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        regGvAm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The placeholder entries that showAP creates have no appointment day, so taps on
                // empty cells are ignored.
                MesScheduleResponseBean item = amAdapter.getItemAt(id);
                if (StringUtils.isBlank(item.getAppointmentDay())) {
                    return;
                }
                AddYYActivity.startAct(DoctorDetailActivity.this, 524,
                        regSelectHospialDeptBean, doctorBean, item);
            }
        });

        regGvPm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same handling as the morning grid, using the afternoon adapter.
                MesScheduleResponseBean item = pmAdapter.getItemAt(id);
                if (StringUtils.isBlank(item.getAppointmentDay())) {
                    return;
                }
                AddYYActivity.startAct(DoctorDetailActivity.this, 524,
                        regSelectHospialDeptBean, doctorBean, item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The refresh text repeats the request, and every click is also passed to the base class.
        if (v.getId() == R.id.reg_tv_refresh) {
            requestDataFromNet();
        }
        super.onClick(v);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Asks for the doctor's detail and schedule using the hospital constant, the selected
        // department id and the doctor id from the intent.
        RegisterTask.getDoctorScheduleDetailV2(
                AppConstants.REGISTERED_HOSPITALID,
                regSelectHospialDeptBean.getDeptId(), doctorid,
                new ApiCallBack2<RegDoctorBean>(this) {

                    @Override
                    public void onMsgSuccess(RegDoctorBean doctorBean) {
                        super.onMsgSuccess(doctorBean);
                        // Kept on the activity because the slot listeners pass it to the booking
                        // screen.
                        DoctorDetailActivity.this.doctorBean = doctorBean;
                        // Hospital and department names come from the selection bean, not from the
                        // response.
                        regTvHospitalname.setText(regSelectHospialDeptBean
                                .getHospName());
                        regTvDepartment.setText(regSelectHospialDeptBean
                                .getDeptName());

                        regTvName.setText(doctorBean.getDoctorName());
                        regTvZhicheng.setText(doctorBean.getTitleName());
                        if (StringUtils.isNotBlank(doctorBean.getMemo())) {
                            regTvMemo.setText(doctorBean.getMemo());
                            regLlMemo.setVisibility(View.VISIBLE);
                        } else {
                            regLlMemo.setVisibility(View.GONE);
                        }
                        // With a picture URL, ImageLoader loads it with the doctor icon options;
                        // otherwise the default doctor image is shown.
                        if (StringUtils.isNotBlank(DoctorDetailActivity.this.doctorBean
                                .getDoctorPic())) {
                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            DoctorDetailActivity.this.doctorBean
                                                    .getDoctorPic(),
                                            regCirimage,
                                            ImageLoaderUtils
                                                    .getDoctorIconConfig());
                        } else {
                            regCirimage
                                    .setImageDrawable(getResources()
                                            .getDrawable(
                                                    R.drawable.default_head_doctor_men));
                        }
                        // The schedule is laid out only after the header is filled.
                        showAP(doctorBean.getMesScheduleResponse());
                    }

                    @Override
                    public void onStart() {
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
     * Rebuilds both session adapters so that position i in each one matches day i of
     * calanderWeekBeans.
     */
    private void showAP(List<MesScheduleResponseBean> list) {
        amAdapter.clear();
        pmAdapter.clear();

        // Declared outside the try; a null schedule list throws on size(), the exception is caught
        // and printed, and both adapters stay empty after the clear calls above.
        int size = 0;
        try {
            size = list.size();
            int tsize = calanderWeekBeans.size();

            // one row per day: [0] morning, [1] afternoon
            MesScheduleResponseBean[][] daySessions = new MesScheduleResponseBean[calanderWeekBeans
                    .size()][2];
            // For each day, every entry is scanned. A match whose session name is 上午 fills the
            // morning cell and 下午 fills the afternoon cell, other session names are skipped, and a
            // later match for the same day and session replaces an earlier one.
            for (int i = 0; i < tsize; i++) {
                for (int j = 0; j < size; j++) {
                    // An entry counts as falling on this day whenever DateUtil.DateCompare returns
                    // true for the two dates.
                    if (DateUtil.DateCompare(calanderWeekBeans.get(i).getData(),
                            list.get(j).getAppointmentDay())) {
                        if ("上午".equals(list.get(j).getSessionName())) {
                            daySessions[i][0] = list.get(j);
                        } else if ("下午".equals(list.get(j).getSessionName())) {
                            daySessions[i][1] = list.get(j);
                        }
                    }
                }

                // Missing cells get an empty bean so each grid has one item per day. For example,
                // with a 7-day week and one afternoon entry on the third day, the morning adapter
                // holds 7 placeholders and the afternoon adapter holds the entry at index 2 among
                // 6 placeholders.
                if (daySessions[i][0] == null) {
                    daySessions[i][0] = new MesScheduleResponseBean();
                }
                if (daySessions[i][1] == null) {
                    daySessions[i][1] = new MesScheduleResponseBean();
                }
                amAdapter.add(daySessions[i][0]);
                pmAdapter.add(daySessions[i][1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
