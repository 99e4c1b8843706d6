/*
 * Search screen for health news: the user types a keyword and the screen either shows past
 * keywords or pages through matching news fetched from the server. The base activity's initView,
 * initListener and initData hooks do the setup, and every listener relies on the two adapters that
 * initData creates. A keyboard search saves the keyword and a history tap does not, but both hide
 * the history panel, reset the news adapter to page 1 and call getdata. The getdata callback
 * replaces or appends a page and switches the pull-to-refresh mode. The news adapter holds the
 * paging state that every path reads and changes.
 */
package com.valdevia.internet.patient.ui.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseNoTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.KeywordUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.HealthNewsAdapter;
import com.valdevia.internet.patient.adapter.HealthNewsSearchKeywordAdapter;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.bean.HealthNewsBean;
import com.valdevia.internet.patient.dao.HealthNewsSearchDao;
import com.valdevia.internet.patient.net.NewsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯搜索
 */
public class NewsSearchActivity extends BaseNoTitleActivity implements View.OnClickListener {

    /**
     * Result list; besides rows it shows the loading, empty and error views through
     * setShowContent.
     */
    private MyPullToRefreshListView listviewPull;
    private ClearEditText etSearch;
    private TextView tvCancel;
    private ListView list;
    /**
     * Keyword panel; wherever its visibility changes, the result list is set to the opposite
     * state.
     */
    private LinearLayout llSearchHistory;

    /**
     * Holds the result rows and the paging state: page index, page size and whether everything has
     * loaded.
     */
    private HealthNewsAdapter adapter;
    private HealthNewsSearchKeywordAdapter searchKeywordAdapter;

    /**
     * Never filled in this class, so passing it to addPageSync leaves the result list with no
     * rows.
     */
    private final List<HealthNewsBean> lists = new ArrayList<>();

    /**
     * Category id read from the launching intent and sent as the first argument of every news
     * query; it is null when the extra is absent.
     */
    private String informationTypeId;
    private ImageView ivDelete;

    /**
     * Launches the search screen; the id given here becomes informationTypeId for all queries.
     */
    public static void start(Context context, String informationTypeId) {
        Intent intent = new Intent(context, NewsSearchActivity.class);
        intent.putExtra("informationTypeId", informationTypeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news_search);
    }

    @Override
    public void initView() {
        super.initView();

        // Read first so the field is set before any query can run.
        informationTypeId = getIntent().getStringExtra("informationTypeId");

        listviewPull = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);

        ivDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        list = (ListView) findViewById(R.id.list);
        llSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);
    }

    @Override
    public void initListener() {
        super.initListener();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whenever the trimmed text turns blank, for example after the clear icon or
                // deleting the last character, the results are emptied; the history panel only
                // returns on a blank search action.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.reset();
                    adapter.addPageSync(lists);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard's search key is the only place that starts a typed search.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input makes no request; it shows a toast and the saved keywords
                    // instead.
                    if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                        showToast("请输入搜索内容");
                        /*显示数据*/
                        showHistoryKeywords();
                    } else {
                        // The keyword is stored before the request, so it is saved even if the
                        // search then fails.
                        HealthNewsSearchDao.setHistoryData(etSearch.getText().toString().trim());
                        llSearchHistory.setVisibility(View.GONE);
                        listviewPull.setVisibility(View.VISIBLE);
                        // Clearing and going back to page 1 stops rows from the previous keyword
                        // mixing with the new results.
                        adapter.clear();
                        adapter.setPageIndex(1);
                        getdata();
                    }

                }
                // Returning true consumes every editor action, not only search, so the keyboard's
                // default handling never runs here.
                return true;
            }
        });
        // Pull-down restarts at page 1; pull-up requests whatever page index the adapter currently
        // holds.
        listviewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(1);
                getdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getdata();
            }
        });
        listviewPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the row id as the adapter index; negative ids, which list views give to
                // header and footer rows, are ignored.
                if (l >= 0) {
                    HealthNewsBean newsBean = (HealthNewsBean) adapter.getItem((int) l);
                    // Content type 1 opens the detail page built from NEWS_DETAIL_URL plus the
                    // content id; every other type opens the item's own link URL.
                    if (newsBean.getConType() == 1) {
                        NewsDetailActivity.start(NewsSearchActivity.this, newsBean.getConId(), BYConstans.NEWS_DETAIL_URL + newsBean.getConId());
                    } else {
                        NewsDetailActivity.start(NewsSearchActivity.this, newsBean.getConId(), newsBean.getConLinkUrl());
                    }
                }
            }
        });
        // The retry button on the empty or error view reloads from page 1 with the current text.
        listviewPull.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setPageIndex(1);
                getdata();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (l >= 0) {
                    String keyword = (String) searchKeywordAdapter.getItem((int) l);
                    // setText fires onTextChanged, but the keyword is not blank, so the results
                    // are not reset there; this path does not save the keyword again.
                    etSearch.setText(keyword);
                    llSearchHistory.setVisibility(View.GONE);
                    listviewPull.setVisibility(View.VISIBLE);
                    adapter.clear();
                    adapter.setPageIndex(1);
                    getdata();
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        adapter = new HealthNewsAdapter(this);
        listviewPull.setAdapter(adapter);
        // Both pull directions are allowed until a response shows that no more pages remain.
        listviewPull.setMode(PullToRefreshBase.Mode.BOTH);

        searchKeywordAdapter = new HealthNewsSearchKeywordAdapter(this);
        list.setAdapter(searchKeywordAdapter);
        // On open, this shows either the saved keywords or the "no searches yet" empty view.
        showHistoryKeywords();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Only resets paging; nothing is fetched until the user searches.
        adapter.setPageIndex(1);
    }

    private void getdata() {
        // Sends the trimmed box text with the adapter's current page index and size; the second
        // argument is always an empty string.
        NewsTask.getNewsList(informationTypeId, "", etSearch.getText().toString().trim(), adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<HealthNewsBean>>(NewsSearchActivity.this) {
            @Override
            public void onMsgSuccess(List<HealthNewsBean> list) {
                super.onMsgSuccess(list);
                listviewPull.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // Page 1 replaces the rows; later pages are appended by addPageSync.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(list);
                // When the adapter reports that all items are loaded, only pull-down stays active,
                // so no further page is requested.
                if (adapter.isAllLoaded()) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
                }


            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-list loading view appears only when nothing is shown yet; with rows
                // present, the pull spinner is enough.
                if (adapter.getCount() == 0) {
                    listviewPull.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Stops the pull spinner on every outcome, since onFinish runs after success and
                // failure alike.
                listviewPull.onRefreshComplete();

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HealthNewsBean>> result) {
                super.onResultNullOrEmptyList(result);

                // For an empty page 1 the old rows are dropped; for a later page the loaded rows
                // stay and only pull-up is disabled.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    // Searching "abc" with no rows shows the message built around "abc", passed
                    // with the theme color and the raw box text to KeywordUtil.matcherSearchTitle.
                    listviewPull.setShowContent(EmptyModelType.NODATA, KeywordUtil.matcherSearchTitle(getResources().getColor(R.color.theme), "您输入的 " + etSearch.getText().toString() + " 没有内容\n小易推荐您试试其他文字~", etSearch.getText().toString()), R.drawable.health_news_search_result);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);

                // With no rows, the failure replaces the list with the service error view;
                // otherwise a toast keeps the loaded rows visible.
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }


            @Override
            public void onError2(MyException myException) {
                super.onError2(myException);
                // Network errors follow the same rule: error view when the list is empty, toast
                // when rows exist.
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // After the store is cleared, re-reading it normally finds nothing and shows the "no
            // searches yet" view.
            HealthNewsSearchDao.cleanHistoryData();
            showHistoryKeywords();

        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * 获取并显示搜索的关键字
     */
    private void showHistoryKeywords() {
        List<String> tag_History = HealthNewsSearchDao.getHistoryData();
        // A null or empty history hides the panel, clears the results and shows the "no searches
        // yet" view in the result list.
        if (tag_History != null && tag_History.size() > 0) {
            searchKeywordAdapter.clear();
            searchKeywordAdapter.addAll(tag_History);
            llSearchHistory.setVisibility(View.VISIBLE);
            listviewPull.setVisibility(View.GONE);
        } else {
            llSearchHistory.setVisibility(View.GONE);
            listviewPull.setVisibility(View.VISIBLE);
            adapter.clear();
            listviewPull.setShowContent(EmptyModelType.NODATA, "您还没有搜索过任何内容\n搜索试试吧~", R.drawable.health_news_search_result);

        }
    }
}
