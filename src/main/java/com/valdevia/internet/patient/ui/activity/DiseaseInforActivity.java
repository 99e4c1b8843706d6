/*
 * Shows one disease's detail as a pull-to-refresh list. start() passes diseaseId and sextype as
 * extras, and requestDataFromNet sends both to the self-diagnosis detail request. A success hides
 * any status layout and replaces the adapter's rows with rows built from the answer. An empty
 * answer, a failure message or an error shows a no-data, service-error or network-error layout,
 * but only while the list has no rows, so rows already shown stay visible after a failed refresh.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.DiseaseInforAdapter;
import com.valdevia.internet.patient.bean.DiseaseInfoBean;
import com.valdevia.internet.patient.bean.DiseaseInforAdapterBean;
import com.valdevia.internet.patient.net.AutognosisTask;

/**
 * 疾病详情: the disease's sections as collapsible title/content rows.
 */
public class DiseaseInforActivity extends BaseTitleActivity {
    protected MyPullToRefreshListView plv;
    protected DiseaseInforAdapter adapter;

    public static void start(Activity context, String diseaseId, String sextype) {
        Intent intent = new Intent(context, DiseaseInforActivity.class);
        intent.putExtra("diseaseId", diseaseId);
        intent.putExtra("sextype", sextype);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulllistview);
        setTopTxt("疾病详情");
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        // Only pulling down is enabled, which is why onPullUpToRefresh below has no body.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initData() {
        super.initData();
        // Every callback in requestDataFromNet reads adapter.getCount, so the adapter must exist
        // before any request is made.
        adapter = new DiseaseInforAdapter(this);
        plv.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // The retry button of the status layouts sends the same request as a pull-down.
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataFromNet();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        AutognosisTask.getSelfDiagnosisDiseaseDetail(getIntent().getStringExtra("diseaseId"),
                getIntent().getStringExtra("sextype"), new ApiCallBack2<DiseaseInfoBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The loading layout is shown only on an empty list; when there are rows, they
                // stay on screen while the request runs.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pull-to-refresh indicator is closed here rather than in each outcome, so it
                // is not left spinning after any of them.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(DiseaseInfoBean bean) {
                super.onMsgSuccess(bean);
                plv.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // Clearing first makes each refresh replace the rows rather than add a second copy
                // after them.
                adapter.clear();
                adapter.addAll(DiseaseInforAdapterBean.getDiseaseInforAdapterBeans(bean));
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<DiseaseInfoBean> result) {
                super.onResultNullOrEmptyList(result);
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.NODATA, null, 0);
                }
            }

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                }
            }
        });
    }
}
