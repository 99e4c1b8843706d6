/*
 * Shows the current user's reminders as a paged, pull-to-refresh list. The adapter holds the rows,
 * the page index and the page size. A pull down or a retry restarts from the first page, and a
 * pull up requests the adapter's current page index. Each response callback chooses between
 * showing rows, a no-data view, a full-screen error or a toast. Once nothing more can be loaded,
 * the list is limited to pull-down. Tapping a row passes its id, link, parameters and title to
 * MessageRemindUtils.
 */
package com.valdevia.internet.patient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.RemindListAdapter;
import com.valdevia.internet.patient.bean.MainRemindBean;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.utils.MessageRemindUtils;

import java.util.List;

/**
 * 温馨提醒列表
 */
public class RemindListActivity extends BaseTitleActivity {

    private RemindListAdapter adapter;
    private MyPullToRefreshListView plv;
    private ListView lv;
    /**
     * Page size is given to the adapter and sent to the server, so both use the same page
     * boundaries.
     */
    private final int pagesize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcementlist);
        setTopTxt("温馨提醒列表");
    }


    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview);
        lv = plv.getRefreshableView();
        // Both pull directions start enabled: pull down reloads and pull up fetches the next page.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new RemindListAdapter(this);
        adapter.setPageSize(pagesize);
        lv.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down resets the page index to 1, so the response replaces the list instead
                // of appending to it.
                adapter.setPageIndex(1);
                getRemindList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRemindList();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on an error view clears the adapter and starts loading again.
                adapter.reset();
                getRemindList();
            }
        });

        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // Negative ids are ignored. Rows are looked up by item id rather than by list
                // position.
                if (itemId < 0) {
                    return;
                }
                MainRemindBean bean = adapter.getItemAt(itemId);
                MessageRemindUtils.openMenu(RemindListActivity.this, bean.getItemId(), bean.getLinkUrl(), bean.getParam(), bean.getTitle());
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.reset();
        getRemindList();
    }

    private void getRemindList() {
        // Page index and page size are sent as strings.
        MainTask.getToDoItemList(UserDao.getUserId(), adapter.getPageIndex() + "", pagesize + "", new ApiCallBack2<List<MainRemindBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading indicator is shown only when there are no rows yet;
                // otherwise the existing rows stay visible while loading.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
                // Pull-up is enabled again on each request, since an earlier end-of-data or error
                // response may have limited the list to pull-down.
                plv.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull indicator whatever the outcome.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<MainRemindBean> data) {
                super.onMsgSuccess(data);
                plv.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // A first-page response replaces the rows instead of appending to the old ones.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(data);
                // When the adapter reports every item loaded, pull-up is turned off so no request
                // is made past the last page.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MainRemindBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page means nothing more to load. The no-data view appears only if no
                // rows remain after the first-page reset.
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
                // With no rows shown, a full-screen error view appears, which offers the retry
                // button. With rows already shown, they stay and only a toast reports the error.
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
