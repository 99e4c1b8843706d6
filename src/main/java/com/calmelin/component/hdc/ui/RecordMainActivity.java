/*
 * Record screen for one indicator, with header counts, a details/graph tab pair and entries for
 * asking a doctor and for measuring. onCreate sets the layout and title, builds FragmentUtil over
 * fragments() and shows the details fragment. initView finds the views, wires the listeners and
 * picks which entries stay visible. onResume calls queryCounts, whose Counts callback writes the
 * four counts and colours them from the stored config. The radio group switches between fragment 0
 * and fragment 1 and the matching underline views. normalBand gives subclasses the normal range
 * from the same config tree.
 */
package com.calmelin.component.hdc.ui;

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
import com.calmelin.component.hdc.bean.RecordListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.jalneno.health.controller.JalneNoAgent;

/**
 * 记录页（血压、血糖、血氧、体重），与 TemperatureMainActivity 相同：测量次数与正常/偏高/偏低次数，
 * 详情和图表两个标签，问医生和测量入口。Each kind gives its title, tabs, measuring screen, record-input
 * flag, ask-doctor listener and count query.
 */
public abstract class RecordMainActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Counts writes into these views, so it relies on initView having found them.
     */
    private TextView collectionTimes, normalTimes, highTimes, lowTimes;
    private FragmentUtil fragmentUtil;

    protected abstract String title();

    /** Index 0 is the details tab, index 1 the graph tab. */
    protected abstract Fragment[] fragments();

    /**
     * Compared with the intent's "Isinput" extra; on a match, initView hides both the measure and
     * ask-doctor entries.
     */
    protected abstract String inputType();

    /**
     * Called every time an ask-doctor control is clicked; a null result leads to a toast.
     */
    protected abstract AskDoctorListener askDoctor();

    /**
     * Started with ActivityUtil when either measure control is clicked.
     */
    protected abstract Class<?> measureScreen();

    /** Asks for page 1 of the records with the normal range, answering to a new Counts. */
    protected abstract void queryCounts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_main_activity);
        setTopTxt(title());
        // Fragment 0, the details tab, is the one shown first.
        fragmentUtil = new FragmentUtil(fragments(), getSupportFragmentManager(), R.id.hdc_fl_record);
        fragmentUtil.switchTo(0);
        JalneNoAgent.initHealthConfigure(this, 16);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched again after returning from a measuring screen.
        queryCounts();
    }

    @Override
    public void initView() {
        super.initView();
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        collectionTimes = (TextView) findViewById(R.id.hdc_record_collection_times);
        normalTimes = (TextView) findViewById(R.id.hdc_record_zhengchang_times);
        highTimes = (TextView) findViewById(R.id.hdc_record_high_times);
        lowTimes = (TextView) findViewById(R.id.hdc_record_low_times);
        final View detailsSelected = findViewById(R.id.hdc_record_details_selected);
        final View graphSelected = findViewById(R.id.hdc_record_graph_selected);
        RelativeLayout askDoctor = (RelativeLayout) findViewById(R.id.hdc_record_ask_doctor);
        RelativeLayout measure = (RelativeLayout) findViewById(R.id.hdc_record_measure);
        Button btnAskDoctor = (Button) findViewById(R.id.hdc_btn_record_ask_doctor);
        Button btnMeasure = (Button) findViewById(R.id.hdc_btn_record_measure);
        askDoctor.setOnClickListener(this);
        btnAskDoctor.setOnClickListener(this);
        measure.setOnClickListener(this);
        btnMeasure.setOnClickListener(this);
        // A matching input flag takes priority, hiding both entries without reading the config's
        // ask_doctor flag. Otherwise, any ask_doctor value other than exactly "true" hides the
        // ask-doctor entry and recolours measure as the only remaining button.
        if (inputType().equals(getIntent().getStringExtra("Isinput"))) {
            measure.setVisibility(View.GONE);
            askDoctor.setVisibility(View.GONE);
        } else if (!"true".equals(ComponentDao.getAppConfigInfo().getAsk_doctor())) {
            askDoctor.setVisibility(View.GONE);
            btnMeasure.setBackgroundColor(Color.parseColor("#0cc7b4"));
            measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
            btnMeasure.setTextColor(Color.parseColor("#ffffff"));
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the details button selects the graph tab.
                boolean details = checkedId == R.id.hdc_rb_record_details;
                fragmentUtil.switchTo(details ? 0 : 1);
                detailsSelected.setVisibility(details ? View.VISIBLE : View.INVISIBLE);
                graphSelected.setVisibility(details ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hdc_record_ask_doctor || id == R.id.hdc_btn_record_ask_doctor) {
            // Both the null check and the call go through askDoctor(). A null listener gets a
            // toast instead of the call.
            if (askDoctor() != null) {
                askDoctor().askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (id == R.id.hdc_record_measure || id == R.id.hdc_btn_record_measure) {
            ActivityUtil.start(this, measureScreen());
        }
    }

    /**
     * The "正常" band {low, high} of the config sub-item with this name under the item with this
     * sort code; "" where the config has none.
     */
    public static String[] normalBand(String sort, String subName) {
        // Returns {"", ""} when nothing matches. If several bands named 正常 are found across the
        // matches, the last one seen wins. A 正常 band with low 90 and high 140 yields {"90",
        // "140"}.
        String[] band = {"", ""};
        for (QueryAppConfigBean.ItemsBean item : ComponentDao.getAppConfigInfo().getItems()) {
            if (sort.equals(item.getSort())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean sub : item.getSubItems()) {
                    if (subName.equals(sub.getName())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value : sub.getValues()) {
                            if ("正常".equals(value.getName())) {
                                band[0] = value.getLow_value();
                                band[1] = value.getHigh_value();
                            }
                        }
                    }
                }
            }
        }
        return band;
    }

    /** Shows the counts of a record list, coloured from the config. */
    protected class Counts<T extends RecordListBean<?>> extends ApiCallBack2<T> {
        /**
         * Binds the callback to this activity; subclasses pass a new Counts to their count query
         * from queryCounts.
         */
        public Counts() {
            super(RecordMainActivity.this);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The wait dialog stays up from the start of the request until onFinish.
            showWaitDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }

        @Override
        public void onMsgSuccess(T bean) {
            super.onMsgSuccess(bean);
            // The total shows bare, while the other three counts get the 次 suffix, so a normal
            // count of 12 shows as "12次".
            collectionTimes.setText(bean.getTotel_count());
            normalTimes.setText(bean.getNormal_count() + "次");
            highTimes.setText(bean.getHigh_count() + "次");
            lowTimes.setText(bean.getLow_count() + "次");
            // The config is read on each answer, so the colours follow whichever config is stored
            // at that moment.
            QueryAppConfigBean config = ComponentDao.getAppConfigInfo();
            normalTimes.setTextColor(Color.parseColor(config.getNomal_color()));
            highTimes.setTextColor(Color.parseColor(config.getHigh_color()));
            lowTimes.setTextColor(Color.parseColor(config.getLow_color()));
        }
    }
}
