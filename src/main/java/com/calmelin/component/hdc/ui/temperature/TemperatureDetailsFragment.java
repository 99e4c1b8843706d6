/*
 * Shows a paged list of temperature records in a pull-to-refresh list view, filtered by the normal
 * range read from the app configuration. initView wires the pull-up listener and copies that range
 * into max_value and min_value, which every later query sends. initData runs from onStart and
 * again from onResume through requestDataFromNet; it resets to page one and replaces the adapter.
 * Pulling up from the end fetches page_number + 1 and appends it. page_number counts the pages
 * already shown, and the list mode switches to DISABLED once a later page comes back empty.
 */
package com.calmelin.component.hdc.ui.temperature;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.TemperatureDetailsAdapter;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.TemperatureListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 体温更多数据
 */
public class TemperatureDetailsFragment extends BaseFragment {
    /**
     * The pull-to-refresh wrapper; its mode decides whether pulling up from the end can load more
     * rows.
     */
    private MyPullToRefreshListView plv;
    private ListView lv;
    private TemperatureDetailsAdapter adapter;
    /**
     * Set from the first page's response in initData.
     */
    private List<TemperatureListBean.ListBean> records;
    /**
     * Last page loaded so far; initData resets it to 1, and it rises by one only after a later
     * page arrives with rows.
     */
    private int page_number = 1;// 请求页码
    private final int page_count = 10;// 每次请求的数据量
    private String max_value = "";// 最大值
    /**
     * Both bounds stay empty until initView finds a matching config entry, and they are sent
     * unchanged in every query.
     */
    private String min_value = "";// 最小值

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestDataFromNet();
    }

    @Override
    public int getLayoutId() {
        return R.layout.temperature_details_fragment;
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_temperature_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The query asks for the following page; the page number advances only once
                // that page arrives.
                getTemperatureDataByPage();
            }
        });
        // Only pulling from the end is enabled, so pulling down starts no refresh here.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();
        super.initView(view);
        // Walks the config items whose sort is "3", then their sub-item named 体温, then its value
        // named 正常, and takes that entry's low and high values as the bounds. If several entries
        // match, the last one wins; if none match, both bounds stay empty.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("3".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean bean : itemsBean.getSubItems()) {
                        if ("体温".equals(bean.getName())) {
                            Logger.d("---" + bean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : bean.getValues()) {
                                if ("正常".equals(valuesBean.getName())) {
                                    min_value = valuesBean.getLow_value();
                                    max_value = valuesBean.getHigh_value();
                                } else if ("低热".equals(valuesBean.getName())) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        initData();
    }

    @Override
    public void initData() {
        // This queries the first page using the configured bounds, and
        // replaces the list with that result.
        page_number = 1;
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The request is asynchronous; the wait dialog shows from its onStart until its onFinish.
        HdcTemperatureTask.queryTemperatureByPage(page_number, page_count, max_value, min_value, new ApiCallBack2<TemperatureListBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(TemperatureListBean listBean) {
                super.onMsgSuccess(listBean);
                records = listBean.getList();
                // An empty first page leaves the existing adapter and list on screen untouched.
                if (records.size() > 0) {
                    adapter = new TemperatureDetailsAdapter(getActivity(), records);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getTemperatureDataByPage() {
        // Asks for the page after the last one shown; for example, with three pages loaded it
        // requests page 4 with 10 records.
        HdcTemperatureTask.queryTemperatureByPullPage(page_number + 1, page_count, max_value, min_value, new ApiCallBack2<TemperatureListBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull animation once the request finishes, so the list can be pulled
                // again.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(TemperatureListBean listBean) {
                super.onMsgSuccess(listBean);
                List<TemperatureListBean.ListBean> list = listBean.getList();
                // An empty page means there is no more data: a toast shows and the mode becomes
                // DISABLED. Further pulls stay off until initData restores PULL_FROM_END.
                if (list.size() <= 0) {
                    PopupUtil.toast("没有更多数据");
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    // Covers a pull-up made before any first page filled the adapter, for example
                    // when the first page was empty.
                    if (adapter == null) {
                        adapter = new TemperatureDetailsAdapter(getActivity(), new java.util.ArrayList<TemperatureListBean.ListBean>());
                        lv.setAdapter(adapter);
                    }
                    // The page number advances only here, after rows arrive, so a failed request
                    // asks for the same page on the next pull.
                    page_number += 1;
                    adapter.addAll(list);
                    lv.setSelection(list.size() - page_count);               // 定位
                    // Scrolls so the last page_count rows are in view; for example, with 30 rows
                    // it selects position 20.
                    lv.setSelection(adapter.getCount() - page_count);
                }
            }
        });
    }
}
