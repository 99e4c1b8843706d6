/*
 * Shows a paged, pull-to-refresh list of doctors in one department, narrowed by an optional
 * keyword, province/city and hospital. On creation, the screen reads the department from its
 * launch intent, loads the province list, wires up listeners and requests page 1. Each filter
 * change (keyword submit or clear, area popup, hospital or department picker result) updates the
 * shared filter fields, then calls getDoctorList, which sends every current filter plus the
 * adapter's page index and page size. Its callbacks either fill the adapter page by page or switch
 * the list to an empty or error view. Doctor fetches are refused while no department id is set.
 */
package com.valdevia.internet.patient.ui.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.SearchDoctorAdpterV2;
import com.valdevia.internet.patient.bean.DeptBeanV2;
import com.valdevia.internet.patient.bean.ProvinceModel;
import com.valdevia.internet.patient.bean.SearchDoctorBeanV2;
import com.valdevia.internet.patient.dao.AreaDao;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.DeptListActivityV2;
import com.valdevia.internet.patient.ui.activity.persioncenter.HospitalListActivity;
import com.valdevia.internet.patient.view.PopupPickArea;

import java.util.List;

/**
 * Receives clicks on the back, cancel and filter rows, and receives area picks from PopupPickArea
 * through onAreaSelected.
 */
public class DeptForDoctorSearchActivity extends BaseActivity implements View.OnClickListener, PopupPickArea.OnAreaSelectedListener {
    private Button backBtn;
    private ClearEditText edtSearch;
    private TextView tvCancel;
    /**
     * 这个界面的View
     */
    private LinearLayout topRlayout;
    /**
     * Filter labels; a label turns to the theme color once a value is chosen, and the hospital
     * label goes back to the default text color when the area changes.
     */
    private TextView tvOffice;
    private TextView tvCity;
    private TextView tvHospital;
    private LinearLayout llSeletions;
    private LinearLayout llOffice;
    private LinearLayout llCity;
    private LinearLayout llHospital;
    private MyPullToRefreshListView plv;
    private SearchDoctorAdpterV2 adapter;

    /**
     * Filled asynchronously by getProvinces and handed to the area popup each time it opens.
     */
    private List<ProvinceModel> provinces;

    /**
     * Current filter values sent with each doctor query; they stay null until chosen, and the 全国
     * button sets the area and hospital values to empty strings.
     */
    private String provinceId;
    private String cityId;
    private String hospitalId;
    private String officeId;
    private String provinceName;
    private String cityName;
    private String hospitalName;
    private String officeName;

    /**
     * Keyword sent with the query; it is only set when the user submits a search or clears the
     * box, not on every keystroke.
     */
    private String searchstr;

