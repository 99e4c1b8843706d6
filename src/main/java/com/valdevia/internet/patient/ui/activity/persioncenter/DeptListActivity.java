/*
 * Lists first-level departments from a single unpaged request and, when one is tapped, decides
 * which online follow-up screen to open for it. getDeptList fetches the whole list each time and
 * replaces the adapter's contents. goReview asks the server whether the follow-up notice has been
 * read, then uses that flag and a stored certificate id to start one of three activities. Each
 * target receives this activity's own intent extras plus the tapped department's id under
 * "deptId". The shared layout's search bar is hidden because this list has no keyword filter.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.DeptAdapterV2;
import com.valdevia.internet.patient.bean.DeptBeanV2;
import com.valdevia.internet.patient.bean.ReviewIsFirst;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.net.ReviewTask;
import com.valdevia.internet.patient.ui.activity.review.ReviewBindActivity;
import com.valdevia.internet.patient.ui.activity.review.ReviewDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.review.ReviewNoticeActivity;

import java.util.List;

public class DeptListActivity extends BaseTitleActivity {

    private MyPullToRefreshListView listview;
    private DeptAdapterV2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("科室列表");

        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
        // Only pull-down is enabled because the list has no pages.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The layout is shared with the searchable picker, so its search row is hidden here.
        findViewById(R.id.ll_search).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report a negative id; only real department rows reach
                // goReview.
                if (id < 0) {
                    return;
                }

                // The row id doubles as the adapter index, relying on the adapter's ids matching
                // positions.
                DeptBeanV2 data = (DeptBeanV2) adapter.getItem((int) id);
                goReview(data.getHospDeptId());

            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull directions refetch the whole list, since there is no page index to
                // advance.
                getDeptList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDeptList();
            }
        });

        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the adapter before retrying, so the error layout's retry button starts
                // from an empty list.
                adapter.reset();
                getDeptList();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new DeptAdapterV2();
        listview.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        getDeptList();
    }

    private void getDeptList() {
        DoctorTask.getFirstDept(new ApiCallBack2<List<DeptBeanV2>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // Unlike the paged picker, the loading state is shown on every fetch, even when
                // rows are already listed.
                listview.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<DeptBeanV2> departmentModels) {
                super.onMsgSuccess(departmentModels);
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // Each success replaces the full list, so repeated refreshes never duplicate rows.
                adapter.reset();
                adapter.addAll(departmentModels);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DeptBeanV2>> departmentModels) {
                super.onResultNullOrEmptyList(departmentModels);
                // An empty result shows a fixed no-matching-department message with the no-data
                // icon; the adapter is not cleared here.
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.NODATA, "抱歉，暂时没有符合的科室", R.drawable.icon_app_nodata);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Service and network failures replace the list with the matching error layout,
                // whose retry listener is set in initListener.
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
            }
        });
    }

    /**
     * 跳转线上复诊
     *
     * @param deptId 科室Id
     */
    private void goReview(final String deptId) {

        // The choice of target needs the server's follow-up status, so navigation waits for this
        // call; the wait dialog covers it and is closed in onFinish.
        ReviewTask.isFirstRevisit(new ApiCallBack2<ReviewIsFirst>(this) {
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
            public void onMsgSuccess(ReviewIsFirst reviewIsFirst) {
                super.onMsgSuccess(reviewIsFirst);

                // A read flag of "0" sends the user to the notice screen first; any other value
                // goes on to the certificate check.
                if (StringUtils.isEqual("0", reviewIsFirst.getReadFlag())) {
                    Intent toKnow = new Intent(DeptListActivity.this, ReviewNoticeActivity.class);
                    // Copies whatever extras launched this screen, so values the caller supplied
                    // travel on to the next screen alongside deptId.
                    toKnow.putExtras(getIntent());
                    toKnow.putExtra("deptId",deptId);
                    startActivity(toKnow);
                } else {
                    // With a stored certificate id, the user goes straight to the doctor list with
                    // isRight set to false; without one, the binding screen opens instead.
                    if (StringUtils.isNotBlank(UserDao.getCertificateId())) {

                        Intent toSearch = new Intent(DeptListActivity.this, ReviewDoctorListActivity.class);
                        toSearch.putExtras(getIntent());
                        toSearch.putExtra("isRight", false);
                        toSearch.putExtra("deptId",deptId);
                        startActivity(toSearch);
                    } else {
                        Intent yibao = new Intent(DeptListActivity.this, ReviewBindActivity.class);
                        yibao.putExtras(getIntent());
                        yibao.putExtra("deptId",deptId);
                        startActivity(yibao);
                    }
                }
            }
        });
    }
}
