/*
 * Shows one category of news articles in a pull-to-refresh list, fetched from the server page by
 * page and opened in NewsDetailActivity on tap. newInstance stores the type and informationTypeId
 * that every list request sends. Pull-down restarts at page 1, pull-up asks for the adapter's
 * current page index, and each response decides whether pull-up stays enabled or an empty or error
 * view is shown instead. HealthNewsCommentEvent from the detail screen updates the read and
 * comment counts of matching items in place.
 */
package com.valdevia.internet.patient.ui.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.HealthNewsAdapter;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.bean.HealthNewsBean;
import com.valdevia.internet.patient.eventbus.HealthNewsCommentEvent;
import com.valdevia.internet.patient.net.NewsTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends BaseFragment {
    private MyPullToRefreshListView listview;
    private HealthNewsAdapter adapter;
    private String type = "";
    private String informationTypeId = "";


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static NewsFragment newInstance(String type, String informationTypeId) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("informationTypeId", informationTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_pullto_refresh_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        EventBus.getDefault().register(this);
        // Missing arguments fall back to empty strings, which are then sent unchanged in every
        // list request.
        type = getArguments().getString("type", "");
        informationTypeId = getArguments().getString("informationTypeId", "");
        Logger.i("----initView type:" + type);
        listview = (MyPullToRefreshListView) view.findViewById(R.id.listview);

    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 so the response replaces the list; pull-up keeps
                // the adapter's index and appends.
                adapter.setPageIndex(1);
                getNewsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList();
            }
        });
        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry action resets the adapter before requesting again, instead of only
                // setting page 1.
                adapter.reset();
                getNewsList();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, indexes the adapter, so this depends on ids
                // matching item positions. Rows outside the adapter's data, such as list headers,
                // report a negative id and are skipped.
                if (id >= 0) {

                    HealthNewsBean healthNewsBean = (HealthNewsBean) adapter.getItem((int) id);
                    // Articles with conType 1 open at the app's news-detail URL built from their
                    // id; any other type opens the item's own link URL.
                    if (healthNewsBean.getConType() == 1) {
                        NewsDetailActivity.start(getActivity(), healthNewsBean.getConId(), BYConstans.NEWS_DETAIL_URL + healthNewsBean.getConId());
                    } else {
                        NewsDetailActivity.start(getActivity(), healthNewsBean.getConId(), healthNewsBean.getConLinkUrl());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new HealthNewsAdapter(getActivity());
        // Each request asks for 20 items.
        adapter.setPageSize(20);
        listview.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.setPageIndex(1);
        getNewsList();
    }

    private void getNewsList() {
        // The page asked for, not the adapter's index when the answer comes: rebuilding the tabs makes a new
        // adapter and asks for page 1 again while the first answer may still be on its way.
        final boolean firstPage = 1 == adapter.getPageIndex();
        NewsTask.getNewsList(informationTypeId, type, "", adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<HealthNewsBean>>(this) {
            @Override
            public void onMsgSuccess(List<HealthNewsBean> healthNewsBeans) {
                super.onMsgSuccess(healthNewsBeans);

                // A successful page hides the empty or error layout. Once the page is added,
                // pull-up stays enabled only while isAllLoaded is false.
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                if (firstPage) {
                    adapter.reset();
                }
                adapter.addPageSync(healthNewsBeans);
                if (adapter.isAllLoaded()) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading state shows only when nothing is listed yet, so
                // refreshing a filled list keeps its rows visible.
                if (adapter.getCount() == 0) {
                    listview.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator and the wait dialog once the request finishes.
                hideWaitDialog();
                listview.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HealthNewsBean>> resultData) {
                super.onResultNullOrEmptyList(resultData);
                // An empty first page clears the old rows, while an empty later page keeps them
                // and only turns pull-up off. The no-data view reads resources, so it is shown
                // only while the fragment is attached.
                if (firstPage) {
                    adapter.reset();
                }
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                if (adapter.getCount() == 0 && isAdded()) {
                    listview.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_default), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String error) {
                super.onMsgFailure(error);
                // With nothing listed, the whole view switches to the server-error layout and
                // pull-up is turned off. With rows already shown they stay, and a toast appears if
                // the fragment is still attached.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.error_view_service_error));
                    }
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Same split as onMsgFailure, but with the network-error layout and message.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.error_view_network_error));
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(HealthNewsCommentEvent event) {
        // Type 1, posted when a detail has loaded, adds one to the matching item's read count; any
        // other type adds one to its comment count. Only the first item with that conId changes,
        // and the list redraws only on a match.
        if (event.getType() == 1) {
            for (HealthNewsBean healthNewsBean : adapter.getAllItem()) {
                if (healthNewsBean.getConId().equals(event.getConid())) {
                    healthNewsBean.setReadCount(healthNewsBean.getReadCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            for (HealthNewsBean healthNewsBean : adapter.getAllItem()) {
                if (healthNewsBean.getConId().equals(event.getConid())) {
                    healthNewsBean.setCommentCount(healthNewsBean.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView. EventBus throws on a second register of the same
        // subscriber, so the two calls must stay balanced across view rebuilds.
        EventBus.getDefault().unregister(this);
    }
}
