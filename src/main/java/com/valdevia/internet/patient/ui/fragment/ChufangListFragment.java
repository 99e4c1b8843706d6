/*
 * Shows the patient's prescriptions in a pull-to-refresh list, fetched page by page through
 * PrescriptionTask for the phone number UserDao returns. initView finds the list, initData creates
 * the adapter, and initListener wires row taps, pulls and the retry button. getData reads the
 * adapter, so initData must have run before any request. The adapter holds the page index and size
 * sent with each request; pull-down sets the index back to 1 so the first page replaces the rows.
 * A tapped row opens one of four detail activities chosen by its status text.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.ChufangListAdapter;
import com.valdevia.internet.patient.bean.ChufangBean;
import com.valdevia.internet.patient.net.PrescriptionTask;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityDaiquyao;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityPeisong;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityShixiao;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityYiquyao;

import java.util.List;

public class ChufangListFragment extends BaseFragment {

    MyPullToRefreshListView plv;
    ListView listView;
    /**
     * Holds the loaded rows and the paging state (page index, page size, whether everything is
     * loaded) that getData reads on each request and response.
     */
    ChufangListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pulllistview;
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.plv);
        // The inner ListView carries the adapter and the row click listener, while the wrapper
        // handles the pull gestures and the empty, loading and error layouts.
        listView = plv.getRefreshableView();

    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChufangBean bean = adapter.getItemAt(id);
                Intent intent = null;
                // Maps status text to a detail screen: valid, not picked up or no store chosen
                // open the pick-up page; voided or expired open the invalid page; picked up opens
                // the collected page; awaiting delivery, in delivery or delivered open the
                // delivery page.
                if ("有效".equals(bean.getOrderStatus()) || "未取药".equals(bean.getOrderStatus()) || "未选店".equals(bean.getOrderStatus())) {
                    intent = new Intent(getContext(), ChufangInfoActivityDaiquyao.class);
                } else if ("作废".equals(bean.getOrderStatus()) || "失效".equals(bean.getOrderStatus())) {
                    intent = new Intent(getContext(), ChufangInfoActivityShixiao.class);
                } else if ("已取药".equals(bean.getOrderStatus())) {
                    intent = new Intent(getContext(), ChufangInfoActivityYiquyao.class);
                } else if ("待配送".equals(bean.getOrderStatus()) || "配送中".equals(bean.getOrderStatus()) || "已送达".equals(bean.getOrderStatus())) {
                    intent = new Intent(getContext(), ChufangInfoActivityPeisong.class);
                }
                // Unknown status: no detail page to open
                if (intent == null) {
                    return;
                }
                // Every detail activity receives the prescription id under the same extra key.
                intent.putExtra("prescription_id", bean.getId());
                startActivity(intent);
            }
        });

        // 上拉下拉
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With the index back at 1, onMsgSuccess resets the adapter before adding, so a
                // refresh replaces the rows instead of appending to them.
                adapter.setPageIndex(1);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // This listener leaves the page index as it is and sends whatever index the
                // adapter currently holds.
                getData();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The retry button goes through requestDataFromNet so the base class step runs
                // before the fetch.
                requestDataFromNet();
            }
        });

    }

    @Override
    public void initData() {
        adapter = new ChufangListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        // Page index and size are sent as strings, so page 1 with a size of 10 is sent as "1" and
        // "10".
        PrescriptionTask.queryAppPrescriptionList(UserDao.getPatientPhone(), "" + adapter.getPageIndex(), "" + adapter.getPageSize(), new ApiCallBack2<List<ChufangBean>>(this) {
            @Override
            public void onMsgSuccess(List<ChufangBean> bean) {
                super.onMsgSuccess(bean);
                plv.hideEmptyLayout();
                if (adapter.getPageIndex() == 1) {
                    adapter.reset();
                }
                adapter.addPageSync(bean);
                // Once everything is loaded only pull-down stays enabled, so no pull-up can ask
                // for a page past the end; otherwise both directions are allowed.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-page loading view appears only when the list is empty; with rows
                // already shown the pull animation is the only indicator.
                if (adapter.getCount() == 0)
                    plv.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ChufangBean>> mdata) {
                super.onResultNullOrEmptyList(mdata);
                // An empty result means there is nothing more to load, so pull-up is switched off;
                // on page 1 the old rows are dropped and the no-prescriptions notice is shown.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                    plv.setShowContent(EmptyModelType.NODATA, "您还没有医生开具的处方单呢", R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String data) {
                super.onMsgFailure(data);
                // A failure on an empty list takes over the screen with the service error layout
                // and its retry button; with rows already shown they stay and only a toast
                // appears.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Handled like a failure, but the empty-list case shows the network error layout
                // and the toast asks the user to check the network.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    PopupUtil.toast("当前网络不可用，请检查您的网络设置");
                }
            }
        });
    }
}
