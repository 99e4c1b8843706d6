/*
 * Shows a user's blood-oxygen records as a paged list that loads more rows when pulled from the
 * bottom. initView reads a low and high bound from the app configuration into max_value and
 * min_value, and both queries send those bounds with each request. initData always reloads page 1
 * and rebuilds the adapter. Each pull-up goes through getBloodOxygenDataByPage, which asks for the
 * next page and appends it. page_number, the adapter and the list mode are shared by the two
 * paths, so a reload restarts paging from the first page.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.BloodOxygenDetailsAdapter;
import com.calmelin.component.hdc.bean.OxygenListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class BloodOxygenDetailsFragment extends BaseFragment
{
    private MyPullToRefreshListView plv;
    private ListView lv;
    /**
     * Last page loaded, counting from 1; set back to 1 by initData and raised only when a pull-up
     * returns rows.
     */
    private int page_number = 1;
    /**
     * Page size sent with every request; also used to place the list selection after an append.
     */
    private final int page_count = 10;
    /**
     * Rows of the latest first page; the adapter built in initData is given this list.
     */
    private List<OxygenListBean.ListBean> records;
    private BloodOxygenDetailsAdapter adapter;

    /**
     * High and low values of the 正常 entry under the 血氧 sub-item; both queries pass them unchanged.
     */
    private String max_value = "";
    private String min_value = "";

    @Override
    public void onStart()
    {
        super.onStart();
        // initData also runs from onResume, so the first page is requested on both start and
        // resume.
        requestDataFromNet();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initData();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.bloodoxygen_details_fragment;
    }

    @Override
    public void initView(View view)
    {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_bloodoxygen_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The request asks for the page after page_number, which is raised only once that
                // page arrives; initData resets it to the first page.
                getBloodOxygenDataByPage();
            }
        });
        // Only pulling from the end is enabled, so onPullUpToRefresh is the only refresh callback
        // that fires.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();

        // Only items whose sort is "4" are searched; if several 正常 values match, the last one
        // wins, because each match overwrites both bounds.
        if(ComponentDao.getAppConfigInfo().getItems().size()>0){
            for(QueryAppConfigBean.ItemsBean items:ComponentDao.getAppConfigInfo().getItems()){
                if("4".equals(items.getSort())){
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subItem:items.getSubItems()){
                        //根据名称取出血氧
                        if("血氧".equals(subItem.getName())){
                            Logger.d("---"+subItem.getName());
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value: subItem.getValues()){
                                if("正常".equals(value.getName())){
                                    max_value = value.getHigh_value();
                                    min_value = value.getLow_value();
                                }
                                else if("偏高".equals(value.getName())){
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
    public void requestDataFromNet()
    {
        super.requestDataFromNet();
        this.initData();
    }

    @Override
    public void initData()
    {
        page_number = 1;
        // A non-empty first page replaces any earlier adapter, which drops rows appended by
        // pull-ups. It also turns pulling back on after an empty pull-up has disabled it. An empty
        // first page leaves the old adapter and mode as they were.
        HdcBloodOxygenTask.queryOxygenByPage(page_number, page_count,max_value,min_value, new ApiCallBack2<OxygenListBean>(this)
        {
            @Override
            public void onStart()
            {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(OxygenListBean result)
            {
                super.onMsgSuccess(result);
                records = result.getList();
                if (records.size() > 0){
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    adapter = new BloodOxygenDetailsAdapter(getActivity(), records);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * 请求刷新数据
     */
    private void getBloodOxygenDataByPage()
    {
        // Asks for the page after the last one loaded. After initData, page_number is 1, so this
        // requests page 2; if rows come back it becomes 2, and the next pull asks for page 3.
        HdcBloodOxygenTask.queryOxygenByPullPage(page_number + 1, page_count,max_value,min_value, new ApiCallBack2<OxygenListBean>(this)
        {
            @Override
            public void onStart()
            {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                hideWaitDialog();
                // Releases the pull indicator once the request has finished.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(OxygenListBean result)
            {
                super.onMsgSuccess(result);
                List<OxygenListBean.ListBean> oxygenBeanList = result.getList();
                if (oxygenBeanList.size() > 0)
                {
                    ++page_number;
                    // The adapter is still null if the first page came back empty; an empty
                    // adapter gives the new rows a place to go.
                    if (adapter == null)
                    {
                        adapter = new BloodOxygenDetailsAdapter(getActivity(), new java.util.ArrayList<OxygenListBean.ListBean>());
                        lv.setAdapter(adapter);
                    }
                    adapter.addAll(oxygenBeanList);
                    lv.setSelection(oxygenBeanList.size() - page_count);
                    // Selects the row page_count rows above the end. With 25 rows after the
                    // append, row 15 is selected.
                    lv.setSelection(adapter.getCount() - page_count);
                }
                else
                {
                    PopupUtil.toast("没有更多数据");
                    // Pull-up stays off until initData gets a non-empty first page and sets
                    // PULL_FROM_END again.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

        });
    }
}
