/*
 * Shows a paged, pull-to-refresh list of urine test records fetched through
 * HealthTask.getUrineList. The adapter holds both the rows and the paging state; pull-down, the
 * retry button and the first network request reset its page index to 1 before calling getData,
 * while pull-up calls getData with the index the adapter already holds. getData's callback clears
 * the adapter on a page-1 response and appends the rows. It then switches the list between the
 * BOTH, PULL_FROM_START and DISABLED modes, or shows an empty, network-error or service-error
 * layout when no rows are held. The adapter is created in initData, so the listeners and
 * requestDataFromNet rely on initData having run first.
 */
package com.valdevia.internet.patient.ui.activity;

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
import com.valdevia.internet.patient.adapter.HealthNiaojianRecordAdapter;
import com.valdevia.internet.patient.bean.HealthNiaojianRecordBean;
import com.valdevia.internet.patient.net.HealthTask;

import java.util.List;

/**
 * 尿检记录
 */

public class HealthNiaojianRecordActivity extends BaseTitleActivity {

    private MyPullToRefreshListView listviewPull;
    /**
     * Source of the page index, page size, row count and all-loaded flag that getData and its
     * callbacks read and change.
     */
    private HealthNiaojianRecordAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulllistview);

    }

    @Override
    public void initView() {
        super.initView();
        listviewPull = (MyPullToRefreshListView) findViewById(R.id.plv);

    }

    @Override
    public void initListener() {
        super.initListener();
        listviewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Page 1 makes the success or empty callback reset the adapter, so a pull-down
                // replaces the rows instead of appending to them.
                adapter.setPageIndex(1);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page index is left as it is, so the request asks for whatever page the
                // adapter points at after its last addPageSync.
                getData();
            }
        });
        listviewPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


            }
        });
        // The retry button belongs to the error layouts; like pull-down, it restarts from page 1.
        listviewPull.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setPageIndex(1);
                getData();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("尿检记录");
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivityToTitle.start(HealthNiaojianRecordActivity.this,"如何看尿常规检查化验单","http://wx.healthsite.example/s/ncghyd.html",true);
            }
        });
        adapter = new HealthNiaojianRecordAdapter(this);
        listviewPull.setAdapter(adapter);
        // BOTH allows pull-down and pull-up until the first response narrows the mode.
        listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // Starting at page 1 makes the first result reset the adapter before rows are added.
        adapter.setPageIndex(1);
        getData();

    }

    private void getData() {
        HealthTask.getUrineList(adapter.getPageSize(), adapter.getPageIndex(),
                new ApiCallBack2<List<HealthNiaojianRecordBean>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only while the list is empty are pulls disabled and a loading view
                        // shown, which keeps a second pull from starting during the first load;
                        // with rows present, the current mode stays.
                        if (adapter.getCount() == 0) {
                            listviewPull.setMode(PullToRefreshBase.Mode.DISABLED);
                            listviewPull.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        // Placed in onFinish so the refresh header collapses whatever the outcome.
                        listviewPull.onRefreshComplete();
                    }

                    @Override
                    public void onMsgSuccess(List<HealthNiaojianRecordBean> response) {
                        super.onMsgSuccess(response);
                        // A page-1 result replaces everything: for example, after a pull-down with
                        // 30 rows shown, reset empties the adapter before the new page is added.
                        if (1 == adapter.getPageIndex()) adapter.reset();
                        listviewPull.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                        adapter.addPageSync(response);
                        // Once every row is loaded only pull-down stays, otherwise pull-up remains
                        // to fetch the next page.
                        if (adapter.isAllLoaded())
                            listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        else listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<HealthNiaojianRecordBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty page disables pull-up; the NODATA layout appears only if the
                        // adapter ends up empty, so an empty later page keeps the rows already
                        // shown.
                        if (1 == adapter.getPageIndex()) adapter.reset();
                        listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (adapter.getCount() == 0) {
                            listviewPull.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_default), R.drawable.icon_app_nodata);
                        }
                    }

                    @Override
                    public void onError2(MyException error) {
                        super.onError2(error);
                        // With no rows a full-screen error layout replaces the list and pull-down
                        // stays for retry; with rows a toast is shown and the list is kept.
                        if (adapter.getCount() == 0) {
                            listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listviewPull.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                        } else showToast(getResources().getString(R.string.error_view_network_error));
                    }

                    @Override
                    public void onMsgFailure(String failureMsg) {
                        super.onMsgFailure(failureMsg);
                        // Same split as onError2, but for a failure message from the server: a
                        // service-error layout when empty, a toast otherwise.
                        if (adapter.getCount() == 0) {
                            listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listviewPull.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                        } else showToast(getResources().getString(R.string.error_view_service_error));
                    }
                });
    }
}
