/*
 * Shows the user's ECG/heart-rate record screen: a radio group switches between a details fragment
 * and a graph fragment, and a header shows total, normal, high and low reading counts fetched from
 * the server. onCreate builds the fragments and shows index 0, while every onResume runs initData.
 * initData reads the normal heart-rate range from the app config into min_value/max_value and then
 * calls queryCounts, which sends that range with a fixed page 1 and size 10. The ask-doctor action
 * depends on the static askDoctor listener being set through setAskDoctorListener beforehand;
 * otherwise a toast is shown.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.HeartRateListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.jalneno.health.controller.JalneNoAgent;

/**
 * 心电
 */
public class ElectrocardioMainActivity extends BaseTitleActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private TextView hdc_electrocardio_collection_times;
    private TextView hdc_electrocardio_zhengchang_times;
    private TextView hdc_electrocardio_high_times;
    private TextView hdc_electrocardio_low_times;
    /**
     * Static, so one listener is shared by every instance of this screen and stays set until
     * replaced; while it is null, the ask-doctor click only shows an error toast.
     */
    public static AskDoctorListener askDoctor;
    /**
     * Index 0 holds the details fragment and index 1 the graph fragment; the radio-group handler
     * and switchFragment rely on this order.
     */
    private final Fragment[] menuFragments = new Fragment[2];
    private FragmentUtil fragmentUtil;
    /**
     * Fixed to 10 by the constructor and sent as the page size; page_number is fixed to 1, so only
     * the first page is ever requested.
     */
    private final int page_count;
    private  final  int page_number;
    /**
     * The normal-range bounds sent with the count query; both stay empty strings until initData
     * finds a matching "正常" (normal) config entry.
     */
    private String max_value="";
    private String min_value="";

    public  ElectrocardioMainActivity(){
        page_number=1;
        page_count=10;
    }

    private MyAlertView alertView;
    /**
     * Positions follow the option order in selectMeasureMethod: 0 is Bluetooth, 1 is the second
     * device, and 2 ("取消") falls through and does nothing.
     */
    private final AlertOnItemClickListener methodListener = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position == 0) {
                ActivityUtil.start(ElectrocardioMainActivity.this, TestEcgActivity.class);
            } else if (position == 1) {
                ActivityUtil.start(ElectrocardioMainActivity.this, TestEcgUsbActivity.class);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads config and counts on every resume, so the header reflects measurements taken in
        // a test screen once the user comes back.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electrocardio_main_activity);
        setTopTxt("心电记录");
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(ElectrocardioMainActivity.this, ElectrocardioIndicatorStandardActivity.class);
            }
        });
        // initFragment must run before switchFragment, because it creates the fragmentUtil that
        // switchFragment uses.
        initFragment();
        switchFragment(0);
        JalneNoAgent.initHealthConfigure(this, 16);
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = findViewById(R.id.rg);
        hdc_electrocardio_collection_times =  findViewById(R.id.hdc_electrocardio_collection_times);
        hdc_electrocardio_zhengchang_times =  findViewById(R.id.hdc_electrocardio_zhengchang_times);
        hdc_electrocardio_high_times =  findViewById(R.id.hdc_electrocardio_high_times);
        hdc_electrocardio_low_times =  findViewById(R.id.hdc_electrocardio_low_times);

        final View hdc_electrocardio_details_selected =  findViewById(R.id.hdc_electrocardio_details_selected);
        final View hdc_electrocardio_graph_selected =  findViewById(R.id.hdc_electrocardio_graph_selected);

        RelativeLayout hdc_electrocardio_ask_doctor = (RelativeLayout) findViewById(R.id.hdc_electrocardio_ask_doctor);
        RelativeLayout hdc_electrocardio_measure = (RelativeLayout) findViewById(R.id.hdc_electrocardio_measure);

        Button hdc_btn_electrocardio_ask_doctor = (Button) findViewById(R.id.hdc_btn_electrocardio_ask_doctor);
        Button hdc_btn_electrocardio_measure = (Button) findViewById(R.id.hdc_btn_electrocardio_measure);

        hdc_electrocardio_ask_doctor.setOnClickListener(this);
        hdc_btn_electrocardio_ask_doctor.setOnClickListener(this);

        hdc_electrocardio_measure.setOnClickListener(this);
        hdc_btn_electrocardio_measure.setOnClickListener(this);

       // A launch with extra "Isinput" equal to "ECG_RECORD_INPUT_TYPE" hides both the measure and
       // ask-doctor bars; hasExtra is checked first so the comparison only runs when the extra is
       // present.
       if(this.getIntent().hasExtra("Isinput") && this.getIntent().getStringExtra("Isinput").equals("ECG_RECORD_INPUT_TYPE")){
           hdc_electrocardio_measure.setVisibility(View.GONE);
           hdc_electrocardio_ask_doctor.setVisibility(View.GONE);
       }else {
           // Ask-doctor is shown only when the config value is exactly the string "true";
           // otherwise it is hidden and the measure bar and button get a solid background with
           // white text.
           if(ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")){
               hdc_btn_electrocardio_ask_doctor.setVisibility(View.VISIBLE);
           }else{
               hdc_electrocardio_ask_doctor.setVisibility(View.GONE);
               hdc_btn_electrocardio_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
               hdc_electrocardio_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
               hdc_btn_electrocardio_measure.setTextColor(Color.parseColor("#ffffff"));
           }
       }

        // Each checked radio id picks the matching fragment index and makes only that tab's
        // underline indicator visible.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.hdc_rb_electrocardio_details) {
                    switchFragment(0);
                    hdc_electrocardio_details_selected.setVisibility(View.VISIBLE);
                    hdc_electrocardio_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.hdc_rb_electrocardio_graph) {
                    switchFragment(1);
                    hdc_electrocardio_graph_selected.setVisibility(View.VISIBLE);
                    hdc_electrocardio_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The first pass stores the heart-rate ("心率") sub-item from the config item whose sort is
        // "5" through setElectrocardioConfigInfo; if several match, the last one stored wins.
        if(ComponentDao.getAppConfigInfo().getItems().size()>0){
            for (QueryAppConfigBean.ItemsBean itemsBean:ComponentDao.getAppConfigInfo().getItems()){
                if("5".equals(itemsBean.getSort())){
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean:itemsBean.getSubItems()){
                        if("心率".equals(subBean.getName())){
                            ComponentDao.setElectrocardioConfigInfo(subBean);
                            Logger.d("---"+subBean.getName());
                        }
                    }
                }
            }
        }

        // The second pass walks the same items and takes low and high values from the "正常"
        // (normal) entry; for example, low "60" and high "100" make min_value "60" and max_value
        // "100". If several entries match, the last one wins.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("5".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean : itemsBean.getSubItems()) {
                        if ("心率".equals(subBean.getName())) {
                            Logger.d("---" + subBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value:subBean.getValues()){
                                if("正常".equals(value.getName())){
                                    min_value=value.getLow_value();
                                    max_value=value.getHigh_value();
                                }else if("稍快".equals(value.getName())){

                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after both passes so the query uses the range just read; if nothing matched, it
        // keeps the previous or empty bounds.
        queryCounts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The whole bar and its button trigger the same action, so a tap anywhere on the bar
        // behaves the same way.
        if (id == R.id.hdc_electrocardio_ask_doctor || id == R.id.hdc_btn_electrocardio_ask_doctor) {
            if (askDoctor != null) {
                askDoctor.askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (id == R.id.hdc_electrocardio_measure || id == R.id.hdc_btn_electrocardio_measure) {
            // A tap on measure opens TestEcgActivity directly, the same screen as option 0 in the
            // method dialog.
            ActivityUtil.start(this, TestEcgActivity.class);
        }
    }

    /**
     *
     * @param listener 问医生回调
     */
    public static void setAskDoctorListener(AskDoctorListener listener) {
        askDoctor = listener;
    }

    /**
     * 选择体检方式
     */
    private void selectMeasureMethod() {
        // Option order must match the positions handled in methodListener; the dialog cannot be
        // cancelled, so it closes only through an option, including "取消".
        alertView = new MyAlertView("选择体检方式", null, null, null,
                new String[]{"通过蓝牙连接", "熙健心电测量", "取消"}, this, MyAlertView.Style.Alert, methodListener);
        alertView.setCancelable(false);
        alertView.show();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        menuFragments[0] = new ElectrocardioDetailsFragment();
        menuFragments[1] = new ElectrocardioGraphFragment();
        // Both fragments are placed in the hdc_fl_electrocardio container, and fragmentUtil
        // switches between them by array index.
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(), R.id.hdc_fl_electrocardio);
    }

    /**
     * 切换Fragment
     *
     * @param index 索引
     */
    private void switchFragment(int index) {
        fragmentUtil.switchTo(index);
    }

    // 查询心率检测信息
    private void queryCounts() {
        // The query sends page number, page size and the max and min bounds in that order; the
        // wait dialog is shown in onStart and hidden in onFinish.
        HdcEletrocridoTask.queryHeartRateByPage(page_number,page_count,max_value,min_value, new ApiCallBack2<HeartRateListBean>(this) {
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
            public void onMsgSuccess(HeartRateListBean bean) {
                super.onMsgSuccess(bean);
                // The total count is set without a suffix, while the other three counts get "次"
                // (times) appended, so 5 normal readings display as "5次".
                hdc_electrocardio_collection_times.setText(bean.getTotel_count());
                hdc_electrocardio_zhengchang_times.setText(bean.getNormal_count()+"次");
                hdc_electrocardio_high_times.setText(bean.getHigh_count()+"次");
                hdc_electrocardio_low_times.setText(bean.getLow_count()+"次");
                if(!ComponentDao.getAppConfigInfo().equals(null)){
                    // Colors come from config strings parsed by Color.parseColor, which throws
                    // IllegalArgumentException for any string it cannot parse as a color.
                    hdc_electrocardio_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                    hdc_electrocardio_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                    hdc_electrocardio_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));
                }
            }
        });
    }
}
