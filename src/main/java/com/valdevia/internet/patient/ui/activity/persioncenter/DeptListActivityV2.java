/*
 * A single-level department picker that returns the tapped department's hospital department id and
 * name to the caller through setResult. The whole list is fetched in one getFirstDept request. On
 * success, a "不限" entry with empty fields is placed in front of the server's rows, so no limit is
 * picked like any other row. Search is hidden and only pull-down refresh is enabled.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.DeptAdapterV2;
import com.valdevia.internet.patient.bean.DeptBeanV2;
import com.valdevia.internet.patient.net.DoctorTask;

import java.util.List;

public class DeptListActivityV2 extends BaseTitleActivity {
    /**
     * These hold the same strings as the searchable picker's keys, so a caller can read either
     * picker's result the same way.
     */
    public static final String EXTRA_DEPARTMENT_ID = "department_id";
    public static final String EXTRA_DEPARTMENT_NAME = "department_name";


    private MyPullToRefreshListView listview;
    private DeptAdapterV2 adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);

    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("科室列表");

        listview = (MyPullToRefreshListView) findViewById(R.id.listview);

        // Only pull-down is enabled because the list is loaded in one request with no pages.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        findViewById(R.id.ll_search).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids belong to header or footer rows and are skipped.
                if (id < 0) {
                    return;
                }

                // The row id is used as the adapter index, relying on the adapter's ids matching
                // positions.
                DeptBeanV2 data = (DeptBeanV2) adapter.getItem((int) id);
                Intent intent = new Intent();
                // The id returned is the hospital department id from the bean.
                intent.putExtra(EXTRA_DEPARTMENT_ID, data.getHospDeptId());
                intent.putExtra(EXTRA_DEPARTMENT_NAME, data.getDeptName());
                // The result is set before onBackPressed finishes the activity, so the caller
                // receives it.
                DeptListActivityV2.this.setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no paging, both pulls simply refetch the full list.
                getDeptList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDeptList();
            }
        });

        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the adapter before retrying from the error layout.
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


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the exit animation after finishing on every way out, including after a pick.
        overridePendingTransition(R.anim.anim_sticky, R.anim.slide_out_up_activity);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new DeptAdapterV2();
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
        DoctorTask.getFirstDept(new ApiCallBack2<List<DeptBeanV2>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The loading state is shown on every fetch, even when rows are already listed.
                listview.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<DeptBeanV2> departmentModels) {
                super.onMsgSuccess(departmentModels);
                // The 不限 entry is inserted at index 0 of the received list itself, so it is always
                // the first row; it does not accumulate across refreshes because the adapter is
                // reset just below.
                departmentModels.add(0, new DeptBeanV2("", "不限", ""));
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // Reset before addAll so that a refresh replaces the rows rather than appending to
                // them.
                adapter.reset();
                adapter.addAll(departmentModels);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DeptBeanV2>> departmentModels) {
                super.onResultNullOrEmptyList(departmentModels);
                // This path adds no 不限 entry and leaves the adapter as it was, showing only the
                // no-data message.
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.NODATA, "抱歉，暂时没有符合的科室", R.drawable.icon_app_nodata);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Service or network failure replaces the list with the matching error layout; its
                // retry listener clears the adapter and fetches again.
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
            }
        });
    }
}
