/*
 * Shows a patient's temperature records: a details fragment and a graph fragment share one
 * container and are swapped by a radio group, above summary counts loaded from the server.
 * onCreate builds the fragments before showing the first. Every onResume runs initData, which
 * reads the normal range from the shared app config into max_value and min_value, then calls
 * queryCounts with them. The counts therefore refresh each time the screen comes back to the
 * front. The static askDoctor listener is shared by all instances and is set from outside through
 * setAskDoctorListener.
 */
package com.calmelin.component.hdc.ui.temperature;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.TemperatureListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.jalneno.health.controller.JalneNoAgent;

public class TemperatureMainActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Index 0 holds the details fragment and index 1 the graph fragment; switchFragment and the
     * radio listener rely on this order.
     */
    private final Fragment[] menuFragments = new Fragment[2];
    private FragmentUtil fragmentUtil;
    private TextView hdc_temperature_collection_times, hdc_temperature_zhengchang_times, hdc_temperature_high_times, hdc_temperature_low_times;
    /**
     * Static, so one listener serves every instance and lives beyond any single activity; when it
     * is null, the ask-doctor buttons only show a toast.
     */
    public static AskDoctorListener askDoctor;
    /**
     * These stay empty strings until initData finds a "正常" value, and queryCounts sends them
     * exactly as they stand.
     */
    private String max_value = "", min_value = "";

    /**
     * 刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, rather than only in onCreate, updates the counts after returning from a
        // screen such as TestTemperatureActivity.
        this.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_main_activity);
        setTopTxt("体温记录");
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(TemperatureMainActivity.this, TemperatureIndicatorStandardActivity.class);
            }
        });
        // fragmentUtil is created here, so this call must come before switchFragment or the switch
        // has nothing to work on.
        initFragment();
        switchFragment(0);
        JalneNoAgent.initHealthConfigure(this, 16);
    }


    @Override
    public void initView() {
        super.initView();
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        hdc_temperature_collection_times = (TextView) findViewById(R.id.hdc_temperature_collection_times);
        hdc_temperature_zhengchang_times = (TextView) findViewById(R.id.hdc_temperature_zhengchang_times);
        hdc_temperature_high_times = (TextView) findViewById(R.id.hdc_temperature_high_times);
        hdc_temperature_low_times = (TextView) findViewById(R.id.hdc_temperature_low_times);
        final View hdc_temperature_details_selected = findViewById(R.id.hdc_temperature_details_selected);
        final View hdc_temperature_graph_selected = findViewById(R.id.hdc_temperature_graph_selected);
        RelativeLayout hdc_temperature_ask_doctor = (RelativeLayout) findViewById(R.id.hdc_temperature_ask_doctor);
        RelativeLayout hdc_temperature_measure = (RelativeLayout) findViewById(R.id.hdc_temperature_measure);
        Button hdc_btn_temperature_ask_doctor = (Button) findViewById(R.id.hdc_btn_temperature_ask_doctor);
        Button hdc_btn_temperature_measure = (Button) findViewById(R.id.hdc_btn_temperature_measure);
        hdc_temperature_ask_doctor.setOnClickListener(this);
        hdc_btn_temperature_ask_doctor.setOnClickListener(this);
        hdc_temperature_measure.setOnClickListener(this);
        hdc_btn_temperature_measure.setOnClickListener(this);
        // hasExtra is checked first so that equals is not called when the extra is absent; in
        // record-input mode both the measure and ask-doctor bars are hidden.
        if (getIntent().hasExtra("Isinput") && getIntent().getStringExtra("Isinput").equals("TEM_RECORD_INPUT_TYPE")) {
            hdc_temperature_measure.setVisibility(View.GONE);
            hdc_temperature_ask_doctor.setVisibility(View.GONE);
        } else {
            // The config flag is a string compared with "true"; any other value hides the
            // ask-doctor area and gives the measure area and button a solid fill with white text.
            if (ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")) {
                hdc_btn_temperature_ask_doctor.setVisibility(View.VISIBLE);
            } else {
                hdc_temperature_ask_doctor.setVisibility(View.GONE);
                hdc_btn_temperature_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                hdc_temperature_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                hdc_btn_temperature_measure.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Each tab shows its fragment and its underline view; the other underline uses INVISIBLE,
        // not GONE, so it keeps its layout space.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                if (checkedId == R.id.hdc_rb_temperature_details) {// 详情
                    switchFragment(0);
                    hdc_temperature_details_selected.setVisibility(View.VISIBLE);
                    hdc_temperature_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.hdc_rb_temperature_graph) {// 图表
                    switchFragment(1);
                    hdc_temperature_graph_selected.setVisibility(View.VISIBLE);
                    hdc_temperature_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Finds sub-items named "体温" under items whose sort is "3" and stores them as the
        // temperature config; if several match, the last one stored wins.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("3".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("体温".equals(subItemsBean.getName())) {
                            ComponentDao.setTemperatureConfigInfo(subItemsBean);
                            Logger.d("---" + subItemsBean.getName());
                        }
                    }
                }
            }
        }

        // A second pass over the same config takes the normal range: for example, a "正常" value
        // with low 36.0 and high 37.3 gives min_value "36.0" and max_value "37.3". The "低热" branch
        // changes nothing.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("3".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("体温".equals(subItemsBean.getName())) {
                            Logger.d("---" + subItemsBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                if ("正常".equals(valuesBean.getName())) {
                                    min_value = valuesBean.getLow_value();
                                    max_value = valuesBean.getHigh_value();
                                } else if ("低热".equals(valuesBean.getName())) {

                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs last so the query uses the thresholds set just above.
        queryCounts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The whole bar and the button inside it lead to the same action, so a tap on either does
        // the same thing.
        if (id == R.id.hdc_temperature_ask_doctor || id == R.id.hdc_btn_temperature_ask_doctor) {
            if (askDoctor != null) {
                askDoctor.askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (id == R.id.hdc_temperature_measure || id == R.id.hdc_btn_temperature_measure) {
            ActivityUtil.start(this, TestTemperatureActivity.class);
        }
    }

    /**
     * Because the field is static, a listener set here applies to every later instance as well,
     * and it can be set before the activity exists.
     */
    public static void setAskDoctorListener(AskDoctorListener askDoctorListener) {
        askDoctor = askDoctorListener;
    }

    //初始化Fragment
    private void initFragment() {
        menuFragments[0] = new TemperatureDetailsFragment();
        menuFragments[1] = new TemperatureGraphFragment();
        // The helper gets the fragment array, the support fragment manager and the container, so
        // switchTo can place fragments by index.
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(), R.id.hdc_fl_temperature);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int currentFragmentPosition) {
        // The position must be 0 or 1, matching menuFragments.
        fragmentUtil.switchTo(currentFragmentPosition);
    }

    private void queryCounts() {
        // Asks for page 1 with 10 rows, using the normal-range bounds; only the summary counts in
        // the response are used here.
        HdcTemperatureTask
                .queryTemperatureByPage(1, 10, max_value, min_value
                        , new ApiCallBack2<TemperatureListBean>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Paired with hideWaitDialog in onFinish, so the dialog closes when the
                        // request ends.
                        showWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onMsgSuccess(TemperatureListBean temperatureListBean) {
                        // The total is shown as returned, while the normal, high and low counts
                        // each get the "次" suffix.
                        super.onMsgSuccess(temperatureListBean);
                        //体温测量总次数
                        hdc_temperature_collection_times.setText(temperatureListBean.getTotel_count());
                        //体温正常次数
                        hdc_temperature_zhengchang_times.setText(temperatureListBean.getNormal_count() + "次");
                        //高热次数
                        hdc_temperature_high_times.setText(temperatureListBean.getHigh_count() + "次");
                        //低热次数
                        hdc_temperature_low_times.setText(temperatureListBean.getLow_count() + "次");
                        // Colours for the three counts come from the app config and are applied
                        // only when that config is not null.
                        if (ComponentDao.getAppConfigInfo() != null) {
                            hdc_temperature_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                            hdc_temperature_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                            hdc_temperature_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));
                        }
                    }
                });
    }
}
