/*
 * Lists the logged-in patient's visitors, fetched through RegisterTask, and reloads them on
 * pull-down or whenever a detail screen it opened with request code 1523 returns RESULT_OK. The
 * add button opens the detail screen in add mode, and an adapter callback opens a tapped entry in
 * view/edit mode. When started with isselect, tapping a row instead returns that visitor to the
 * caller and closes. datalist holds the latest server list for the add-button checks, and the
 * adapter holds the same items for display.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.listener.AdapterListener;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.VisitorlistAdapter;
import com.ixdavex.regReslib.bean.VisitorBean;
import com.ixdavex.regReslib.net.RegisterTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class VisitorsActivity extends BaseTitleActivity implements View.OnClickListener {
    protected PullToRefreshScrollView regPullsv;
    protected NoScrollListView regLv;
    protected FrameLayout regFlBtn;
    private List<VisitorBean> datalist;
    VisitorlistAdapter visitorlistAdapter;
    /**
     * Select mode, read from the intent in initData. When true, a row tap returns the visitor
     * instead of doing nothing.
     */
    boolean isselect = false;

    public static void startAct(Activity activity, int code, boolean isselect) {
        Intent intent = new Intent(activity, VisitorsActivity.class);
        intent.putExtra("isselect", isselect);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1523 is the request code used for both add and edit, so any change saved on the detail
        // screen triggers a fresh fetch.
        if (requestCode == 1523 && resultCode == RESULT_OK) {
            requestDataFromNet();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_activity_visitor_list);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reg_fl_btn) {//添加就诊人
            // No add is allowed until a list exists. A list size of exactly 10 is rejected with a
            // toast.
            if (datalist == null) {
                return;
            }
            if (datalist.size() == 10) {
                PopupUtil.toast("您添加的就诊人已达上限");
                return;
            }
            // Mode 0 with no record. Passing size == 0 marks the new visitor as default when it
            // will be the only one.
            VisitorDetailActivity.startAct(this, 1523, 0, null, datalist.size() == 0);
        }
        super.onClick(v);
    }

    @Override
    public void initView() {
        super.initView();
        regLv = findViewById(R.id.reg_lv);
        regFlBtn = findViewById(R.id.reg_fl_btn);
        regFlBtn.setOnClickListener(this);
        regPullsv = findViewById(R.id.reg_pullsv);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        regPullsv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setTopTxt("就诊人");
        datalist = new ArrayList<>();
    }

    @Override
    public void initListener() {
        super.initListener();
        regLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isselect) {
                    Intent intent = new Intent();
                    // The chosen visitor goes back under the same "VisitorBean" key that the
                    // detail screen reads.
                    intent.putExtra("VisitorBean", visitorlistAdapter.getItemAt(id));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        regPullsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        isselect = getIntent().getBooleanExtra("isselect", false);
        visitorlistAdapter = new VisitorlistAdapter(this);
        regLv.setAdapter(visitorlistAdapter);
        visitorlistAdapter.setAdapterListener(new AdapterListener() {
            @Override
            public void onClick(int position) {
                // This path is separate from the row click, and it opens the detail screen in mode
                // 1 for the entry at that position.
                VisitorDetailActivity.startAct(VisitorsActivity.this, 1523, 1, visitorlistAdapter.getItemAt(position), false);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        RegisterTask.getRelPatientList(UserDao.getPatientId(), new ApiCallBack2<List<VisitorBean>>(this) {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<VisitorBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty or null result clears both lists, so the add button then sees size 0
                // and makes the next visitor the default.
                visitorlistAdapter.clear();
                datalist.clear();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(List<VisitorBean> list) {
                super.onMsgSuccess(list);
                // datalist is replaced by the server list rather than copied into, and the adapter
                // is cleared before refilling so no duplicates build up.
                datalist = list;
                visitorlistAdapter.clear();
                visitorlistAdapter.addAll(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // The refresh indicator stops here, in onFinish, so it ends on success and on
                // failure alike.
                regPullsv.onRefreshComplete();
            }
        });
    }

}
