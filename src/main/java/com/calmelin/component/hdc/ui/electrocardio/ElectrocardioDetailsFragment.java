/*
 * Shows the user's heart-rate records as a pull-to-refresh list that loads ten records per page.
 * When the view is built, the "normal" low and high heart-rate values are read from the app config
 * and stored in fields, and every query sends them along. Each start and resume asks for page 1
 * and replaces the list. Each pull up from the bottom asks for the next page and appends it. The
 * page counter and the adapter are shared by both paths.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.ElectrocardioDetailsAdapter;
import com.calmelin.component.hdc.bean.HeartRateListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 心电
 */
public class ElectrocardioDetailsFragment extends BaseFragment {
    private ListView lv;
    private MyPullToRefreshListView plv;
    /**
     * Number of the last page loaded into the list. It starts at 1 and is reset to 1 by each
     * non-empty first-page load.
     */
    private int page_number = 1;
    private final int page_count = 10;
    private List<HeartRateListBean.ListBean> records;
    private ElectrocardioDetailsAdapter adapter;
    /**
     * These stay empty strings when the config has no matching entry, and are sent to the server
     * as they are.
     */
    private String max_value = "";
    private String min_value = "";

    @Override
    public void onStart() {
        super.onStart();
        requestDataFromNet();
    }

    @Override
    public int getLayoutId() {
        return R.layout.electrocardio_details_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        initdata();
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_electrocardio_details);

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Left empty because the list is only ever set to pull from the end, so this is not
            // triggered.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The query asks for the page after the last loaded one; the page number only
                // advances once that page arrives.
                getHeartRateDataByPage();
            }
        });

        this.plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();
        // Read the "normal" heart rate range from the app config
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean item : ComponentDao.getAppConfigInfo().getItems()) {
                // Only the config group whose sort value is "5" is searched for the heart-rate
                // entry.
                if ("5".equals(item.getSort())) {

                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItem : item.getSubItems()) {
                        if ("心率".equals(subItem.getName())) {
                            Logger.d("---" + subItem.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value : subItem.getValues()) {

                                if ("正常".equals(value.getName())) {
                                    // If several entries are named "正常", the last one wins,
                                    // because later ones overwrite these fields.
                                    min_value = value.getLow_value();
                                    max_value = value.getHigh_value();
                                } else if ("稍快".equals(value.getName())) {

                                }
                            }
                        }
                    }
                }
            }
        }

        super.initView(view);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // This runs on each onStart, and onResume calls initdata again, so a normal start sends
        // two first-page requests.
        initdata();
    }

    //默认第一次加载数据
    private void initdata() {
        // Page 1 is requested explicitly rather than page_number, so this always rebuilds the list
        // from the start.
        HdcEletrocridoTask.queryHeartRateByPage(1, page_count, max_value, min_value, new ApiCallBack2<HeartRateListBean>(this) {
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
            public void onMsgSuccess(HeartRateListBean result) {
                super.onMsgSuccess(result);
                records = result.getList();
                // An empty first page leaves the adapter, the mode and page_number as they were.
                if (records.size() > 0) {
                    page_number = 1;
                    // Turns pulling back on after an empty next page has disabled it.
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    adapter = new ElectrocardioDetailsAdapter(getActivity(), records);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //上拉刷新
    private void getHeartRateDataByPage() {
        HdcEletrocridoTask.queryHeartRateByPullPage(page_number + 1, page_count, max_value, min_value, new ApiCallBack2<HeartRateListBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull-to-refresh indicator started by the pull-up gesture.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(HeartRateListBean result) {
                super.onMsgSuccess(result);
                List<HeartRateListBean.ListBean> list = result.getList();
                if (list.size() <= 0) {
                    PopupUtil.toast("没有更多数据");
                    // An empty page switches pulling off; the next first-page load switches it back on.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                // The counter only moves on a non-empty page, so a repeated pull asks for the same
                // page again.
                page_number++;
                // The adapter is still null if no first page with data has loaded yet.
                if (adapter == null) {
                    adapter = new ElectrocardioDetailsAdapter(getActivity(), new java.util.ArrayList<HeartRateListBean.ListBean>());
                    lv.setAdapter(adapter);
                }
                adapter.addAll(list);
                lv.setSelection(list.size() - page_count);
                // This overrides the selection from the previous line. With 20 rows and page_count
                // 10, it selects position 10, which is the first row of the page just added when
                // that page is full.
                lv.setSelection(adapter.getCount() - page_count);
            }
        });
    }


}
