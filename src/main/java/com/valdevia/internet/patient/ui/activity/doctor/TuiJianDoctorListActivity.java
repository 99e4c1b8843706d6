/*
 * Shows a paged list of recommended doctors and opens a doctor's detail screen when a row is
 * tapped. The adapter holds the page index and page size. A first load or a pull-down starts again
 * at page 1, and a pull-up asks for whatever page the adapter currently holds. After each
 * successful page, the list allows pull-up (Mode.BOTH) only while the adapter reports that more
 * data remains. Errors replace the list with an error layout when nothing is loaded yet, and
 * otherwise show a toast and keep the rows.
 */
package com.valdevia.internet.patient.ui.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.TuiJianDoctorListAdapter;
import com.valdevia.internet.patient.bean.StarDoctorBean;
import com.valdevia.internet.patient.net.DoctorTask;

import java.util.List;

/**
 * 推荐医生列表
 */
public class TuiJianDoctorListActivity extends BaseTitleActivity {
    private MyPullToRefreshListView plv;
    private TuiJianDoctorListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulllistview);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("推荐医生");
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        plv.setMode(Mode.PULL_FROM_START);
        // The adapter is created here, not in initData, because the refresh and click listeners
        // and requestDataFromNet all read it.
        adapter = new TuiJianDoctorListAdapter(this);
        plv.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down goes back to page 1 and empties the adapter at once. getCount is
                // then 0 during the request, so a failure shows the full error layout rather than
                // a toast.
                adapter.setPageIndex(1);
                adapter.reset();
                getDoctorList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page from the adapter's current page index without clearing what
                // is already shown.
                getDoctorList();
            }
        });
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, picks the doctor whose id is passed to
                // DoctorDetailActivity.start.
                DoctorDetailActivity.start(TuiJianDoctorListActivity.this, adapter.getItemAt(id).getDoctorId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Every initial request starts from the first page.
        adapter.setPageIndex(1);
        getDoctorList();
    }

    private void getDoctorList() {
        DoctorTask.getTuiJianDoctorList(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<StarDoctorBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading layout appears only for page 1, so a pull-up keeps the existing
                // rows on screen.
                if (1 == adapter.getPageIndex()) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<StarDoctorBean> result) {
                super.onMsgSuccess(result);
                plv.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // Page 1 replaces the list; later pages are added after the rows already held.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);
                // When all items are loaded, pull-up is switched off. Otherwise both directions
                // are allowed so the user can pull up for the next page.
                if (adapter.isAllLoaded()) {
                    plv.setMode(Mode.PULL_FROM_START);
                } else {
                    plv.setMode(Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<StarDoctorBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page turns off pull-up. The no-data view appears only if nothing has
                // been loaded, so an empty later page keeps the earlier rows.
                plv.setMode(Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.error_view_no_data), R.drawable.icon_app_searchnodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // An error layout that covers the list is used only when there are no rows to
                // keep; otherwise a toast reports the failure.
                if (adapter.getCount() == 0) {
                    plv.setMode(Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);
                if (adapter.getCount() == 0) {
                    plv.setMode(Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });
    }
}
