/*
 * Loads the doctor list from DoctorTask.getMyDoctors, ten rows per page, into a pull-to-refresh
 * list whose rows and page index live in the adapter. initData builds the adapter and
 * requestDataFromNet starts at page 1. Pulling down, pulling up, the retry button and a type-2
 * push event all go through getDoctorFriendsList. Its callback decides whether to replace or
 * append rows, whether pull-up stays enabled, and whether an empty, server-error or network-error
 * view covers the list. The listeners dereference the adapter, so no refresh may fire before
 * initData has run.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.AppointDoctorSearchAdapterV2;
import com.valdevia.internet.patient.bean.SearchDoctorBean;
import com.valdevia.internet.patient.eventbus.JpushEvent;
import com.valdevia.internet.patient.net.DoctorTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明：我的医生
 */
public class MyDoctorFragment extends BaseFragment {

    /**
     * Besides the rows, this view shows the loading, empty and error states through setIsLoading
     * and setShowContent.
     */
    private MyPullToRefreshListView listview;//我的医生列表
    /**
     * Created in initData; every request reads its page index from here, and its row count decides
     * between full-page states and toasts.
     */
    private AppointDoctorSearchAdapterV2 adapter;
    private SearchDoctorBean doctorBean;//要约医生的实体对象

    @Override
    public int getLayoutId() {
        return R.layout.common_pullto_refresh_listview;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        listview = (MyPullToRefreshListView) rootView.findViewById(R.id.listview);
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes onMsgSuccess reset the adapter before adding, so the reply replaces
                // the old rows instead of being appended.
                adapter.setPageIndex(1);//刷新。
                getDoctorFriendsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                getDoctorFriendsList();
            }
        });
        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting before the retry keeps the next reply from mixing with stale rows.
                adapter.reset();
                getDoctorFriendsList();
            }
        });

    }


    @Override
    public void initData() {
        super.initData();

        //注册
        EventBus.getDefault().register(this);

        if (UserDao.isDingWeiSuccess()) {
            UserDao.getDingWeiprovince();
            UserDao.getDingWeicity();
            UserDao.getDingWeidistrict();
        }

        //医生列表
        adapter = new AppointDoctorSearchAdapterV2(getActivity(), 1);
        // Must match the page size of 10 passed to getMyDoctors in getDoctorFriendsList.
        adapter.setPageSize(10);//每页10条
        listview.setAdapter(adapter);
    }

    /**
     * 请求网络数据
     */
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Page 1 means the reply replaces any rows already shown.
        adapter.setPageIndex(1);//初始化第一页

        getDoctorFriendsList();
    }

    /**
     * 我的医生
     */
    private void getDoctorFriendsList() {
        DoctorTask.getMyDoctors(adapter.getPageIndex(), 10, new ApiCallBack2<List<SearchDoctorBean>>(this) {


            @Override
            public void onStart() {
                super.onStart();
                // The loading view appears only on an empty list, so refreshing a filled list
                // keeps its rows visible.
                if (adapter.getCount() == 0) {
                    listview.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // onFinish ends the pull animation whichever outcome callback ran.
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<SearchDoctorBean> bean) {
                super.onMsgSuccess(bean);
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // The reset waits for the reply, so old rows stay on screen while page 1 is
                // loading.
                if (1 == adapter.getPageIndex()) {//第一页
                    adapter.reset();//重置
                }
                adapter.addPageSync(bean);
                // Once everything is loaded, only pull-down is allowed, which stops further
                // pull-up requests.
                if (adapter.isAllLoaded()) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<SearchDoctorBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty reply clears rows only on page 1; for example, an empty page 3 keeps
                // the rows of pages 1 and 2. Pull-up is turned off in both cases.
                if (1 == adapter.getPageIndex()) {//第一页
                    adapter.reset();//重置
                }
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                // The no-data placeholder appears only when no rows are left to show.
                if (adapter.getCount() == 0) {
                    listview.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_default), R.drawable.icon_app_nodata);
                }

            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A failure with nothing on screen shows a full-page error and disables pull-up;
                // with rows present, it only toasts and the rows stay.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException exception) {
                super.onError2(exception);
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });


    }


    /**
     * 接收推送事件，类型为2时刷新医生列表。
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(JpushEvent event) {
        // Only type 2 reloads, and it restarts from page 1.
        if (2 == event.getType_id()) {
            // 直接从网络请求数据
            requestDataFromNet();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
