/*
 * Lets the user pick a hospital from a paged, searchable server list and returns the hospital id
 * and name to the caller as an activity result. Province, city and region filters come from the
 * launching intent, and the typed keyword is kept in keyWord. The adapter's page index drives
 * every request: a search, a retry or a first load resets the adapter, and a pull down sets page
 * 1. A pull up fetches the current page. In getHosp, a page-1 response replaces the rows, and the
 * list mode is then switched so that pulling up is allowed only while pages remain. A header row
 * returns an empty id with a fixed "no limit" name.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.HospitalListAdapter;
import com.valdevia.internet.patient.bean.HospitalModel;
import com.valdevia.internet.patient.net.DoctorTask;

import java.util.List;

public class HospitalListActivity extends BaseTitleActivity {
    /**
     * Result extra keys; the caller reads the chosen hospital id and name under these names.
     */
    public static final String EXTRA_HOSPITAL_ID = "hospital_id";

    public static final String EXTRA_HOSPITAL_NAME = "hospital_name";

    private ClearEditText etSearchKey;

    private TextView tv_no_limit;

    private MyPullToRefreshListView listview;

    private HospitalListAdapter adapter;

    private String provinceId;
    private String cityId;
    private String regionId;

    private String keyWord;
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list);
    }

    private void loadParams() {
        accountId = UserDao.getUserId();
        // Missing filters become empty strings, so the request never carries null for them.
        provinceId = StringUtils.nullStrToEmpty(getIntent().getStringExtra("provinceId"));
        cityId = StringUtils.nullStrToEmpty(getIntent().getStringExtra("cityId"));
        regionId = StringUtils.nullStrToEmpty(getIntent().getStringExtra("regionId"));
    }

    @Override
    public void initView() {
        super.initView();

        loadParams();

        setTopTxt("医院列表");

        tv_no_limit = (TextView) findViewById(R.id.tv_no_limit);
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
        LinearLayout llLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_no_limit, null, false);
        // The header's own text view replaces the one found above, so the click listener set later
        // goes to the header row.
        tv_no_limit = (TextView) llLayout.findViewById(R.id.tv_no_limit);
        // Adding the header shifts list positions, which is why the item click handler goes by row
        // id and skips negative ids.
        listview.getRefreshableView().addHeaderView(llLayout, null, true);

        etSearchKey = (ClearEditText) findViewById(R.id.et_search_key);
        etSearchKey.setHint("按照医院关键词搜索");
    }

    @Override
    public void initListener() {
        super.initListener();

        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only stores the keyword; the list is reloaded when the search key is pressed, or
                // on a later refresh.
                keyWord = etSearchKey.getText().toString().trim();
            }
        });
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Paging is enabled again because an earlier search may have switched it off
                    // after reaching the last page.
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                    adapter.reset();
                    getHosp();
                }
                // Returns true for every editor action, so the keyboard's default handling never
                // runs here.
                return true;
            }
        });

        tv_no_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty id with the fixed name is the result that means no hospital filter.
                intent.putExtra(EXTRA_HOSPITAL_ID, "");
                intent.putExtra(EXTRA_HOSPITAL_NAME, "不限");
                HospitalListActivity.this.setResult(RESULT_OK, intent);
                HospitalListActivity.this.onBackPressed();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id < 0)
                    return;
                // The row id is used as the index into the adapter's data, skipping the header.
                HospitalModel map = (HospitalModel) adapter.getItem((int) id);
                Intent result = new Intent();
                result.putExtra(EXTRA_HOSPITAL_ID, map.getHospId());
                result.putExtra(EXTRA_HOSPITAL_NAME, map.getHospName());
                HospitalListActivity.this.setResult(RESULT_OK, result);
                HospitalListActivity.this.onBackPressed();
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index is reset here; the old rows stay visible until the page-1
                // response clears them in onMsgSuccess.
                adapter.setPageIndex(1);
                getHosp();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads whatever page the adapter currently points to, appending to the rows
                // already shown.
                getHosp();
            }
        });

        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getHosp();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HospitalListActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every return path goes through here, so each exit, with or without a result, uses the
        // same slide-out animation.
        overridePendingTransition(R.anim.anim_sticky, R.anim.slide_out_up_activity);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new HospitalListAdapter();
        // The request in getHosp also asks for 20 rows, so the two values must be kept equal when
        // either changes.
        adapter.setPageSize(20);
        listview.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Each full reload starts from an empty adapter.
        adapter.reset();
        getHosp();
    }

    private void getHosp() {
        DoctorTask.getHospList(provinceId, cityId, regionId, keyWord, accountId, adapter.getPageIndex(), 20, new ApiCallBack2<List<HospitalModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading view is shown only for an empty list, so paging keeps the
                // current rows on screen.
                if (adapter.getCount() == 0) {
                    listview.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull indicator whatever the outcome, so the list can be pulled again.
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<HospitalModel> hospitalModels) {
                super.onMsgSuccess(hospitalModels);
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // On page 1 the old rows are cleared only now, when fresh data has arrived.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(hospitalModels);
                // Once every page is loaded, only pull-down stays enabled, so no request is made
                // past the last page.
                if (adapter.isAllLoaded()) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HospitalModel>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page ends paging; if page 1 is empty and nothing else is left, the
                // no-data view is shown.
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    listview.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_search), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The full error view is used only when nothing is shown yet; otherwise a toast
                // keeps the loaded rows visible.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Same rule as for server failures: a network error view for an empty list, a
                // toast when rows already exist.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }

        });
    }
}
