/*
 * Shows the detail of a prescription that is out for delivery or already delivered, including the
 * recipient's name, phone number and address. initData reads the id from the intent, and
 * requestDataFromNet calls getData. The success callback keeps the response in infoBean and then
 * calls setData, which writes into the views looked up in initView. For that reason initView must
 * have run before the response arrives. The pickup code is still shown, but it is drawn struck
 * through. The status label shows the server's order status as returned.
 */
package com.valdevia.internet.patient.ui.activity.chufang;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.ChufangInfoBean;
import com.valdevia.internet.patient.dialog.CallPhoneDialog;
import com.valdevia.internet.patient.net.PrescriptionTask;

/**
 * 处方详情---配送中、已送达
 */
public class ChufangInfoActivityPeisong extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Assigned only in the success callback, and used only by setData.
     */
    ChufangInfoBean infoBean;
    String prescription_id;
    protected TextView tvDisease, tvDoctor, tvCallphone;
    protected TextView tvCreateDate, tvDrugType, tvId, tvPrice;
    protected TextView tvQuyaoCode, tvStatus, tvEffectiveDate;
    protected TextView tvShouName, tvShouPhone, tvShouAddress;
    protected ImageView ivOlympic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_info_peisong);
        setTopTxt("处方详情");
    }

    @Override
    public void initView() {
        ivOlympic = findViewById(R.id.ivOlympic);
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
        tvShouName = findViewById(R.id.tvShouName);
        tvShouPhone = findViewById(R.id.tvShouPhone);
        tvShouAddress = findViewById(R.id.tvShouAddress);
        tvCallphone = findViewById(R.id.tv_callphone);
        tvCallphone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read from the "prescription_id" intent extra. It is null if the extra is missing.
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
            // The number comes from the current text of tvCallphone.
            CallPhoneDialog.callService(ChufangInfoActivityPeisong.this, tvCallphone.getText().toString());
        }
    }

    private void getData() {
        // The wait dialog is shown in onStart and hidden in onFinish. A successful response is
        // stored first and then rendered.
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
        // The image becomes visible only when the flag equals "1". Otherwise it keeps the GONE
        // state set in initView.
        if (StringUtils.isEqual("1", infoBean.getIsOlympic())) {
            ivOlympic.setVisibility(View.VISIBLE);
        }
        tvQuyaoCode.setText(infoBean.getCaptcha());
        // The strike-through bit is OR-ed onto the paint's existing flags, so the other flags stay
        // set and only the strike line is added.
        tvQuyaoCode.getPaint().setFlags(tvQuyaoCode.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvStatus.setText(infoBean.getOrderStatus());
        // Orange is applied first as the default background. Green replaces it only for "配送中" or
        // "已送达", so any other order status keeps the orange background.
        tvStatus.setBackgroundResource(R.drawable.chufang_info_status_orange_bg);
        if ("配送中".equals(infoBean.getOrderStatus())) {
            tvStatus.setBackgroundResource(R.drawable.chufang_info_status_green_bg);
        } else if ("已送达".equals(infoBean.getOrderStatus())) {
            tvStatus.setBackgroundResource(R.drawable.chufang_info_status_green_bg);
        }
        tvEffectiveDate.setText("有效期至"+infoBean.getInvalidDate());
        tvDisease.setText(infoBean.getDisease());
        // The text is built as "name  dept" on the first line and the hospital on the second. Any
        // null part is rendered as "null".
        tvDoctor.setText(infoBean.getDoctorName()+"  "+infoBean.getDeptName()+"\n"+infoBean.getHospName());
        tvCreateDate.setText(infoBean.getCreateDatetime());
        // The list size gives the count, so two drugs show "2种". getPrescriptionDrugList must
        // return a non-null list.
        tvDrugType.setText(infoBean.getPrescriptionDrugList().size()+"种");
        tvId.setText(infoBean.getPrescriptionId());
        // The fee is suffixed with "元", so a fee of 30 shows "30元".
        tvPrice.setText(infoBean.getFee()+"元");
        tvShouName.setText(infoBean.getReceiveName());
        tvShouPhone.setText(infoBean.getReceiveMobile());
        tvShouAddress.setText(infoBean.getReceiveAddress());
    }
}
