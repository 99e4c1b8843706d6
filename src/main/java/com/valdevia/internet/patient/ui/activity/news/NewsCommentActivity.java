/*
 * Shows the paged comments for one article, whose id arrives as the "conid" intent extra. The
 * heading shows the total comment count from the server. A pull-down or the initial request sets
 * the page index to 1. The adapter is then cleared only when page 1 comes back, so old rows stay
 * visible during the request. A pull-up loads the next page, and Mode.BOTH stays on while the
 * adapter reports that more data remains. The bottom comment icon opens a send dialog for
 * logged-in users. After a successful send, the list reloads from page 1 and a
 * HealthNewsCommentEvent with the article id is posted on the default EventBus.
 */
package com.valdevia.internet.patient.ui.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.HealthNewsCommentAdapter;
import com.valdevia.internet.patient.bean.NewsCommentResult;
import com.valdevia.internet.patient.dialog.NewsSendMessageDialog;
import com.valdevia.internet.patient.eventbus.HealthNewsCommentEvent;
import com.valdevia.internet.patient.net.NewsTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 精彩评论
 */
public class NewsCommentActivity extends BaseTitleActivity {
    private MyPullToRefreshListView listview;
    private HealthNewsCommentAdapter adapter;
    private LinearLayout llBottom;
    private ImageView ivPinglun1;
    private NewsSendMessageDialog sendMessageDialog;
    /**
     * Article id taken from the "conid" extra. It is used for every comment request, for the send
     * dialog and in the posted event.
     */
    private String conid;
    TextView tv_pinglun_num;

    /**
     * Launches this screen for the given article. The id goes in the "conid" extra that initView
     * reads.
     */
    public static void start(Activity context, String conid) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra("conid", conid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news_comment);
    }

    @Override
    public void initView() {
        super.initView();
        // This is null if the activity was started without the extra, for example without using
        // start().
        conid = getIntent().getStringExtra("conid");
        setTopTxt("精彩评论");
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
        ivPinglun1 = (ImageView) findViewById(R.id.iv_pinglun1);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
        // This placeholder stays until the first successful response replaces it with the server's
        // count.
        tv_pinglun_num.setText("精彩评论(0)");
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike the retry button, a pull-down does not clear the adapter. The rows are
                // replaced in onMsgSuccess when page 1 arrives, so they stay visible until then.
                adapter.setPageIndex(1);
                getNewsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList();
            }
        });
        listview.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button clears the rows but keeps the current page index.
                adapter.reset();
                getNewsList();
            }
        });

        ivPinglun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // If the login check fails, no dialog is shown.
                if (!LoginJumpUtil.isLoginToJump(view.getContext())) {
                    return;
                }
                // A new dialog is made on each tap for this article, with an empty string as its
                // third argument. The field holds the latest one so the delayed keyboard task can
                // reach it.
                sendMessageDialog = new NewsSendMessageDialog(view.getContext(), conid, "");
                // Taps outside the dialog do not close it, so a half-typed comment is not lost by
                // accident.
                sendMessageDialog.setCanceledOnTouchOutside(false);
                sendMessageDialog.show();
                sendMessageDialog.setOnQuickOptionformClickListener(new NewsSendMessageDialog.OnSendClick() {
                    @Override
                    public void onSendSuccessClick(String replyContent) {
                        //刷新评论列表
                        adapter.setPageIndex(1);
                        getNewsList();

                        //刷新新闻列表
                        EventBus.getDefault().post(new HealthNewsCommentEvent(2, conid));
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                // The keyboard is asked for 200 ms after show() instead of immediately, so the
                // call runs after the dialog has been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendMessageDialog.showKeyboard();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new HealthNewsCommentAdapter(this);
        // Twenty comments are requested per page.
        adapter.setPageSize(20);
        listview.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.setPageIndex(1);
        getNewsList();
    }

    private void getNewsList() {
        NewsTask.getCommentList(conid, adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<NewsCommentResult>(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The loading layout is chosen by row count, not page index, because a pull-down
                // keeps the old rows. It appears only when the list is truly empty.
                if (adapter.getCount() == 0) {
                    listview.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(NewsCommentResult result) {
                super.onMsgSuccess(result);
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // The first page replaces the existing rows, even when a reload was started while
                // old rows were still visible.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // An empty or missing comment list in a successful response is handled here,
                // because the response object itself is not empty.
                if (result.getCommentList() != null && result.getCommentList().size() > 0) {
                    adapter.addPageSync(result.getCommentList());
                    if (adapter.isAllLoaded()) {
                        listview.setMode(Mode.PULL_FROM_START);
                    } else {
                        listview.setMode(Mode.BOTH);
                    }
                } else {
                    // An empty later page leaves the current rows and mode unchanged. Only an
                    // empty first page shows the no-comments view.
                    if (1 == adapter.getPageIndex()) {
                        listview.setMode(Mode.PULL_FROM_START);
                        listview.setShowContent(EmptyModelType.NODATA, "本文章暂无评论，小易觉得您定有高见~", R.drawable.icon_app_nodata);
                    }
                }
                // The heading uses the server's total, not the number of loaded rows. For example,
                // with 45 comments and 20 per page, the first page shows 20 rows while the heading
                // reads 45.
                tv_pinglun_num.setText("精彩评论（" + result.getCommentCount() + "）");
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<NewsCommentResult> result) {
                super.onResultNullOrEmptyList(result);
                // Clears old rows on a page-1 reload, so the check below sees an empty adapter and
                // shows the no-comments view.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // Any null or empty result turns off pull-up, since there is nothing more to load.
                listview.setMode(Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    listview.setShowContent(EmptyModelType.NODATA, "本文章暂无评论，小易觉得您定有高见~", R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Failures replace the list with an error layout only when no rows are shown;
                // otherwise a toast appears and the loaded comments stay.
                if (adapter.getCount() == 0) {
                    listview.setMode(Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);
                if (adapter.getCount() == 0) {
                    listview.setMode(Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });
    }
}
