/*
 * Shows a list of cities passed in the launch intent and returns the chosen city's id and name.
 * onCreate runs initView, initListener, initData and requestDataFromNet itself, so the list view
 * exists before the adapter is attached. Without the list extra no adapter is made, and the
 * confirm button only shows a prompt.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.SelectCityAdapter;
import com.valdevia.internet.patient.bean.SelectCityBean;

import java.util.List;

/**
 * 医生所在城市
 * 
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

    private ListView list;
    private View viewBack;
    private Button btnSelectcity;
    private SelectCityAdapter adapter;
    private List<SelectCityBean> selectCityBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodoctor_selectcity);
        // initView must come before requestDataFromNet, which sets the adapter on the list found
        // here.
        initView();
        initListener();
        initData();
        requestDataFromNet();
    }

    @Override
    public void initView() {
        super.initView();
        viewBack = findViewById(R.id.view_back);
        viewBack.setOnClickListener(this);
        list = (ListView) findViewById(R.id.list);
        btnSelectcity = (Button) findViewById(R.id.btn_selectcity);
        btnSelectcity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_selectcity) {
            // adapter stays null when the intent had no city list.
            if (adapter == null) {
                PopupUtil.toast("请选择城市");
                return;
            }
            // A negative selection means no city has been picked yet.
            if (adapter.getSelectitem() < 0 || adapter.getItemsize() < adapter.getSelectitem()) {
                PopupUtil.toast("请选择城市");
                return;
            }
            Intent intent = new Intent();
            // The result carries two extras, "cityid" and "cityname", both taken from the selected
            // bean.
            intent.putExtra("cityid", ((SelectCityBean) adapter.getItem(adapter.getSelectitem())).getCityId());
            setResult(RESULT_OK, intent.putExtra("cityname", ((SelectCityBean) adapter.getItem(adapter.getSelectitem())).getCityName()));
            // Closes through onBackPressed so the result is returned with the same exit animation
            // as the back button.
            onBackPressed();
        }
        // Runs after either branch, so the base class also sees every click.
        super.onClick(v);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The extra key is the literal string "List<SelectCityBean>", and the sender must use the
        // same key.
        if (getIntent().hasExtra("List<SelectCityBean>")) {
            selectCityBeanList = (List<SelectCityBean>) getIntent().getSerializableExtra("List<SelectCityBean>");
            adapter = new SelectCityAdapter(this, selectCityBeanList);
            list.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied right after the base back handling so the exit uses these animations.
        overridePendingTransition(R.anim.anim_sticky, R.anim.slide_out_up_activity);
    }
}