    /**
     * Request codes for the hospital and department pickers; onActivityResult uses them to tell
     * the two results apart.
     */
    private static final int REQUEST_CODE_SELECT_HOSP = 110;
    private static final int REQUEST_CODE_SELECT_OFFICE = 111;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_search_doctor);

        // The order matters: initView sets mContext, which initData needs to build the adapter,
        // and the listeners and the first request both use that adapter.
        initView();
        initData();
        initListener();
        requestDataFromNet();

    }

    private void getParams_2() {
        // Kept as the Context for the adapter, the area popup, the province load and the
        // department picker intent.
        mContext = DeptForDoctorSearchActivity.this;
    }

    @Override
    public void initView() {
        super.initView();
        getParams_2();
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        //搜索框
        edtSearch = (ClearEditText) findViewById(R.id.edt_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        topRlayout = (LinearLayout) findViewById(R.id.top_rlayout);
        tvOffice = (TextView) findViewById(R.id.tv_office);
        llOffice = (LinearLayout) findViewById(R.id.ll_office);
        llOffice.setOnClickListener(this);
        tvCity = (TextView) findViewById(R.id.tv_city);
        llCity = (LinearLayout) findViewById(R.id.ll_city);
        llCity.setOnClickListener(this);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        llHospital = (LinearLayout) findViewById(R.id.ll_hospital);
        llHospital.setOnClickListener(this);
        llSeletions = (LinearLayout) findViewById(R.id.ll_seletions);
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        //获取上一个界面传进来的部门
        llSeletions.setVisibility(View.VISIBLE);
        // Two launch formats are accepted: a serialized department bean or a separate id/name
        // pair. If neither is present, officeId stays null and every fetch only shows the
        // choose-a-department toast.
        if (getIntent().hasExtra("deptbeanv2")) {
            DeptBeanV2 deptBeanV2 = (DeptBeanV2) getIntent().getSerializableExtra("deptbeanv2");
            officeId = deptBeanV2.getHospDeptId();
            officeName = deptBeanV2.getDeptName();
            tvOffice.setText(officeName);
            tvOffice.setTextColor(getResources().getColor(R.color.theme_color));
        } else if (getIntent().hasExtra("officeId") && getIntent().hasExtra("officeName")) {
            officeId = getIntent().getStringExtra("officeId");
            officeName = getIntent().getStringExtra("officeName");
            tvOffice.setText(officeName);
            tvOffice.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty or blank box triggers a reload here. Erasing the keyword brings
                // back the unfiltered list at once, while typed text waits for the search key.
                if (StringUtils.isBlank(edtSearch.getText().toString())) {
                    searchstr = "";
                    adapter.reset();
                    getDoctorList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the token of whichever view has focus before
                    // running the search.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);
                    searchstr = edtSearch.getText().toString();

                    adapter.reset();
                    getDoctorList();
                }
                // Returns true for every editor action, so the event is consumed even when it is
                // not the search action.
                return true;
            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; the success and empty callbacks clear the old rows
                // when the page index is 1.
                adapter.setPageIndex(1);
                getDoctorList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests using the adapter's current page index without changing it
                // here.
                getDoctorList();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.reset();
                getDoctorList();
            }
        });
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the doctor detail for the tapped row with request code 1, which matches
                // neither picker code, so its result is ignored by onActivityResult.
                DoctorDetailActivity.startForResult(DeptForDoctorSearchActivity.this, adapter.getItemAt(id).getDocId(), 1);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getProvinces();
        // Page size 10 is sent with every request and read back by the callbacks through the
        // adapter.
        adapter = new SearchDoctorAdpterV2(mContext);
        adapter.setPageSize(10);
        plv.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            this.finish();
        } else if (v.getId() == R.id.tv_cancel) {
            this.finish();
        } else if (v.getId() == R.id.ll_office) {
            //科室没有搜索 ，选择了就返回来的逻辑
            Intent intent = new Intent(mContext, DeptListActivityV2.class);
            // Department is picked from a separate list screen, which returns department_id and
            // department_name, handled under REQUEST_CODE_SELECT_OFFICE.
            startActivityForResult(intent, REQUEST_CODE_SELECT_OFFICE);
            overridePendingTransition(R.anim.slide_in_bottom_activity, R.anim.anim_sticky);
        } else if (v.getId() == R.id.ll_city) {
            showPopupWindow();
        } else if (v.getId() == R.id.ll_hospital) {
            Intent intent = new Intent(this, HospitalListActivity.class);
            // The current area ids are passed so the hospital list can match the chosen province
            // and city; they may be null or empty when no area is set.
            intent.putExtra("provinceId", provinceId);
            intent.putExtra("cityId", cityId);
            startActivityForResult(intent, REQUEST_CODE_SELECT_HOSP);
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Starts the first load at page 1.
        adapter.setPageIndex(1);
        getDoctorList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled pickers leave every filter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_HOSP) {
                hospitalId = data.getStringExtra("hospital_id");
                // Choosing 不限 stores an empty hospital name while the label still shows the raw
                // text. Only hospitalId is sent in the query.
                hospitalName = data.getStringExtra("hospital_name")
                        .equals("不限") ? "" : data.getStringExtra("hospital_name");
                tvHospital.setText(data.getStringExtra("hospital_name"));
                tvHospital.setTextColor(getResources().getColor(R.color.theme_color));
                adapter.reset();
                getDoctorList();
            }
            if (requestCode == REQUEST_CODE_SELECT_OFFICE) {
                officeId = data.getStringExtra("department_id");
                // Same rule for departments: 不限 gives an empty officeName, but officeId is taken
                // as returned, so the null check in getDoctorList passes for any returned id.
                officeName = data.getStringExtra("department_name")
                        .equals("不限") ? "" : data.getStringExtra("department_name");
                tvOffice.setText(data.getStringExtra("department_name"));
                tvOffice.setTextColor(getResources().getColor(R.color.theme_color));
                adapter.reset();
                getDoctorList();
            }
        }
    }

    /**
     * 获取医生列表
     */
    private void getDoctorList() {
        // Without a department no request is made, so the list keeps whatever it showed before.
        if (officeId==null){
            PopupUtil.toast("请先选择科室");
            return;
        }
        DoctorTask.getDeptDoctorList(officeId, searchstr, provinceId, cityId, hospitalId,
                adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<SearchDoctorBeanV2>>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full loading view appears only for page 1, so loading a later page
                        // does not blank rows already shown.
                        if (1 == adapter.getPageIndex()) {
                            plv.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure alike, ending the wait dialog and the
                        // pull-to-refresh animation.
                        DeptForDoctorSearchActivity.this.hideWaitDialog();
                        plv.onRefreshComplete();
                    }

                    @Override
                    public void onMsgSuccess(List<SearchDoctorBeanV2> searchDoctorBeanV2s) {
                        super.onMsgSuccess(searchDoctorBeanV2s);
                        plv.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                        // On page 1 the old rows are dropped before the new page is appended;
                        // later pages are added after the existing rows.
                        if (1 == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(searchDoctorBeanV2s);
                        // When the adapter reports everything loaded, only pull-down stays
                        // enabled. Otherwise pull-up is enabled as well to fetch the next page.
                        if (adapter.isAllLoaded()) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<SearchDoctorBeanV2>> model) {
                        super.onResultNullOrEmptyList(model);
                        // An empty or null result also disables pull-up. The no-data view is shown
                        // only when nothing is listed, so an empty later page keeps the rows
                        // already loaded.
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (1 == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        if (adapter.getCount() == 0) {
                            plv.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string
                                    .empty_view_search), R.drawable.icon_app_searchnodata);
                        }
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // When nothing is listed, the failure replaces the list with a
                        // service-error view; otherwise a toast keeps the loaded rows visible.
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                        } else {
                            showToast(getResources().getString(R.string.error_view_service_error));
                        }
                    }

                    @Override
                    public void onError2(MyException error) {
                        super.onError2(error);
                        // Network errors follow the same split as message failures, but show the
                        // network-error view and message.
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);

                        } else {
                            showToast(getResources().getString(R.string.error_view_network_error));
                        }
                    }
                });
    }

    /**
     * 获取省 市组合
     */
    private void getProvinces() {
        // Loading is asynchronous; provinces stays null until the success callback stores the
        // list.
        AreaDao.getProvinces(mContext, new ApiCallBack2<List<ProvinceModel>>(DeptForDoctorSearchActivity.this) {
            @Override
            public void onMsgSuccess(List<ProvinceModel> provinceModels) {
                super.onMsgSuccess(provinceModels);
                provinces = provinceModels;
            }
        });
    }

    /**
     * 显示sheet pickerview
     */
    private void showPopupWindow() {
        final PopupPickArea pickView = new PopupPickArea(mContext);
        pickView.initData(provinces);
        // Preselects the current province and city; both may be null or empty when no area is
        // chosen.
        pickView.setCurrentValue(provinceId, cityId);
        pickView.showAtLocation((View) findViewById(R.id.ll_city), Gravity.CENTER, 0, 0);
        // The left button means no area limit. It clears province, city and hospital together,
        // because a hospital was picked within the earlier area.
        pickView.setBtnLeftOnClick("全国", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provinceId = "";
                provinceName = "";
                cityId = "";
                cityName = "";
                hospitalName = "";
                hospitalId = "";
                tvCity.setText("全国");
                tvHospital.setText("医院");
                tvHospital.setTextColor(getResources().getColor(R.color.text_color_value));
                pickView.dismiss();
                // Setting page 1 is enough here because the success and empty-result callbacks
                // reset the adapter for page 1.
                adapter.setPageIndex(1);
                getDoctorList();
            }
        });
    }

    @Override
    public void onAreaSelected(String provinceName, String cityName, String provinceId, String cityId, String
            districtId) {
        Logger.d("Test", "provinceId" + provinceId + ",provinceName:" + provinceName + "cityId:" + cityId +
                ",cityName:" + cityName);
        // For the listed province-level names, the label shows the province name instead of the
        // city name.
        if ("北京市".equals(provinceName) || "上海市".equals(provinceName) || "天津市".equals(provinceName) || "台湾省".equals(provinceName) || "香港特别行政区".equals(provinceName) || "澳门特别行政区".equals(provinceName)) {
            tvCity.setText(provinceName);
        } else {
            tvCity.setText(cityName);
        }
        tvCity.setTextColor(getResources().getColor(R.color.theme_color));
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.provinceName = provinceName;
        this.cityName = cityName;
        // The hospital filter is cleared because the hospital list depends on the area ids, so a
        // hospital from the earlier area is not kept. districtId is not stored.
        hospitalName = "";
        hospitalId = "";
        tvHospital.setText("医院");
        tvHospital.setTextColor(getResources().getColor(R.color.text_color_value));
        // Resets the adapter before fetching so the new area's results replace the earlier list.
        adapter.reset();
        getDoctorList();
    }
}
