/*
 * Drives a doctor search screen that filters doctors by typed keyword and by area, hospital and
 * department, and shows paged results in a pull-to-refresh list. Area, hospital and department
 * choices come from a popup and two picker activities; each change resets the adapter and calls
 * getDoctorList. getDoctorList sends the chosen names, not their ids, plus the adapter's page
 * index and size, and its callback fills the adapter and switches pull-up paging on or off. The
 * ids are kept only to seed the pickers. The start area comes from the stored location on the
 * first provinces load, with Shandong/Qingdao as the fallback.
 */
package com.valdevia.internet.patient.ui.activity.search;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.AppointDoctorSearchAdapterV2;
import com.valdevia.internet.patient.bean.CityModel;
import com.valdevia.internet.patient.bean.ProvinceModel;
import com.valdevia.internet.patient.bean.SearchDoctorBean;
import com.valdevia.internet.patient.dao.AreaDao;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.DepartmentListActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.HospitalListActivity;
import com.valdevia.internet.patient.view.PopupPickArea;

import java.util.List;

/**
 * 预约挂号-搜索
 */
public class AppointDoctorSearchActivity extends BaseTitleActivity implements PopupPickArea.OnAreaSelectedListener {

    /**
     * Request codes that onActivityResult uses to tell a hospital pick from a department pick.
     */
    private static final int REQUEST_CODE_SELECT_HOSP = 110;
    private static final int REQUEST_CODE_SELECT_OFFICE = 111;
    private Context mContext;
    /**
     * The ids stay null until getProvinces or a selection sets them, and they are only passed to
     * the pickers; the *Name fields are what the search request filters on.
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
     * Keyword sent with every request; it is set only when the blank-text watcher or the IME
     * search action fires.
     */
    private String searchstr;
    private LinearLayout ll_city, ll_hospital, ll_office, ll_seletions, ll_advanced_search;
    private MyPullToRefreshListView listview;
    private AppointDoctorSearchAdapterV2 adapter;
    private List<ProvinceModel> provinces;
    /**
     * Fallback province and city ids that getProvinces assigns, together with the names 山东 and 青岛,
     * when the stored location has neither name.
     */
    private final String shandongId = "370000";
    private final String qingdaoId = "370200";
    private TextView tv_city, tv_hospital, tv_office;
    private EditText etSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_doctor_search);
    }


    /**
     * mContext must be set here, in initView, before initData uses it to build the adapter and
     * load provinces.
     */
    private void getParams_2() {
        mContext = this;
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("搜索医生");
        getParams_2();
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables pull-down refresh and pull-up paging; the load callbacks narrow this to
        // PULL_FROM_START once no further page is expected.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        etSearchKey = (EditText) findViewById(R.id.et_search_key);
        ll_advanced_search = (LinearLayout) findViewById(R.id.ll_advanced_search);
        ll_seletions = (LinearLayout) findViewById(R.id.ll_seletions);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_hospital = (LinearLayout) findViewById(R.id.ll_hospital);
        ll_office = (LinearLayout) findViewById(R.id.ll_office);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_office = (TextView) findViewById(R.id.tv_office);
    }

    @Override
    public void initListener() {
        super.initListener();
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clearing the box reloads at once: the keyword becomes empty and page one is
                // refetched. Non-blank typing searches nothing until the IME search action.
                if (StringUtils.isBlank(etSearchKey.getText().toString())) {
                    searchstr = "";
                    adapter.reset();
                    getDoctorList();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) etSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AppointDoctorSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The raw text is used as the keyword; the adapter reset drops the old rows
                    // and restarts paging before the request.
                    searchstr = etSearchKey.getText().toString();
                    adapter.reset();
                    getDoctorList();
                }
                return true;
            }
        });
        ll_advanced_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the advanced filter row; the selected state tracks whether the row is
                // visible.
                if (!ll_advanced_search.isSelected()) {
                    ll_advanced_search.setSelected(true);
                    ll_seletions.setVisibility(View.VISIBLE);
                } else {
                    ll_advanced_search.setSelected(false);
                    ll_seletions.setVisibility(View.GONE);
                }

            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down sets page one without clearing rows; onMsgSuccess or
            // onResultNullOrEmptyList resets the adapter when page one comes back, so the old rows
            // stay visible until then.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(1);
                getDoctorList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDoctorList();

            }
        });
        // These rows share the activity's onClick handler.
        ll_city.setOnClickListener(this);
        ll_hospital.setOnClickListener(this);
        ll_office.setOnClickListener(this);

        // 再次刷新
        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error or empty view restarts from a cleared adapter.
                adapter.reset();
                getDoctorList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // getProvinces is started before the adapter is assigned, yet its success handler calls
        // getDoctorList, which reads adapter.
        getProvinces();

        adapter = new AppointDoctorSearchAdapterV2(mContext, 2);
        // Ten rows per request; the same size is sent as the page size in getDoctorList.
        adapter.setPageSize(10);
        listview.getRefreshableView().setAdapter(adapter);

        // Starts with the filter row shown and selected, so the first tap on the toggle hides it.
        ll_advanced_search.setSelected(true);
        ll_seletions.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_city:
                showPopupWindow();
                break;
            case R.id.ll_hospital:
                Intent intent = new Intent(this, HospitalListActivity.class);
                // The area ids may still be null or empty here, for example after the nationwide
                // choice.
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("cityId", cityId);
                startActivityForResult(intent,
                        REQUEST_CODE_SELECT_HOSP);
                break;
            case R.id.ll_office:
                // A department can only be picked inside a chosen hospital, so the office picker
                // needs hospitalId; otherwise the code shows a toast asking for a hospital first.
                if (StringUtils.isBlank(hospitalId)) {
                    showToast("请先选择医院");
                    return;
                }
                Intent intent1 = new Intent(mContext, DepartmentListActivity.class);
                intent1.putExtra("hosp_id", hospitalId);
                startActivityForResult(intent1, REQUEST_CODE_SELECT_OFFICE);
                overridePendingTransition(R.anim.slide_in_bottom_activity,
                        R.anim.anim_sticky);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave every filter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_HOSP) {
                hospitalId = data.getStringExtra("hospital_id");
                // The label keeps 不限 (unrestricted), but the filter name becomes empty so the
                // search is not narrowed by hospital.
                hospitalName = data.getStringExtra("hospital_name").equals("不限") ? "" : data.getStringExtra("hospital_name");
                tv_hospital.setText(data.getStringExtra("hospital_name"));
                tv_hospital.setTextColor(getResources().getColor(R.color.theme_color));
                // A new hospital invalidates the department chosen under the old one, so the
                // department filter and its label are cleared.
                officeId = "";
                officeName = "";
                tv_office.setText("科室");
                tv_office.setTextColor(getResources().getColor(R.color.text_color_value));
                adapter.reset();
                getDoctorList();
            }
            if (requestCode == REQUEST_CODE_SELECT_OFFICE) {
                officeId = data.getStringExtra("department_id");
                // Same 不限 rule as for hospitals: the label shows it, the department filter is
                // empty.
                officeName = data.getStringExtra("department_name").equals("不限") ? "" : data.getStringExtra("department_name");
                tv_office.setText(data.getStringExtra("department_name"));
                tv_office.setTextColor(getResources().getColor(R.color.theme_color));
                adapter.reset();
                getDoctorList();
            }
        }
    }

    private void getDoctorList() {
        // Null hospital or office names are sent as empty strings; the province, city and keyword
        // values go as they are and may be null before the first area or search is set.
        DoctorTask.getDoctorList2(provinceName, cityName, searchstr, StringUtils.nullStrToEmpty(officeName),
                StringUtils.nullStrToEmpty(hospitalName),
                adapter.getPageIndex(), adapter.getPageSize(),
                new ApiCallBack2<List<SearchDoctorBean>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full loading state is shown only for a first-page load; later pages
                        // rely on the pull-to-refresh footer.
                        if (1 == adapter.getPageIndex())
                            listview.setIsLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AppointDoctorSearchActivity.this.hideWaitDialog();
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onMsgSuccess(List<SearchDoctorBean> respBean) {
                        super.onMsgSuccess(respBean);
                        // Any success hides the empty or error layout before rows are added.
                        listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                        // On page one the old rows are dropped only now, after the reply, so a
                        // refresh never shows a blank list while waiting.
                        if (1 == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(respBean);
                        // When the adapter reports everything loaded, pull-up is turned off;
                        // otherwise paging stays on.
                        if (adapter.isAllLoaded()) {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<SearchDoctorBean>> response) {
                        super.onResultNullOrEmptyList(response);
                        // An empty or null page means nothing more to fetch, so pull-up is
                        // disabled whatever page was asked for.
                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (1 == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        // The no-data view with the search empty image appears only when no rows
                        // remain, such as a first page with no results.
                        if (adapter.getCount() == 0) {
                            listview.setShowContent(EmptyModelType.NODATA,
                                    AppointDoctorSearchActivity.this.getResources().getString(R.string.empty_view_search), R.drawable.icon_app_searchnodata);
                        }

                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                        // With nothing on screen the server-error view replaces the list; with
                        // rows already shown they stay and only a toast reports the failure.
                        if (adapter.getCount() == 0) {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listview.setShowContent(EmptyModelType.SERVICE_ERROR, null,0);
                        } else {
                            AppointDoctorSearchActivity.this.showToast(AppointDoctorSearchActivity.this.getResources().getString(R.string.error_view_service_error));
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        super.onError2(e);
                        // Same split as onMsgFailure, using the network-error view and message.
                        if (adapter.getCount() == 0) {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listview.setShowContent(EmptyModelType.NETWORK_ERROR, null,0);
                        } else {
                            AppointDoctorSearchActivity.this.showToast(AppointDoctorSearchActivity.this.getResources().getString(R.string.error_view_network_error));
                        }
                    }
                });

    }

    private void getProvinces() {
        AreaDao.getProvinces(mContext, new ApiCallBack2<List<ProvinceModel>>(this) {
            @Override
            public void onMsgSuccess(List<ProvinceModel> response) {
                super.onMsgSuccess(response);
                provinces = response;
                // The names come from the stored location; null becomes empty so the blank test
                // below can treat a missing value.
                provinceName = StringUtils.nullStrToEmpty(UserDao.getDingWeiprovince());
                cityName = StringUtils.nullStrToEmpty(UserDao.getDingWeicity());

                // Only when both names are blank does the default area apply; one present name
                // skips the fallback.
                if (StringUtils.isBlank(provinceName) && StringUtils.isBlank(cityName)) {
                    provinceId = shandongId;
                    cityId = qingdaoId;
                    provinceName = "山东";
                    cityName = "青岛";
                }else{
                    boolean isFindName = false;
                    // Matches by exact name. provinceId is set on a province match even if no city
                    // matches, and isFindName ends the outer loop only after a city is found. With
                    // no match, the ids keep their earlier values while the names are still used
                    // for the search.
                    for(ProvinceModel model:provinces){
                        if(isFindName){
                            break;
                        }
                        if(model.getProvince_name().equals(provinceName)){
                            provinceId = model.getProvince_id();
                            for(CityModel cityModel:model.getCitys()){
                                if(cityName.equals(cityModel.getCity_name())){
                                    cityId = cityModel.getCity_id();
                                    isFindName = true;
                                    break;
                                }

                            }
                        }
                    }
                }

                Logger.d("Test", "provinceId:" + provinceId + ",provinceName:"  + provinceName+",cityId:" + cityId+ ",cityName:" + cityName);
                // For these provinces the province name is the label instead of the city name. For
                // others the city label is set only if a city name exists; otherwise the label is
                // left as it was.
                if ("北京市".equals(provinceName) || "上海市".equals(provinceName) ||"天津市".equals(provinceName)
                        ||"台湾省".equals(provinceName) ||"香港特别行政区".equals(provinceName) ||"澳门特别行政区".equals(provinceName)) {
                    tv_city.setText(provinceName);
                    tv_city.setTextColor(AppointDoctorSearchActivity.this.getResources().getColor(R.color.theme_color));
                } else if(StringUtils.isNotBlank(cityName)){
                    tv_city.setText(cityName);
                    tv_city.setTextColor(AppointDoctorSearchActivity.this.getResources().getColor(R.color.theme_color));
                }
                // The first doctor search starts here, after the area has been resolved.
                getDoctorList();
            }
        });
    }

    private void showPopupWindow() {
        PopupPickArea pickView = new PopupPickArea(mContext);
        // The picker gets the provinces loaded by getProvinces and opens on the current ids.
        pickView.initData(provinces);
        pickView.setCurrentValue(provinceId, cityId);
        pickView.showAtLocation((View) findViewById(R.id.ll_root),
                Gravity.CENTER, 0, 0);
        // The left button (全国, nationwide) removes every area, hospital and department filter,
        // since hospital and department only make sense inside a chosen area.
        pickView.setBtnLeftOnClick("全国", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provinceId = "";
                provinceName = "";
                cityId = "";
                cityName = "";
                hospitalName = "";
                hospitalId = "";
                officeId = "";
                officeName = "";
                tv_city.setText("全国");
                tv_hospital.setText("医院");
                tv_hospital.setTextColor(getResources().getColor(R.color.text_color_value));
                tv_office.setText("科室");
                tv_office.setTextColor(getResources().getColor(R.color.text_color_value));
                pickView.dismiss();
                // The adapter is reset here, so rows from the previous area filter are cleared
                // before the reply arrives.
                adapter.reset();
                getDoctorList();
            }
        });
    }

    @Override
    public void onAreaSelected(String provinceName, String cityName,
                               String provinceCode, String cityCode,
                               String hospitalCode) {
        Logger.d("Test", "provinceId" + provinceCode + ",provinceName:"
                + provinceName + "cityId:" + cityCode + ",cityName:" + cityName);
        // Same label rule as in getProvinces, except that the city name is shown even when blank.
        if ("北京市".equals(provinceName) || "上海市".equals(provinceName) ||"天津市".equals(provinceName)
                ||"台湾省".equals(provinceName) ||"香港特别行政区".equals(provinceName) ||"澳门特别行政区".equals(provinceName)) {
            tv_city.setText(provinceName);
        } else {
            tv_city.setText(cityName);
        }
        tv_city.setTextColor(getResources().getColor(R.color.theme_color));
        // Codes feed the pickers and names feed the search, so both pairs are updated together.
        this.provinceId = provinceCode;
        this.cityId = cityCode;
        this.provinceName = provinceName;
        this.cityName = cityName;
        hospitalName = "";
        hospitalId = "";
        officeId = "";
        officeName = "";
        tv_hospital.setText("医院");
        tv_hospital.setTextColor(getResources().getColor(R.color.text_color_value));
        tv_office.setText("科室");
        tv_office.setTextColor(getResources().getColor(R.color.text_color_value));
        adapter.reset();
        getDoctorList();
    }
}
