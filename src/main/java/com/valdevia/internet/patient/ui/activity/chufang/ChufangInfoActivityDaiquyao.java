/*
 * Shows the detail of one prescription in the "待取药" state, with a pickup code, a validity date and
 * a list of drugstores. The prescription id comes from the launching intent. requestDataFromNet
 * fetches the detail through PrescriptionTask, and the success callback stores the result in
 * infoBean and then fills every view through setData. Before that callback arrives, initView must
 * have looked up the views and initData must have built the drugstore adapter. tvCallphone opens a
 * call dialog, and btnSendDrug opens a web page for the "送药上门" service.
 */
package com.valdevia.internet.patient.ui.activity.chufang;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.ChufangInfoDrugstoreAdapter;
import com.valdevia.internet.patient.bean.ChufangInfoBean;
import com.valdevia.internet.patient.dialog.CallPhoneDialog;
import com.valdevia.internet.patient.net.PrescriptionTask;
import com.valdevia.internet.patient.ui.activity.WebViewActivity;

/**
 * 处方详情--- 待取药
 */
public class ChufangInfoActivityDaiquyao extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Assigned only in the success callback, so it stays null until the detail request succeeds.
     * Any code that reads it must run after that point.
     */
    ChufangInfoBean infoBean;
    /**
     * Read from the "prescription_id" intent extra and passed unchanged to the request. If the
     * extra is absent, the value is null.
     */
    String prescription_id;
    protected TextView tvDisease, tvDoctor, tvCallphone;
    protected TextView tvCreateDate, tvDrugType, tvId, tvPrice;
    protected NoScrollListView lvDrugstore;
    protected TextView tvQuyaoCode, tvStatus, tvEffectiveDate;
    protected ImageView ivOlympic;
    private ChufangInfoDrugstoreAdapter adapter;
    protected Button btnSendDrug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_info_daiquyao);
        setTopTxt("处方详情");
    }

    @Override
    public void initView() {
        ivOlympic = findViewById(R.id.ivOlympic);
        // The image starts hidden, and setData can only make it visible. It is never hidden again
        // once shown.
        ivOlympic.setVisibility(View.GONE);
        tvQuyaoCode = findViewById(R.id.tv_quyaoCode);
        tvStatus = findViewById(R.id.tv_status);
        tvEffectiveDate = findViewById(R.id.tv_effectiveDate);
        tvDisease = findViewById(R.id.tv_disease);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvCreateDate = findViewById(R.id.tv_createDate);
        tvDrugType = findViewById(R.id.tv_drugType);
        tvId = findViewById(R.id.tv_id);
        tvPrice = findViewById(R.id.tv_price);
        lvDrugstore = findViewById(R.id.lv_drugstore);
        tvCallphone = findViewById(R.id.tv_callphone);
        tvCallphone.setOnClickListener(this);
        btnSendDrug = findViewById(R.id.btnSendDrug);
        btnSendDrug.setOnClickListener(this);
        // The button starts hidden, and only setData makes it visible, when the flag is "1". By
        // then infoBean has been assigned, so onClick can safely read
        // infoBean.getFetchDrugStoreUrl() for this button.
        btnSendDrug.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        prescription_id = getIntent().getStringExtra("prescription_id");

        // The adapter is created here and attached to the list found in initView. setData later
        // calls addAll on it, so it must exist before the detail response arrives.
        adapter = new ChufangInfoDrugstoreAdapter(ChufangInfoActivityDaiquyao.this);
        lvDrugstore.setAdapter(adapter);

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    @Override
    public void onClick (View v) {
        if (v.getId() == R.id.tv_callphone) {
            // The number handed to the dialog is whatever text tvCallphone currently displays, not
            // a value taken from infoBean.
            CallPhoneDialog.callService(ChufangInfoActivityDaiquyao.this, tvCallphone.getText().toString());
        } else if(v.getId() == R.id.btnSendDrug) {
            WebViewActivity.start(ChufangInfoActivityDaiquyao.this, "送药上门", infoBean.getFetchDrugStoreUrl());
        }
    }

    private void getData() {
        // onStart shows the wait dialog and onFinish hides it, so the two are paired around the
        // request. onMsgSuccess keeps the bean and then renders it.
        PrescriptionTask.queryAppPrescriptionDetail(prescription_id, new ApiCallBack2<ChufangInfoBean>(this) {
            @Override
            public void onMsgSuccess(ChufangInfoBean data) {
                super.onMsgSuccess(data);
                infoBean = data;
                setData();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取数据");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void setData() {
        // The flag is compared with the literal "1". Any other value, including null, leaves both
        // the image and the send-drug button hidden.
        if (StringUtils.isEqual("1", infoBean.getIsOlympic())) {
            ivOlympic.setVisibility(View.VISIBLE);
            btnSendDrug.setVisibility(View.VISIBLE);
        }
        tvQuyaoCode.setText(infoBean.getCaptcha());
        tvStatus.setText("待取药");
        tvStatus.setBackgroundResource(R.drawable.chufang_info_status_orange_bg);
        // The label prefix is joined directly to the date. For example, "2024-05-01" is shown as
        // "有效期至2024-05-01".
        tvEffectiveDate.setText("有效期至"+infoBean.getInvalidDate());
        tvDisease.setText(infoBean.getDisease());
        // The doctor text is built as two lines: "name  dept" on the first line and the hospital
        // on the second. Because this is string concatenation, a null part appears as the text
        // "null".
        tvDoctor.setText(infoBean.getDoctorName()+"  "+infoBean.getDeptName()+"\n"+infoBean.getHospName());
        tvCreateDate.setText(infoBean.getCreateDatetime());
        // The drug count comes from the size of the prescription drug list, so three drugs display
        // "3种". The list must be non-null.
        tvDrugType.setText(infoBean.getPrescriptionDrugList().size()+"种");
        tvId.setText(infoBean.getPrescriptionId());
        tvPrice.setText(infoBean.getFee()+"元");
        // The drugstore list from the response is handed to the adapter built in initData.
        adapter.addAll(infoBean.getDrugstoreList());
    }
}
