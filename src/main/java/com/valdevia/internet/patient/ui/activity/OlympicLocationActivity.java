/*
 * Asks where the patient is and opens the department list for that place. Either choice requests
 * the hospital's departments with isOlympic set to "1" or "0". A successful answer starts
 * DeptListActivity with the same flag. A null or empty answer shows a toast that online revisits
 * are not open there.
 */
package com.valdevia.internet.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.DeptBeanV2;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.DeptListActivity;

import java.util.List;

/**
 * 在线复诊：the patient says where they are (at an Olympic venue or elsewhere); where departments take online revisits
 * there, the revisit flow starts with the department list, carrying the extra isOlympic ("1" or "0").
 */
public class OlympicLocationActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olympic_location);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("在线复诊");
        findViewById(R.id.tv_olympic).setOnClickListener(this);
        findViewById(R.id.tv_not_olympic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_olympic || v.getId() == R.id.tv_not_olympic) {
            // The flag is final so the callback can still read it after the click has returned.
            final String isOlympic = v.getId() == R.id.tv_olympic ? "1" : "0";
            DoctorTask.getHospitalDept(isOlympic, new ApiCallBack2<List<DeptBeanV2>>(this) {
                @Override
                public void onMsgSuccess(List<DeptBeanV2> depts) {
                    super.onMsgSuccess(depts);
                    // The fetched departments are not passed on; the request only decides whether
                    // the list opens, and the list gets just the flag.
                    startActivity(new Intent(OlympicLocationActivity.this, DeptListActivity.class).putExtra("isOlympic", isOlympic));
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<DeptBeanV2>> result) {
                    super.onResultNullOrEmptyList(result);
                    PopupUtil.toast("该地点暂未开通在线复诊");
                }
            });
        }
    }
}
