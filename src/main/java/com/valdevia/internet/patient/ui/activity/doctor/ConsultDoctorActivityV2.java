/*
 * Shows the consult-a-doctor hub: two entry tiles open doctor search screens, a hot-department
 * strip is filled from a network call, and a title-bar icon starts a QR scanner.
 * requestDataFromNet stores the returned departments in deptBeanV2List and writes up to four names
 * into tvDept1 to tvDept4. onClick later reads the same list by index to open a department doctor
 * search, so a tap does nothing until the list is loaded and long enough. Results come back
 * through onActivityResult by request code: 4005 for scanned codes, which are parsed into a doctor
 * id, and 1232 for a department picked from the full list.
 */
package com.valdevia.internet.patient.ui.activity.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.bean.DeptBeanV2;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.TextViewActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.DeptListActivityV2;
import com.valdevia.internet.patient.ui.activity.search.AppointDoctorSearchActivity;
import com.valdevia.internet.patient.ui.activity.search.SearchAllDoctorActivityV2;
import com.valdevia.internet.patient.zbar.CaptureActivity;

import java.util.List;

/**
 * 名医问诊
 */
public class ConsultDoctorActivityV2 extends BaseTitleActivity implements View.OnClickListener {

    private GridView gridview;
    private RelativeLayout rlKuaisu;
    private RelativeLayout rlJinque;
    private FrameLayout flMoreDept;//更多科室
    /**
     * Holds the list from the last successful hot-department call; indexes 0 to 3 back tvDept1 to
     * tvDept4 in onClick, and it stays null until a call succeeds.
     */
    private List<DeptBeanV2> deptBeanV2List;//科室集合
    private TextView tvDept1;
    private TextView tvDept2;
    private TextView tvDept3;
    private TextView tvDept4;
    /**
     * Container of the four department labels, made visible on a successful load and hidden when
     * the server returns a null or empty list.
     */
    private RelativeLayout rlDept;//科室

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixunyisheng);

    }

    @Override
    public void initView() {
        super.initView();

        rlKuaisu = (RelativeLayout) findViewById(R.id.rl_kuaisu);//快速问诊
        rlKuaisu.setOnClickListener(this);

        rlJinque = (RelativeLayout) findViewById(R.id.rl_jinque);
        rlJinque.setOnClickListener(this);

        flMoreDept = (FrameLayout) findViewById(R.id.fl_more_dept);//更多科室
        flMoreDept.setOnClickListener(this);

        gridview = (GridView) findViewById(R.id.gridview);
        tvDept1 = (TextView) findViewById(R.id.tv_dept1);
        tvDept1.setOnClickListener(this);
        tvDept2 = (TextView) findViewById(R.id.tv_dept2);
        tvDept2.setOnClickListener(this);
        tvDept3 = (TextView) findViewById(R.id.tv_dept3);
        tvDept3.setOnClickListener(this);
        tvDept4 = (TextView) findViewById(R.id.tv_dept4);
        tvDept4.setOnClickListener(this);

        rlDept = (RelativeLayout) findViewById(R.id.rl_dept);


    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("名医问诊");
        setRightImg(R.drawable.main_v2_icon_erweima_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4005 ties the scanner result to the QR branch of onActivityResult.
                startActivityForResult(new Intent(ConsultDoctorActivityV2.this, CaptureActivity.class), 4005);
            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The wait dialog is shown in onStart and hidden in onFinish of the same callback, so it
        // brackets the request.
        DoctorTask.getHotDept(new ApiCallBack2<List<DeptBeanV2>>(this) {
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
            public void onMsgSuccess(List<DeptBeanV2> res) {
                super.onMsgSuccess(res);
                deptBeanV2List = res;
                rlDept.setVisibility(View.VISIBLE);
                // 最多显示前四个热门科室
                for (int i = 0; i < 4; i++) {
                    if (i >= (res.size())) break;
                    switch (i) {
                        case 0:
                            tvDept1.setText(res.get(0).getDeptName());
                            break;
                        case 1:
                            tvDept2.setText(res.get(1).getDeptName());
                            break;
                        case 2:
                            tvDept3.setText(res.get(2).getDeptName());
                            break;
                        case 3:
                            tvDept4.setText(res.get(3).getDeptName());
                            break;
                    }
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DeptBeanV2>> res) {
                // deptBeanV2List is not cleared here, so it keeps the last successful list or
                // stays null.
                rlDept.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_kuaisu) {
            Intent intent = new Intent(ConsultDoctorActivityV2.this, SearchAllDoctorActivityV2.class);
            startActivity(intent);

        } else if (view.getId() == R.id.rl_jinque) {
            Intent intent = new Intent(ConsultDoctorActivityV2.this, AppointDoctorSearchActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.fl_more_dept) {
            Intent intent = new Intent(ConsultDoctorActivityV2.this, DeptListActivityV2.class);
            // Request code 1232 routes the chosen department back to the second branch of
            // onActivityResult.
            startActivityForResult(intent, 1232);
        } else if (view.getId() == R.id.tv_dept1) {
            // Each label checks that the list is long enough for its own index, so tapping a label
            // with no loaded department, such as tvDept3 when only two came back, does nothing.
            if (deptBeanV2List != null && deptBeanV2List.size() > 0) {
                Intent intent = new Intent(ConsultDoctorActivityV2.this, DeptForDoctorSearchActivity.class);
                intent.putExtra("officeId", deptBeanV2List.get(0).getHospDeptId());
                intent.putExtra("officeName", deptBeanV2List.get(0).getDeptName());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tv_dept2) {
            if (deptBeanV2List != null && deptBeanV2List.size() > 1) {
                Intent intent = new Intent(ConsultDoctorActivityV2.this, DeptForDoctorSearchActivity.class);
                intent.putExtra("officeId", deptBeanV2List.get(1).getHospDeptId());
                intent.putExtra("officeName", deptBeanV2List.get(1).getDeptName());
                startActivity(intent);
            }

        } else if (view.getId() == R.id.tv_dept3) {
            if (deptBeanV2List != null && deptBeanV2List.size() > 2) {
                Intent intent = new Intent(ConsultDoctorActivityV2.this, DeptForDoctorSearchActivity.class);
                intent.putExtra("officeId", deptBeanV2List.get(2).getHospDeptId());
                intent.putExtra("officeName", deptBeanV2List.get(2).getDeptName());
                startActivity(intent);
            }

        } else if (view.getId() == R.id.tv_dept4) {
            if (deptBeanV2List != null && deptBeanV2List.size() > 3) {
                Intent intent = new Intent(ConsultDoctorActivityV2.this, DeptForDoctorSearchActivity.class);
                intent.putExtra("officeId", deptBeanV2List.get(3).getHospDeptId());
                intent.putExtra("officeName", deptBeanV2List.get(3).getDeptName());
                startActivity(intent);
            }

        }
        // The base class handler runs after the local branches, for every click.
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // doctorid starts empty and is filled only by one of the three doctor-code branches below.
        String doctorid = "";
        if (requestCode == 4005 && resultCode == Activity.RESULT_OK) {//医生二维码
            String result = data.getStringExtra("result");
            Logger.i("二维码:" + result);
            // Codes starting with either patient prefix are refused first, so such a code never
            // reaches the doctor-prefix checks even if it would also match one.
            if (!result.startsWith(AppConstants.QRCODEURL_PAT) && !result.startsWith(BYConstans.QRCODEURL_PATOLD)) {
                if (result.startsWith(AppConstants.QRCODEURL_DOC)) {//医生二维码
                    // replace removes every occurrence of the prefix and of the &from=app suffix,
                    // so a result made of QRCODEURL_DOC followed by 123&from=app gives doctor id
                    // 123.
                    doctorid = result.replace(AppConstants.QRCODEURL_DOC, "").replace("&from=app", "");
                    Logger.i("doctorid:" + doctorid);
                    openDoctorDetail(doctorid);
                } else if (result.startsWith(BYConstans.QRCODEURL_DOCOLD)) {//医生二维码
                    doctorid = result.replace(BYConstans.QRCODEURL_DOCOLD, "").replace("&from=app", "");
                    Logger.i("doctorid:" + doctorid);
                    openDoctorDetail(doctorid);
                } else if (result.startsWith(AppConstants.URL_QRCODE_DOCTOR)) {//医生二维码
                    // This form strips only the prefix; no &from=app suffix is removed.
                    doctorid = result.replace(AppConstants.URL_QRCODE_DOCTOR, "");
                    Logger.i("doctorid:" + doctorid);
                    openDoctorDetail(doctorid);
                } else {
                    // Unrecognised text is shown as-is in TextViewActivity while the toast reports
                    // that no doctor was found.
                    TextViewActivity.startActivity(this, result);
                    PopupUtil.toast("未找到相关医生信息");
                }
            } else {
                PopupUtil.toast("未找到相关医生信息");
            }
        } else if (requestCode == 1232 && resultCode == Activity.RESULT_OK) {
            String dept_id = data.getStringExtra("department_id");
            String dept_name = "";
            // The 不限 (no limit) choice becomes an empty officeName, so the search gets the
            // department id but no name.
            if (!data.getStringExtra("department_name").equals("不限"))
                dept_name = data.getStringExtra("department_name");
            Intent intent = new Intent(ConsultDoctorActivityV2.this, DeptForDoctorSearchActivity.class);
            intent.putExtra("officeId", dept_id);
            intent.putExtra("officeName", dept_name);
            startActivity(intent);
        }
    }

    private void openDoctorDetail(String doctorid) {
        // All three doctor-code branches end here, opening the detail screen for the parsed id
        // with request code 1.
        DoctorDetailActivity.startForResult(ConsultDoctorActivityV2.this, doctorid, 1);
    }
}
