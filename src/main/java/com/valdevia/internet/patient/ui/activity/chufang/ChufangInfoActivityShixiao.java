/*
 * Shows the detail of a prescription whose status is "失效" or "作废". The pickup code is struck
 * through, the status background is gray, and no price is shown. initData reads the id from the
 * intent, and requestDataFromNet calls getData. The success callback keeps the response in
 * infoBean and then calls setData, which writes into the views from initView. For that reason
 * initView must have run before the response arrives. llZuofei is shown only for the "作废" status.
 */
package com.valdevia.internet.patient.ui.activity.chufang;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.ChufangInfoBean;
import com.valdevia.internet.patient.dialog.CallPhoneDialog;
import com.valdevia.internet.patient.net.PrescriptionTask;

/**
 * 处方详情--- 已失效、作废
 */
public class ChufangInfoActivityShixiao extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Assigned only in the success callback before setData runs.
     */
    ChufangInfoBean infoBean;
    String prescription_id;
    protected TextView tvDisease, tvDoctor, tvCallphone;
    protected TextView tvCreateDate, tvDrugType, tvId;
    protected TextView tvQuyao, tvQuyaoCode, tvStatus, tvEffectiveDate;
    protected ImageView ivOlympic;
    /**
     * setData toggles this container according to the prescription status.
     */
    protected LinearLayout llZuofei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_info_shixiao);
        setTopTxt("处方详情");
    }

    @Override
    public void initView() {
        ivOlympic = findViewById(R.id.ivOlympic);
        ivOlympic.setVisibility(View.GONE);
        tvQuyao = findViewById(R.id.tv_quyao);
        tvQuyaoCode = findViewById(R.id.tv_quyaoCode);
        tvStatus = findViewById(R.id.tv_status);
        tvEffectiveDate = findViewById(R.id.tv_effectiveDate);
        tvDisease = findViewById(R.id.tv_disease);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvCreateDate = findViewById(R.id.tv_createDate);
        tvDrugType = findViewById(R.id.tv_drugType);
        tvId = findViewById(R.id.tv_id);
        llZuofei = findViewById(R.id.ll_zuofei);
        tvCallphone = findViewById(R.id.tv_callphone);
        tvCallphone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read from the "prescription_id" intent extra. It is null if the extra is absent.
        prescription_id = getIntent().getStringExtra("prescription_id");
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    @Override
    public void onClick (View v) {
        if (v.getId() == R.id.tv_callphone) {
            // The call dialog receives the text currently shown by tvCallphone.
            CallPhoneDialog.callService(ChufangInfoActivityShixiao.this, tvCallphone.getText().toString());
        }
    }

    private void getData() {
        // onStart shows the wait dialog and onFinish hides it. On success, the bean is stored and
        // then rendered.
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
        // Only the literal "1" reveals the image. Any other value keeps it hidden.
        if (StringUtils.isEqual("1", infoBean.getIsOlympic())) {
            ivOlympic.setVisibility(View.VISIBLE);
        }
        tvQuyaoCode.setText(infoBean.getCaptcha());
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags and adds a line through
        // the code.
        tvQuyaoCode.getPaint().setFlags(tvQuyaoCode.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // This branch reads getStatus, not the order status used on the delivery screen. "作废"
        // shows "已作废" and reveals llZuofei, while "失效" shows "已失效" and hides it. Any other value
        // leaves both the status text and llZuofei as the layout defines them.
        if ("作废".equals(infoBean.getStatus())) {
            tvStatus.setText("已作废");
            llZuofei.setVisibility(View.VISIBLE);
        } else if ("失效".equals(infoBean.getStatus())) {
            tvStatus.setText("已失效");
            llZuofei.setVisibility(View.GONE);
        }
        // The gray background is applied whichever status branch was taken.
        tvStatus.setBackgroundResource(R.drawable.chufang_info_status_gray_bg);
        tvEffectiveDate.setText("有效期至"+infoBean.getInvalidDate());
        tvDisease.setText(infoBean.getDisease());
        // The text is built as "name  dept" on the first line and the hospital on the second. A
        // null part appears as "null".
        tvDoctor.setText(infoBean.getDoctorName()+"  "+infoBean.getDeptName()+"\n"+infoBean.getHospName());
        tvCreateDate.setText(infoBean.getCreateDatetime());
        // The count comes from the drug list size, so one drug shows "1种". The list must be
        // non-null.
        tvDrugType.setText(infoBean.getPrescriptionDrugList().size()+"种");
        tvId.setText(infoBean.getPrescriptionId());
    }
}
