/*
 * Shows the system notices as a paged pull-to-refresh list of 20 items per page, fetched by
 * MainTask.getSystemNoticeList into an AnnouncementListAdapter. Pulling down restarts at page 1,
 * pulling up requests the adapter's current page, and the retry button resets the adapter first;
 * all three go through getAnnouncementList. Its callback replaces or appends pages and switches
 * pull-up off once everything is loaded. It shows a full-screen empty or error view only when the
 * list holds no items.
 */
package com.valdevia.internet.patient.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.AnnouncementListAdapter;
import com.valdevia.internet.patient.bean.GongGaoBean;
import com.valdevia.internet.patient.net.MainTask;

import java.util.List;

/**
 * 公告列表
 *
 */
public class AnnouncementListActivity extends BaseTitleActivity {
    private MyPullToRefreshListView plv;
    private AnnouncementListAdapter adapter;
    private String accountId;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcementlist);
        setTopTxt("小易之声");
    }

    @Override
    public void initView() {
        super.initView();
        mContext = this;
        plv = (MyPullToRefreshListView) findViewById(R.id.listview);
        // BOTH allows pull-down refresh and pull-up loading; later callbacks narrow it to
        // PULL_FROM_START when no more pages can be loaded.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is enabled again, since a refresh may find new pages after an earlier
                // end of list.
                plv.setMode(PullToRefreshBase.Mode.BOTH);
                adapter.setPageIndex(1);
                getAnnouncementList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAnnouncementList();
            }
        });
        //刷新按钮
        plv.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.reset();
                getAnnouncementList();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        adapter = new AnnouncementListAdapter(mContext);
        // Each request in getAnnouncementList also sends "20" as its page size, so change the two
        // together.
        adapter.setPageSize(20);
        plv.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getAnnouncementList();
    }

    /**
     * 获取公告列表
     */
    private void getAnnouncementList() {
        // An empty adapter is reset before requesting, so the first load starts from a fresh page
        // state.
        if (adapter.getCount() == 0) {
            adapter.reset();
        }

        MainTask.getSystemNoticeList(accountId, adapter.getPageIndex() + "", "20", new ApiCallBack2<List<GongGaoBean>>(this){
            @Override
            public void onStart() {
                super.onStart();
                // The loading view replaces the list only when it has nothing to show; refreshes
                // over existing items rely on the pull indicator.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull indicator started by the refresh gesture.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<GongGaoBean> gongGaoBeanArrayList) {
                super.onMsgSuccess(gongGaoBeanArrayList);
                plv.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // A page-1 reply replaces the list instead of appending, so a pull-down refresh
                // does not duplicate items.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(gongGaoBeanArrayList);

                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<GongGaoBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page means there is nothing more to load, so pull-up is switched off;
                // if that empty page was page 1, the old items are cleared and the no-data view
                // appears.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_default), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With items already shown, a failure only shows a toast and keeps them; with
                // none, the error view fills the screen and only pull-down stays enabled for a
                // retry.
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
                // Network errors follow the same rule, with the network error view and message.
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
