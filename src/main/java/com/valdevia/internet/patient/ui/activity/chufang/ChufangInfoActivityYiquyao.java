/*
 * Shows the detail of a prescription whose drugs have been picked up, including the drugstore, the
 * pickup date and the list of drugs. initData reads the id from the intent and attaches a
 * ChufangInfoDrugAdapter2 to lvDrug. requestDataFromNet then calls getData, whose success callback
 * stores the response in infoBean and calls setData. The views from initView and the adapter from
 * initData must therefore both exist before that callback arrives. The prescription drug list
 * feeds both the count label and the adapter.
 */
package com.valdevia.internet.patient.ui.activity.chufang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.ChufangInfoDrugAdapter2;
import com.valdevia.internet.patient.bean.ChufangInfoBean;
import com.valdevia.internet.patient.dialog.CallPhoneDialog;
import com.valdevia.internet.patient.net.PrescriptionTask;

/**
 * 处方详情---已取药
 */
public class ChufangInfoActivityYiquyao extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Assigned only in the success callback, immediately before setData.
     */
    ChufangInfoBean infoBean;
    String prescription_id;
    protected TextView tvDisease, tvDrugstore, tvTakeDrugDate, tvDoctor, tvCallphone;
    protected TextView tvStatus, tvDrugnum, tvCreateDate, tvId, tvPrice;
    protected NoScrollListView lvDrug;
    private ChufangInfoDrugAdapter2 adapter;
    protected ImageView ivOlympic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_info_yiquyao);
        setTopTxt("处方详情");
    }

    @Override
    public void initView() {
        ivOlympic = findViewById(R.id.ivOlympic);
        ivOlympic.setVisibility(View.GONE);
        tvDisease = findViewById(R.id.tv_disease);
        tvDrugstore = findViewById(R.id.tv_drugstore);
        tvTakeDrugDate = findViewById(R.id.tv_takeDrugDate);
        tvStatus = findViewById(R.id.tv_status);
        tvDrugnum = findViewById(R.id.tv_drugnum);
        lvDrug = findViewById(R.id.lv_drug);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvCreateDate = findViewById(R.id.tv_createDate);
        tvId = findViewById(R.id.tv_id);
        tvPrice = findViewById(R.id.tv_price);
        tvCallphone = findViewById(R.id.tv_callphone);
        tvCallphone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read from the "prescription_id" intent extra. It is null if the extra is absent.
        prescription_id = getIntent().getStringExtra("prescription_id");

        // setData passes the drug list to this adapter, so it must be attached before the response
        // arrives.
        adapter = new ChufangInfoDrugAdapter2(ChufangInfoActivityYiquyao.this);
        lvDrug.setAdapter(adapter);

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    @Override
    public void onClick (View v) {
        if (v.getId() == R.id.tv_callphone) {
            // The number comes from the text currently shown in tvCallphone.
            CallPhoneDialog.callService(ChufangInfoActivityYiquyao.this, tvCallphone.getText().toString());
        }
    }

    private void getData() {
        // The wait dialog is shown in onStart and hidden in onFinish. A successful response is
        // stored and then rendered.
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
        // The image is revealed only when the flag equals "1".
        if (StringUtils.isEqual("1", infoBean.getIsOlympic())) {
            ivOlympic.setVisibility(View.VISIBLE);
        }
        tvDisease.setText(infoBean.getDisease());
        tvDrugstore.setText(infoBean.getDrugstoreName());
        tvTakeDrugDate.setText(infoBean.getTakeDrugDate());
        tvStatus.setText("已取药");
        tvStatus.setBackgroundResource(R.drawable.chufang_info_status_green_bg);
        // The count is wrapped as "共N种", so four drugs show "共4种". The list must be non-null.
        tvDrugnum.setText("共"+infoBean.getPrescriptionDrugList().size()+"种");
        // The text is built as "name  dept" on the first line and the hospital on the second. Null
        // parts appear as "null".
        tvDoctor.setText(infoBean.getDoctorName()+"  "+infoBean.getDeptName()+"\n"+infoBean.getHospName());
        tvCreateDate.setText(infoBean.getCreateDatetime());
        tvId.setText(infoBean.getPrescriptionId());
        // Unlike the pickup and delivery screens, the fee is passed to setText with no "元" suffix.
        tvPrice.setText(infoBean.getFee());
        // The same drug list that gave the count is passed to the adapter for display in lvDrug.
        adapter.addAll(infoBean.getPrescriptionDrugList());
    }
}
