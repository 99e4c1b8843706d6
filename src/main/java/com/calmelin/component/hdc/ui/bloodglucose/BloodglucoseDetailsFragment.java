/*
 * Shows blood glucose records as a list that grows ten records at a time. initData loads page 1,
 * and each pull from the end of the list asks for the page after the last one that loaded. The
 * fasting and non-fasting bands from RecordMainActivity.normalBand are read in initView and sent
 * with every request, so initView has to run before the first query. Each successful page is
 * appended to the adapter. A later page that comes back empty turns pulling off, which ends
 * paging.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.BloodglucoseDetailsAdapter;
import com.calmelin.component.hdc.bean.BloodGlucoseListBean;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.ui.RecordMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖数据详情列表：第一页，上拉加载下一页
 */
public class BloodglucoseDetailsFragment extends BaseFragment {
    private MyPullToRefreshListView plv;
    private ListView lv;
    private BloodglucoseDetailsAdapter adapter;
    /**
     * Last page that loaded successfully. It changes only in onMsgSuccess, so a failed request
     * leaves it as it was and the next pull asks for the same page again. Example: with page 3
     * shown, a failed request for page 4 keeps this at 3, and the next pull retries page 4.
     */
    private int page_number = 1;
    private final int page_count = 10;
    private String[] e, nonE;

    @Override
    public int getLayoutId() {
        return R.layout.bloodglucose_details_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_bloodglucose_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                query(page_number + 1);
            }
        });
        // Only pulling from the end is enabled, which is why the pull-down callback above can stay
        // empty.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();
        adapter = new BloodglucoseDetailsAdapter(getActivity(), new ArrayList<BloodGlucoseListBean.ListBean>());
        lv.setAdapter(adapter);
        // Each band is a two-element array. query sends element 1 before element 0 for both bands.
        e = RecordMainActivity.normalBand("2", "空腹");
        nonE = RecordMainActivity.normalBand("2", "非空腹");
    }

    @Override
    public void initData() {
        super.initData();
        query(1);
    }

    private void query(final int page) {
        HdcBloodGlucoseTask.queryBloodSugarByPage(page, page_count, e[1], e[0], nonE[1], nonE[0], new ApiCallBack2<BloodGlucoseListBean>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull indicator once the request has finished, so the list can be
                // pulled again.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(BloodGlucoseListBean bean) {
                super.onMsgSuccess(bean);
                // Set before the empty check, so an empty later page is also recorded as the
                // current page.
                page_number = page;
                List<BloodGlucoseListBean.ListBean> list = bean.getList();
                // An empty first page adds nothing but leaves pulling enabled. Only an empty page
                // after the first shows the toast and disables pulling.
                if (page > 1 && list.isEmpty()) {
                    PopupUtil.toast("没有更多数据");
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
