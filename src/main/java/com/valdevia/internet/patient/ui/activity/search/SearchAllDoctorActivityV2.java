/*
 * Searches the full list of service doctors by the typed keyword and shows the matches in a
 * pull-to-refresh list, adding further pages on pull-up. onCreate runs initView, initData,
 * initListener and requestDataFromNet in that order, so the views and adapter exist before
 * listeners attach and before the first page is fetched. Every fetch goes through getList, whose
 * refresh flag chooses between requesting page 1 and replacing the rows, or requesting the
 * adapter's page index and appending. The adapter is the shared state that clearing, retry, paging
 * and item taps all read or reset.
 */
package com.valdevia.internet.patient.ui.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.SearchDoctorAdpterV2;
import com.valdevia.internet.patient.bean.SearchDoctorBeanV2;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;

import java.util.List;

/**
 * 搜索全部服务医生
 */
public class SearchAllDoctorActivityV2 extends BaseActivity {

    private Button backBtn;

    private TextView tvOffice;
    private LinearLayout llOffice;

    private TextView tvCity;
    private TextView tv_cancel;
    private LinearLayout llCity;

    private TextView tvHospital;
    private LinearLayout llHospital;

    private LinearLayout llSeletions;
    private MyPullToRefreshListView plv;
    private SearchDoctorAdpterV2 adapter;

    private ClearEditText edtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_search_doctor);
        initView();
        initData();
        initListener();
        requestDataFromNet();
    }

    @Override
    public void initView() {
        super.initView();

        backBtn = (Button) findViewById(R.id.back_btn);


        tvOffice = (TextView) findViewById(R.id.tv_office);
        llOffice = (LinearLayout) findViewById(R.id.ll_office);

        tvCity = (TextView) findViewById(R.id.tv_city);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        llCity = (LinearLayout) findViewById(R.id.ll_city);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        llHospital = (LinearLayout) findViewById(R.id.ll_hospital);

        llSeletions = (LinearLayout) findViewById(R.id.ll_seletions);

        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        // Pull-up stays off until getList learns from the adapter that more rows remain.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new SearchDoctorAdpterV2(this);
        plv.setAdapter(adapter);
        edtSearch = (ClearEditText) findViewById(R.id.edt_search);
        // Prompt shown in place of the list before any search has produced rows.
        plv.setShowContent(EmptyModelType.NODATA, "请搜索医生", R.drawable.icon_app_searchnodata);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Fetches page one using whatever text the box holds at this moment.
        getList(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box itself rather than s; once it is blank, old rows are dropped so no
                // stale results stay on screen. Typing non-blank text starts no search.
                if (StringUtils.isBlank(edtSearch.getText().toString())) {
                    adapter.reset();
                    plv.setShowEmptyContent("没有搜索到医生");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs a query, and the keyboard is hidden first so
                // it does not cover the results.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getList(true);
                }
                // Returns true for every action, so the editor's default handling never runs.
                return true;
            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the adapter's next page, while pull-down restarts from page 1.
                getList(false);
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry empties the adapter before reloading page 1, so none of the earlier rows
                // remain.
                adapter.reset();
                getList(true);
            }
        });

        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView reports a negative id for header and footer rows, so only adapter rows
                // open a detail; the id serves as the adapter index.
                if (id < 0) return;
                SearchAllDoctorActivityV2.this.openDoctorDetail(adapter.getItemAt(id).getDocId());
            }
        });
    }

    private void getList(final boolean isRefresh) {
        // A refresh always sends "1"; otherwise the page comes from the adapter. Numbers go out as
        // strings, e.g. a page size of 10 is sent as "10".
        String pageIndex = isRefresh ? "1" : adapter.getPageIndex() + "";
        DoctorTask.getAllServiceDoctorList(edtSearch.getText().toString(), adapter.getPageSize() + "", pageIndex, new ApiCallBack2<List<SearchDoctorBeanV2>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The blocking wait dialog appears only for first-page loads.
                if (isRefresh) showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the list's pull indicator after success or failure alike; without it the
                // list would stay in its refreshing state.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<SearchDoctorBeanV2> posts) {
                super.onMsgSuccess(posts);
                // Old rows are cleared only once a new first page has arrived, so a failed refresh
                // leaves them visible.
                if (isRefresh) adapter.reset();
                adapter.addPageSync(posts);
                // If everything is loaded only pull-down remains; otherwise BOTH lets pull-up
                // fetch the next page.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<SearchDoctorBeanV2>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty first page clears the list and shows the no-match message; an empty
                // later page leaves the loaded rows as they are.
                if (isRefresh) {
                    adapter.reset();
                    plv.setShowContent(EmptyModelType.NODATA,"没有相符的医生", R.drawable.icon_app_searchnodata);
                }
            }
        });

    }

    private void openDoctorDetail(String docId) {
        // Starts the detail screen for the tapped doctor's id with request code 1.
        DoctorDetailActivity.startForResult(this, docId, 1);
    }
}
