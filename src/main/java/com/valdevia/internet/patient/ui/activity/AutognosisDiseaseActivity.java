/*
 * Shows the diseases returned for one symptom and sex flag in a pull-to-refresh list, and opens
 * the disease detail page when an entry is tapped. Both values arrive as intent extras and are
 * read again on every request, so the first load, a pull-down and the retry button all send the
 * same query. The callbacks toggle the list's loading state and replace its contents on success.
 * When nothing can be shown, they swap in an empty view for no data, a network error or a service
 * error.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.AutognosisDiseaseAdapter;
import com.valdevia.internet.patient.bean.DiseaseBean;
import com.valdevia.internet.patient.net.AutognosisTask;

import java.util.List;

/**
 * 可能患病(症状疾病)
 */
public class AutognosisDiseaseActivity extends BaseTitleActivity {
    protected String symptomId;
    protected MyPullToRefreshListView plv;
    protected AutognosisDiseaseAdapter diseaseAdapter;

    /**
     * Stores both values as string extras that requestDataFromNet and the item click read back.
     */
    public static void start(Activity context, String symptomId, String sextype) {
        Intent intent = new Intent(context, AutognosisDiseaseActivity.class);
        intent.putExtra("symptomId", symptomId);
        intent.putExtra("sextype", sextype);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulllistview);
        setTopTxt("可能疾病");
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        // Only pull-down is enabled; the pull-up handler does nothing.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        plv.setDividerPadding(10);
    }

    @Override
    public void initData() {
        super.initData();
        diseaseAdapter = new AutognosisDiseaseAdapter(this);
        plv.setAdapter(diseaseAdapter);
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
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are ignored, and the item is looked up by id. The sex
                // flag from this screen's intent is passed on unchanged.
                if (0 > id) return;
                DiseaseInforActivity.start(AutognosisDiseaseActivity.this, diseaseAdapter.getItemAt(id).getDiseaseId(), getIntent().getStringExtra("sextype"));
            }
        });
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
        // Reads the ids from the intent on each call, so refresh and retry repeat exactly the
        // launch query.
        getHealthSelfAppraise(getIntent().getStringExtra("symptomId"), getIntent().getStringExtra("sextype"));
    }

    public void getHealthSelfAppraise(String symptomId, String sextype) {

        AutognosisTask.getHealthSelfAppraise(symptomId, sextype, new ApiCallBack2<List<DiseaseBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // onStart marks the list as loading and onFinish ends the refresh, so the
                // pull-down indicator stops whatever the outcome.
                plv.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<DiseaseBean> diseaseBeen) {
                super.onMsgSuccess(diseaseBeen);
                // Replaces the rows instead of appending to them, so a pull-down refresh does not
                // duplicate entries.
                diseaseAdapter.clear();
                diseaseAdapter.addAll(diseaseBeen);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DiseaseBean>> result) {
                super.onResultNullOrEmptyList(result);
                // After the clear the adapter holds no rows, so an empty result shows the no-data
                // view.
                diseaseAdapter.clear();
                if (diseaseAdapter.getCount() == 0)
                    plv.setShowContent(EmptyModelType.NODATA, null, 0);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // A network error swaps in the error view only when nothing is displayed;
                // otherwise the earlier rows stay visible.
                if (diseaseAdapter.getCount() == 0)
                    plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
            }

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
                // With an empty list, the service-error view is shown and pull-down is set again
                // so the user can retry. With rows present, they stay and only a toast reports the
                // error.
                if (diseaseAdapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }
        });
    }
}
