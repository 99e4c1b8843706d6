/*
 * Lists doctors matching a typed keyword and optional department, title and sort choices, one page
 * at a time, and opens a doctor's detail screen when a row is tapped. A filter change, a cleared
 * keyword, the search key or a retry tap resets the adapter and calls getDoctorList, which sends
 * the current filter fields together with the adapter's page index and page size to
 * DoctorTask.getDeptDoctorListNew. The response callbacks fill the adapter, switch the list
 * between two-way and pull-down-only modes, and choose between a full-screen empty view and a
 * toast for errors. Department and title are chosen in separate activities and come back through
 * onActivityResult, while sort order comes from a popup built in initSortList.
 */
package com.valdevia.internet.patient.ui.activity.doctor;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pickerview.OptionsPopupWindow;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.SearchDoctorAdpterV3;
import com.valdevia.internet.patient.bean.SearchDoctorBeanV3;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.DeptListActivityV2;

import java.util.ArrayList;
import java.util.List;

public class DoctorSearchActivity extends BaseTitleActivity {

    /**
     * Holds the loaded rows and the paging state, page index and page size, that getDoctorList
     * sends with every request.
     */
    private SearchDoctorAdpterV3 adapter;


    LinearLayout layoutsearch;
    LinearLayout llsearch;
    LinearLayout lldept;
    LinearLayout lltitle;
    TextView tvdept;
    TextView tvtitle;
    LinearLayout llsort;
    TextView tvsort;
    LinearLayout llseletions;
    private OptionsPopupWindow sortOptions;
    LinearLayout lladvancedsearch;

