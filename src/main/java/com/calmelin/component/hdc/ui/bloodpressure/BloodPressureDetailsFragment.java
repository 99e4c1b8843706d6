/*
 * Shows a paged list of blood pressure records, ten per page, filtered by normal-range thresholds
 * taken from the app config. initView reads the systolic and diastolic normal high and low values
 * from the cached app config into four fields, and both queries send them. initData loads the
 * first page and is reached from onStart, through requestDataFromNet, and directly from onResume.
 * Pull-up loads the next page, appends it to the adapter and moves page_number forward. Each query
 * shows a wait dialog while it runs.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.BloodPressureDetailsAdapter;
import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 描    述 : 血压数据详情列表
 */

public class BloodPressureDetailsFragment extends BaseFragment {

    /**
     * The last page loaded. The first-page query in initData resets it, and the pull-up paging
     * requests the page after it. It is raised only after a pull-up page arrives.
     */
    private int page_number = 1;//第几页
    private final int page_count = 10;//每页几个数据
    private ListView lv;
    private MyPullToRefreshListView plv;
    /**
     * Set from each initData result, and handed to a new adapter only when it is non-empty.
     */
    private List<BloodPressureListBean.ListBean> records;
    private BloodPressureDetailsAdapter adapter;
    /**
     * All four thresholds stay empty strings unless initView finds a matching normal-range entry,
     * and both queries send them as they are.
     */
    private String sysmax_value = "";//收缩压阈值最高值
    private String sysmin_value = "";//收缩压阈值最低值
    private String diamax_value = "";//舒张压阈值最高值
    private String diamin_value = "";//舒张压阈值最低值

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both end in initData, so a fresh start sends the first-page query
        // twice.
        requestDataFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bloodpressure_details_fragment;
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_bloodpressure_details);
        // Only pull-up does work here; pull-down is not offered because the mode set below is
        // pull-from-end.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getBloodPressureDataByPage();
            }
        });
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();
        // Looks for the config item whose sort is "1", then for its sub items named diastolic
        // (舒张压) and systolic (收缩压). Within each it takes the high and low of the value named
        // normal (正常). If several entries match, the last one seen wins.
        List<QueryAppConfigBean.ItemsBean> appData = ComponentDao.getAppConfigInfo().getItems();
        if (appData.size() > 0) {

            for (QueryAppConfigBean.ItemsBean appConfig : appData) {

                if ("1".equals(appConfig.getSort())) {
                    List<QueryAppConfigBean.ItemsBean.SubItemsBean> sub_items = appConfig.getSubItems();

                    for (QueryAppConfigBean.ItemsBean.SubItemsBean sub_item : sub_items) {

                        if ("舒张压".equals(sub_item.getName())) {
                            Logger.d("---" + sub_item.getName());
                            List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> values = sub_item.getValues();
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value : values) {
                                if ("正常".equals(value.getName())) {
                                    diamax_value = value.getHigh_value();//舒张压阈值最高值
                                    diamin_value = value.getLow_value();//舒张压阈值最低值
                                } else if("正常高值".equals(value.getName())){
                                    String low_value = value.getLow_value();
                                }

                            }
                        } else if ("收缩压".equals(sub_item.getName())) {
                            // The systolic sub item is also cached in ComponentDao, and the
                            // diastolic config cached there is logged.
                            ComponentDao.setSysBloodPressureConfigInfo(sub_item);
                            Logger.d("---" + sub_item.getName());
                            Logger.d("---取得舒张压" + ComponentDao.getDiaBloodPressureConfigInfo());
                            List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> values = sub_item.getValues();
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value : values) {
                                if ("正常".equals(value.getName())) {
                                    sysmax_value = value.getHigh_value();//收缩压阈值最高值
                                    sysmin_value = value.getLow_value();//收缩压阈值最低值
                                } else if("正常高值".equals(value.getName())){
                                    String low_value = value.getLow_value();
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
        initData();
    }

    @Override
    public void initData() {
        // Always asks for page 1, whatever page_number holds, so a resume reloads the list from
        // the top.
        HdcBloodPressureTask.queryBloodPressureByPage(1, page_count, sysmax_value, sysmin_value, diamax_value, diamin_value, new ApiCallBack2<BloodPressureListBean>(this) {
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
            public void onMsgSuccess(BloodPressureListBean bloodPressureListBean) {
                super.onMsgSuccess(bloodPressureListBean);
                records = bloodPressureListBean.getList();
                // An empty result leaves the adapter, the mode and page_number as they were. A
                // non-empty one rebuilds the adapter and turns pull-up back on, since an earlier
                // end-of-data result may have disabled it.
                if (records.size() > 0) {
                    page_number = 1;
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    adapter = new BloodPressureDetailsAdapter(getActivity(), records);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getBloodPressureDataByPage() {
        // Asks for the page after the last one loaded. page_number advances only when a non-empty
        // page arrives, so after an empty or unsuccessful request the next pull asks for the same
        // page again.
        HdcBloodPressureTask.queryBloodPressureByPullPage(page_number + 1, page_count, sysmax_value, sysmin_value, diamax_value, diamin_value, new ApiCallBack2<BloodPressureListBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull-up indicator once the request finishes.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(BloodPressureListBean bloodPressureListBean) {
                super.onMsgSuccess(bloodPressureListBean);
                List<BloodPressureListBean.ListBean> bloodPress = bloodPressureListBean.getList();
                if (bloodPress.size() <= 0) {
                    PopupUtil.toast("没有更多数据");
                    // With pull disabled, no more paging happens until initData gets a non-empty
                    // first page and sets pull-from-end again.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }

                page_number++;
                // If no first page ever arrived, appended pages go into a fresh, empty adapter.
                if (adapter == null) {
                    adapter = new BloodPressureDetailsAdapter(getActivity(), new java.util.ArrayList<BloodPressureListBean.ListBean>());
                    lv.setAdapter(adapter);
                }
                adapter.addAll(bloodPress);
                lv.setSelection(bloodPress.size() - page_count);
                // This second call sets the final position. With 20 rows after a full page of 10
                // is added, it selects row 20 - 10 = 10, the first row of the page just added.
                lv.setSelection(adapter.getCount() - page_count);
            }
        });
    }
}
