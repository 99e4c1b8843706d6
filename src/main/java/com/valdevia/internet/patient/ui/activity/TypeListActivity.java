/*
 * Lets the user pick one bind type for the hospital code passed in the "hospid" extra, then hands
 * it back to the caller. getDeptList fetches the list through UserTask.getBindTypes into a
 * TypeListAdapter shown in a pull-to-refresh list. requestDataFromNet and a pull-down both set the
 * adapter's page index to 1 before fetching. The callbacks in getDeptList then reset, append, or
 * show an empty or error layout depending on the result. Tapping a row returns it under the
 * "BindTypesBean" extra with RESULT_OK and closes the screen.
 */
package com.valdevia.internet.patient.ui.activity;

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
import com.valdevia.internet.patient.adapter.TypeListAdapter;
import com.valdevia.internet.patient.bean.BindTypesBean;
import com.valdevia.internet.patient.net.UserTask;

import java.util.List;

public class TypeListActivity extends BaseTitleActivity {

    private MyPullToRefreshListView plv;
    private TypeListAdapter adapter;
    private String hospCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulllistview);
    }

    @Override
    public void initView() {
        super.initView();
        // May be null if the caller put no extra; it is passed unchanged to every request.
        hospCode = getIntent().getStringExtra("hospid");
        setTopTxt("选择类型");
        plv = this.findViewById(R.id.plv);
        // Starts with pull-down only; pull-up is turned on after a load shows that more pages
        // remain.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page index 1 makes the success callback clear the old rows before adding the
                // fresh ones.
                adapter.setPageIndex(1);
                getDeptList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDeptList();
            }
        });
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows of the wrapped list report an id of -1, so they are
                // ignored; the id rather than the position is used to look up the item.
                if (id < 0) return;
                BindTypesBean bindTypesBean = adapter.getItemAt(id);
                Intent intent = new Intent();
                intent.putExtra("BindTypesBean", bindTypesBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Retry button on the error layout: clearing the adapter first makes onStart show the
        // loading layout again, then the list is fetched anew.
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getDeptList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new TypeListAdapter();
        adapter.setPageIndex(20);
        plv.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.setPageIndex(1);
        getDeptList();
    }

    private void getDeptList() {
        UserTask.getBindTypes(hospCode, new ApiCallBack2<List<BindTypesBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading layout appears only when nothing is on screen; otherwise the
                // refresh header is the only indicator.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Runs after both success and failure, so the pull header always collapses.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<BindTypesBean> result) {
                super.onMsgSuccess(result);
                plv.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // A page-1 load replaces the list instead of appending to it.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);

                // Pull-up stays available only while the adapter reports more pages to load.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BindTypesBean>> result) {
                super.onResultNullOrEmptyList(result);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // The no-data layout appears only if the list is empty after any reset; an empty
                // later page keeps the rows already shown.
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_default), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows, the error layout replaces the list; with rows, a toast reports the
                // error and the rows stay visible.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Same rule as onMsgFailure, but with the network error layout and message.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }

        });
    }
}
