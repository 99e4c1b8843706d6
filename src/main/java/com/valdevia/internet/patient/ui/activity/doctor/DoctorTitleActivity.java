/*
 * Lets the user pick a doctor title from a list loaded in one request and hands the choice back to
 * the calling screen. Each load (the initial request, a pull-down or the retry button) calls
 * getTitleList, which clears the adapter and refills it on success. A "no limit" entry with an
 * empty id is put at the top of the list. Tapping a row puts the title id and name into the
 * activity result under the two EXTRA keys, then closes the screen with a custom exit animation.
 */
package com.valdevia.internet.patient.ui.activity.doctor;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.DoctorTitleAdapter;
import com.valdevia.internet.patient.bean.DoctorTitleBean;
import com.valdevia.internet.patient.net.DoctorTask;

import java.util.List;

public class DoctorTitleActivity extends BaseTitleActivity {
    private MyPullToRefreshListView listview;
    private DoctorTitleAdapter adapter;

    /**
     * Intent extra keys under which the chosen title is returned through setResult; callers read
     * the result with these same names.
     */
    public static final String EXTRA_TITLE_ID = "doctor_title_id";
    public static final String EXTRA_TITLE_NAME = "doctor_title_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the department list, so the search bar from that layout is hidden
        // in initView.
        setContentView(R.layout.activity_department_list);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("职称列表");
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
        // Only pull-down is enabled because the whole list arrives in one response and there is no
        // next page to fetch.
        listview.setMode(Mode.PULL_FROM_START);

        findViewById(R.id.ll_search).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id, such as list header rows, are ignored; the id, not the
                // position, is then used as the index into the adapter.
                if (id < 0) return;

                DoctorTitleBean object = (DoctorTitleBean) adapter.getItem((int) id);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TITLE_ID, object.getTitleId());
                intent.putExtra(EXTRA_TITLE_NAME, object.getTitleName());
                // The result must be set before the activity finishes, or the caller would not
                // receive the chosen title.
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }
        });
        listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTitleList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reloads the same full list; it is not reachable while the mode stays
                // PULL_FROM_START.
                getTitleList();
            }
        });
        listview.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button empties the adapter first so the error state does not leave old
                // rows behind the reload.
                adapter.reset();
                getTitleList();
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
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden right after super.onBackPressed so that this exit uses the
        // sticky and slide-out-up animations; every close path goes through here.
        overridePendingTransition(R.anim.anim_sticky, R.anim.slide_out_up_activity);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new DoctorTitleAdapter();
        adapter.setPageSize(20);
        listview.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getTitleList();
    }

    private void getTitleList() {
        DoctorTask.getDoctorTitles(new ApiCallBack2<List<DoctorTitleBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                listview.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<DoctorTitleBean> result) {
                super.onMsgSuccess(result);
                // Inserts the "no limit" entry with an empty id at index 0, so it always appears
                // first. For example, 5 titles from the server become 6 rows, and the first row
                // returns an empty id. This needs the callback's list to accept add.
                result.add(0, new DoctorTitleBean("", "不限"));
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // The adapter is reset before addAll, so a refresh replaces the rows instead of
                // adding to them.
                adapter.reset();
                adapter.addAll(result);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DoctorTitleBean>> result) {
                super.onResultNullOrEmptyList(result);
                // Errors and empty results fall back to pull-down only, so the user can retry by
                // pulling the list down.
                listview.setMode(Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.NODATA, "抱歉，暂时没有符合的科室", R.drawable.icon_app_nodata);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                listview.setMode(Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);
                listview.setMode(Mode.PULL_FROM_START);
                listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
            }
        });
    }
}