    private List<String> sortOptionsItems = new ArrayList<>();
    /**
     * Request codes that onActivityResult uses to tell the title picker's result from the
     * department picker's.
     */
    private static final int REQUEST_CODE_SELECT_TITLE = 110;
    private static final int REQUEST_CODE_SELECT_OFFICE = 111;
    /**
     * Filter ids start empty and are sent as they are until a picker returns; the names are only
     * the labels shown on the filter bar and fall back to these defaults when "不限" is chosen.
     */
    private String deptid = "";
    private String deptname = "科室";
    private String titleid = "";
    private String titlename = "职称";
    /**
     * Set by the sort popup: sortName is the chosen option's index as text, and sortType is "" for
     * the default order and "1" otherwise.
     */
    private String sortName = "";
    private String sortType = "";
    private Context mContext;
    private EditText etSearchKey;
    private MyPullToRefreshListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_search);

    }

    private void getParams_2() {
        // Must run before initData, which builds the adapter with mContext; initView calls it.
        mContext = this;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        setTopTxt("搜索医生");
        getParams_2();
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);//显示内容的区块
        // BOTH allows pull-down refresh and pull-up paging; getDoctorList narrows this once every
        // page is loaded.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        lladvancedsearch = (LinearLayout) findViewById(R.id.ll_advanced_search);
        etSearchKey = (ClearEditText) findViewById(R.id.et_search_key);
        layoutsearch = (LinearLayout) findViewById(R.id.layout_search);
        llsearch = (LinearLayout) findViewById(R.id.ll_search);

        tvdept = (TextView) findViewById(R.id.tv_dept);
        lldept = (LinearLayout) findViewById(R.id.ll_dept);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        lltitle = (LinearLayout) findViewById(R.id.ll_title);
        tvsort = (TextView) findViewById(R.id.tv_sort);
        llsort = (LinearLayout) findViewById(R.id.ll_sort);

        llseletions = (LinearLayout) findViewById(R.id.ll_seletions);
    }

    @Override
    public void initListener() {
        super.initListener();
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only a keyword that becomes blank, for example after the field is cleared,
                // triggers a reload without a keyword; non-blank typing waits for the search key.
                if (StringUtils.isBlank(etSearchKey.getText().toString())) {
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
                // The keyboard search action hides the keyboard and restarts from the first page
                // with the current keyword; the listener returns true for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) etSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // 重新搜索
                    adapter.reset();
                    getDoctorList();
                }
                return true;
            }
        });
        lladvancedsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the filter row; initData starts it selected and shown, so the first tap
                // hides it.
                if (!lladvancedsearch.isSelected()) {
                    lladvancedsearch.setSelected(true);
                    llseletions.setVisibility(View.VISIBLE);
                } else {
                    lladvancedsearch.setSelected(false);
                    llseletions.setVisibility(View.GONE);
                }
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index is rewound here; the old rows stay visible until
                // onMsgSuccess resets the adapter for page 1.
                adapter.setPageIndex(1);
                getDoctorList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests whatever page the adapter currently reports, without resetting.
                getDoctorList();
            }
        });
        lldept.setOnClickListener(this);
        lltitle.setOnClickListener(this);

        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getDoctorList();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id, such as header or footer views of the ListView, are not
                // doctors and are ignored.
                if (id < 0) {
                    return;
                }
                // The doctor is looked up by the row id rather than by the position.
                DoctorDetailActivity.start(DoctorSearchActivity.this, adapter.getItemAt(id).getDoctorId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new SearchDoctorAdpterV3(mContext);
        // Ten doctors per request.
        adapter.setPageSize(10);
        listview.getRefreshableView().setAdapter(adapter);
        // Starts with the filter row shown, matching the selected state that the advanced-search
        // toggle checks.
        lladvancedsearch.setSelected(true);
        llseletions.setVisibility(View.VISIBLE);
        initSortList();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Loads the list using the filters' starting values: no keyword, department, title or
        // sort.
        getDoctorList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_dept://选择科室
                Intent officeIntent = new Intent(mContext, DeptListActivityV2.class);
                // The department picker is opened with an empty hospital id.
                officeIntent.putExtra("hosp_id", "");
                startActivityForResult(officeIntent, REQUEST_CODE_SELECT_OFFICE);
                overridePendingTransition(R.anim.slide_in_bottom_activity, R.anim.anim_sticky);
                break;
            case R.id.ll_title://选择职称
                Intent titleIntent = new Intent(this, DoctorTitleActivity.class);
                startActivityForResult(titleIntent,
                        REQUEST_CODE_SELECT_TITLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change filters; a cancelled picker leaves the current filters and
        // list as they are.
        if (resultCode == RESULT_OK) {


            if (requestCode == REQUEST_CODE_SELECT_TITLE) {
                // The id is taken whatever the name; choosing "不限" resets the label text and
                // colour to the defaults, while a real choice is shown in the theme colour.
                titleid = data.getStringExtra("doctor_title_id");

                if (data.getStringExtra("doctor_title_name").equals("不限")) {
                    titlename = "职称";
                    tvtitle.setTextColor(getResources().getColor(R.color.text_color_value));
                } else {
                    titlename = data.getStringExtra("doctor_title_name");
                    tvtitle.setTextColor(getResources().getColor(R.color.theme_color));
                }

                tvtitle.setText(titlename);
                // A new title filter restarts the list from the first page.
                adapter.reset();
                getDoctorList();


            }
            if (requestCode == REQUEST_CODE_SELECT_OFFICE) {
                // Same handling as the title result, for the department filter.
                deptid = data.getStringExtra("department_id");
                if (data.getStringExtra("department_name").equals("不限")) {
                    deptname = "科室";
                    tvdept.setTextColor(getResources().getColor(R.color.text_color_value));
                } else {
                    deptname = data.getStringExtra("department_name");
                    tvdept.setTextColor(getResources().getColor(R.color.theme_color));
                }

                tvdept.setText(deptname);
                adapter.reset();
                getDoctorList();
            }
        }
    }


    private void getDoctorList() {

        // Surrounding spaces are dropped, so "  heart " is sent as "heart"; an empty field is sent
        // as "".
        String key = etSearchKey.getText().toString().trim();

        // Every request carries all filters together, so changing one filter keeps the others in
        // effect.
        DoctorTask.getDeptDoctorListNew(deptid, key, titleid, sortName,sortType,
                adapter.getPageIndex(), adapter.getPageSize(),
                new ApiCallBack2<List<SearchDoctorBeanV3>>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full-list loading view is shown only for the first page, so paging
                        // does not hide rows already on screen.
                        if (1 == adapter.getPageIndex()) {
                            listview.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs whatever the outcome, closing any wait dialog and ending the pull
                        // indicator.
                        DoctorSearchActivity.this.hideWaitDialog();
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onMsgSuccess(List<SearchDoctorBeanV3> result) {
                        super.onMsgSuccess(result);
                        // Hides any empty or error view left by an earlier request.
                        listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);

                        // For page 1 the old rows are dropped, so a pull-down refresh replaces the
                        // list instead of appending to it.
                        if (1 == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(result);
                        // Once every page is loaded, pull-up paging is turned off by switching to
                        // pull-down only; otherwise both directions stay enabled.
                        if (adapter.isAllLoaded()) {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<SearchDoctorBeanV3>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty page means nothing more to load, so pull-up is disabled; the
                        // no-data search view appears only if no rows remain after the page-1
                        // reset.
                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (1 == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        if (adapter.getCount() == 0) {

                            listview.setShowContent(
                                    EmptyModelType.NODATA,
                                    getResources().getString(
                                            R.string.empty_view_search),
                                    R.drawable.icon_app_searchnodata);
                        }
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // With no rows, a full-screen service error view is shown and paging
                        // stops; with rows already shown, a toast reports the error and the rows
                        // stay.
                        if (adapter.getCount() == 0) {

                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listview.setShowContent(
                                    EmptyModelType.SERVICE_ERROR, null, 0);
                        } else {
                            DoctorSearchActivity.this.showToast(getResources().getString(R.string.error_view_service_error));
                        }
                    }

                    @Override
                    public void onError2(MyException error) {
                        super.onError2(error);

                        // Same choice as for a failure message, using the network-error view and
                        // text.
                        if (adapter.getCount() == 0) {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listview.setShowContent(
                                    EmptyModelType.NETWORK_ERROR, null, 0);

                        } else {
                            DoctorSearchActivity.this.showToast(getResources().getString(R.string.error_view_network_error));

                        }
                    }
                });
    }


    /**
     * 初始化搜索条件数据
     */
    public void initSortList() {

        //条件选择器
        sortOptions = new OptionsPopupWindow(this);
        //选项1
        sortOptionsItems.add("默认排序");
        // The order of these items gives the index sent as sortName: 0 for default, 1 for by
        // title, 2 for by online status.
        sortOptionsItems.add("按医生职称排序");
        sortOptionsItems.add("按医生在线状态");
        // The picker gets a copy of the list; the selection listener reads the original list by
        // the same index.
        sortOptions.setPicker(new ArrayList<String>(sortOptionsItems));
        // Starts on the default order.
        sortOptions.setSelectOptions(0);

        sortOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: picking the third item gives options1 2, so sortName "2" and sortType
                // "1"; picking the first gives sortName "0" and sortType "".
                String tx = sortOptionsItems.get(options1);
                tvsort.setText(tx);
                if ("默认排序".equals(tx)) {
                    sortType = "";
                    tvsort.setTextColor(getResources().getColor(R.color.text_color_value));
                } else {
                    sortType = "1";
                    tvsort.setTextColor(getResources().getColor(R.color.theme_color));
                }
                sortName = options1 + "";
                // A new sort order restarts the list from the first page.
                adapter.reset();
                getDoctorList();
            }
        });

        llsort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup uses the sort label's window and is shown at the bottom of it.
                sortOptions.showAtLocation(tvsort, Gravity.BOTTOM, 0, 0);
            }
        });
    }


}
