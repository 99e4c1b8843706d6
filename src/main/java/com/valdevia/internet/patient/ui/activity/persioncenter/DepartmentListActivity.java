/*
 * Shows a searchable, paged list of departments for one hospital and returns the picked department
 * to the caller through setResult. The hospital id comes from the launching intent. The search
 * text is kept in searchKey as the user types. Every fetch goes through getDeptList, which sends
 * searchKey, hospId and the adapter's current page index with a page size of 20. A header row
 * offers a "不限" choice that returns an empty department id. initListener uses views found in
 * initView, and getDeptList uses the adapter built in initData, so those steps must run before the
 * first request.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.DepartmentListAdapter;
import com.valdevia.internet.patient.bean.DepartmentModel;
import com.valdevia.internet.patient.net.DoctorTask;

import java.util.List;

public class DepartmentListActivity extends BaseTitleActivity {
    /**
     * Keys of the result intent; both a list-row pick and the no-limit header write the department
     * id and name under these keys.
     */
    public static final String EXTRA_DEPARTMENT_ID = "department_id";
    public static final String EXTRA_DEPARTMENT_NAME = "department_name";
    /**
     * Key under which the launcher passes the hospital id; it is read once in getParams_2.
     */
    public static final String EXTRA_HOSP_ID = "hosp_id";

    private ClearEditText etSearchKey;
    private MyPullToRefreshListView listview;
    private DepartmentListAdapter adapter;
    private TextView tv_no_limit;
    /**
     * Latest text of the search box; it stays null until the first edit, so a request made before
     * any typing sends a null keyword.
     */
    private String searchKey;
    /**
     * Hospital id from the launching intent; null if the extra was not supplied, and passed
     * unchanged to every request.
     */
    private String hospId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);

    }

    private void getParams_2() {
        hospId = getIntent().getStringExtra(EXTRA_HOSP_ID);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("科室列表");
        // hospId must be read before getDeptList runs, since every request sends it.
        getParams_2();

        etSearchKey = (ClearEditText) findViewById(R.id.et_search_key);
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);

        // The inflated header becomes the first row of the inner ListView and reports an id of -1,
        // which is why the item click handler ignores negative ids.
        LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_no_limit, null, false);
        tv_no_limit = (TextView) header.findViewById(R.id.tv_no_limit);
        listview.getRefreshableView().addHeaderView(header);
        // BOTH lets pull-up fetch the next page; getDeptList narrows this to PULL_FROM_START once
        // all pages are loaded or a page comes back empty.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        etSearchKey.setHint("按照科室关键词搜索");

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

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only records the keyword; no request is made until the search key is pressed.
                searchKey = etSearchKey.getText().toString();
            }
        });

        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search clears the adapter first so the new keyword's results do not append to
                // the old rows, and onStart then sees an empty list and shows the loading state.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.reset();
                    getDeptList();
                }
                // Returns true for every editor action, so IME actions other than search are
                // consumed as well.
                return true;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report a negative id, so only adapter rows get past this
                // check.
                if (id < 0) {
                    return;
                }

                // The row id is used directly as the adapter index, which relies on the adapter's
                // item ids matching positions.
                DepartmentModel data = (DepartmentModel) adapter.getItem((int) id);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEPARTMENT_ID, data.getDeptId());
                intent.putExtra(EXTRA_DEPARTMENT_NAME, data.getDeptName());
                // The result is set before onBackPressed finishes the activity, so the caller
                // receives the chosen department's id and name.
                DepartmentListActivity.this.setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; onMsgSuccess then resets the adapter so the first
                // page replaces the current rows instead of appending.
                adapter.setPageIndex(1);
                getDeptList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the adapter's current page index and appends that page's results.
                getDeptList();
            }
        });

        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout starts over from an empty adapter.
                adapter.reset();
                getDeptList();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_no_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // No limit is returned as an empty id with the label 不限, under the same keys as a
                // real department.
                intent.putExtra(EXTRA_DEPARTMENT_ID, "");
                intent.putExtra(EXTRA_DEPARTMENT_NAME, "不限");
                DepartmentListActivity.this.setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the exit animation after finishing; every pick and the back button end here.
        overridePendingTransition(R.anim.anim_sticky, R.anim.slide_out_up_activity);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new DepartmentListAdapter();
        // The same size, 20, is sent as the page size in getDeptList; keep the two in step.
        adapter.setPageSize(20);
        listview.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        getDeptList();
    }

    /**
     * 获取科室列表
     */
    private void getDeptList() {
        DoctorTask.getDeptList(searchKey, hospId, adapter.getPageIndex(), 20, new ApiCallBack2<List<DepartmentModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The full-list loading state is shown only when nothing is displayed yet;
                // refreshes and page loads keep the existing rows visible.
                if (adapter.getCount() == 0) {
                    listview.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull gesture's spinner whatever the outcome.
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<DepartmentModel> departmentModels) {
                super.onMsgSuccess(departmentModels);
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // A page-1 result replaces everything; later pages are appended by addPageSync.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(departmentModels);

                // Once the adapter reports all pages loaded, pull-up is disabled so no request is
                // made past the last page.
                if (adapter.isAllLoaded()) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DepartmentModel>> departmentModels) {
                super.onResultNullOrEmptyList(departmentModels);
                // An empty page means there is nothing more to load, so pull-up is turned off.
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // The no-data layout appears only when nothing is listed, for example a page-1
                // search with no match; an empty later page leaves the loaded rows as they are.
                if (adapter.getCount() == 0) {
                    listview.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_search), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With nothing listed, the full service-error layout replaces the list and pull-up
                // is turned off; with rows already shown, they stay and only a toast reports the
                // failure.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Same split as onMsgFailure, but for network errors.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });
    }
}
