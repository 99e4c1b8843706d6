/*
 * Shows a paged list of weight records in a pull-to-refresh list, filtered by a range read once
 * from the app config. Each resume reloads page 1 and replaces the adapter. Each pull from the
 * bottom appends the next page to the same adapter. Both requests share page_number, which only a
 * non-empty pull-up result advances. A pull-up that returns no rows turns pulling off until a
 * page-1 load with rows turns it back on.
 */
package com.calmelin.component.hdc.ui.weight;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.WeightDetailsAdapter;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.WeightListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class WeightDetailsFragment extends BaseFragment {
    private MyPullToRefreshListView plv;
    private ListView lv;
    /**
     * Last page already shown; reset to 1 on every resume.
     */
    private int page_number = 1;
    private final int page_count =10;
    private WeightDetailsAdapter adapter;
    private List<WeightListBean.ListBean> records;
    /**
     * Both bounds stay empty unless initView finds the matching config entry; they go out
     * unchanged with every query.
     */
    private String max_value="";
    private String min_value="";
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the list is rebuilt from page 1 each time.
        requestDataFromNet();
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.weight_details_fragment;
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_weight_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested and the page number is raised once it arrives, so the
                // first pull-up asks for page 2.
                getWeightDataByPage();
            }
        });
        // Only pulling from the end is enabled; the pull-down handler does nothing.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();
        super.initView(view);
        // Walks the config: within items sorted "6", under the sub-item named "BMI指数", the value
        // named "正常" gives the low and high bounds; if several match, the last one wins.
        if (ComponentDao.getAppConfigInfo().getItems().size()>0){
            for (QueryAppConfigBean.ItemsBean difference:ComponentDao.getAppConfigInfo().getItems()){
                if("6".equals(difference.getSort())){
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean levelsBean:difference.getSubItems()) {
                        if ("BMI指数".equals(levelsBean.getName())){
                            Logger.d("---"+levelsBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean status : levelsBean.getValues()) {
                                if ("正常".equals(status.getName())){
                                    min_value = status.getLow_value();
                                    max_value = status.getHigh_value();
                                }else if ("过重".equals(status.getName())){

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
        // Starting again at 1 makes later pull-ups continue from page 2 rather than from where the
        // old list ended.
        page_number = 1;
        initdata();
    }

    private void initdata() {
        ApiCallBack2<WeightListBean> callback2 = new ApiCallBack2<WeightListBean>(this) {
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
            public void onMsgSuccess(WeightListBean response) {
                super.onMsgSuccess(response);
                records = response.getList();
                // An empty first page leaves the previous adapter and rows on screen.
                if (records.size()>0) {
                    // Turns pulling back on in case an earlier empty pull-up disabled it.
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    adapter = new WeightDetailsAdapter(getActivity(), records);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }


        };
        HdcWeightTask.queryWeightByPage(page_number, page_count,max_value,min_value, callback2);
    }
    private void getWeightDataByPage() {
        ApiCallBack2<WeightListBean> callBack2 = new ApiCallBack2<WeightListBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull indicator here in onFinish, after the result has been handled.
                plv.onRefreshComplete();
            }
            @Override
            public void onMsgSuccess(WeightListBean response) {
                super.onMsgSuccess(response);
                List<WeightListBean.ListBean> page = response.getList();
                // An empty page means the end was reached, so further pulls are disabled.
                if (page.size() <= 0) {
                    PopupUtil.toast("没有更多数据");
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    // Advanced only after rows arrive, so a failed or empty request asks for the
                    // same page again next time.
                    page_number ++;
                    // The adapter is still null when the first page came back empty.
                    if (adapter == null) {
                        adapter = new WeightDetailsAdapter(getActivity(), new java.util.ArrayList<WeightListBean.ListBean>());
                        lv.setAdapter(adapter);
                    }
                    adapter.addAll(page);
                    lv.setSelection(page.size() - page_count);
                    // Overrides the previous call; with 20 rows now and page_count 10, it selects
                    // position 10, the first row of a full new page.
                    lv.setSelection(adapter.getCount() - page_count);
                }
            }
        };
        // Asks for the page after the last one shown; page_count fixes the size at 10 rows.
        HdcWeightTask.queryWeightByPullPage(page_number + 1, page_count,max_value,min_value, callBack2);
    }
}
