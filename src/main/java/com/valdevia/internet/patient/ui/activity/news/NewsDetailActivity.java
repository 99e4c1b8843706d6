/*
 * Shows one news article in a WebView and lets the user like it or comment on it. The article URL
 * comes from the launching intent and gets the stored patient ids and access token appended as
 * query parameters before it loads in initView. requestDataFromNet separately fetches the
 * article's like and comment state by conid, keeps it in detailBean and fills the bottom bar.
 * shouldOverrideUrlLoading routes links the page tries to open to outside apps, to in-app actions
 * or back to the WebView. Comment counts stay in step through HealthNewsCommentEvent, which this
 * activity both posts and receives while it is registered.
 */
package com.valdevia.internet.patient.ui.activity.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthNewsDetailBean;
import com.valdevia.internet.patient.dialog.NewsSendMessageDialog;
import com.valdevia.internet.patient.eventbus.HealthNewsCommentEvent;
import com.valdevia.internet.patient.eventbus.SendKeYanEvent;
import com.valdevia.internet.patient.net.NewsTask;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    String conid;
    String web_url;
    protected WebView webView;
    protected ProgressBar progressBar;// 加载进度条

    protected LinearLayout llBottom;
    protected ImageView ivPinglun1;
    protected ImageView ivLike;
    protected ImageView ivPinglun2;
    protected TextView tv_zan_num;
    protected TextView tv_comment_num;

    /**
     * Null until the detail request succeeds; the like button and the comment-count handler do
     * nothing while it is null, and zan writes each new like state back into it.
     */
    HealthNewsDetailBean detailBean;//文章详情
    NewsSendMessageDialog sendMessageDialog;

    /**
     * The article id and the page URL are passed separately: the URL is loaded once query
     * parameters are added, while conid drives the like, comment and read-count requests.
     */
    public static void start(Activity activity, String conid, String webUrl) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("conid", conid);
        intent.putExtra("url", webUrl);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news_detail);

    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so comment events posted while the
        // activity lives reach onEventMainThread, including the ones it posts itself.
        EventBus.getDefault().register(this);
        conid = getIntent().getStringExtra("conid");
        web_url = getIntent().getStringExtra("url");
        setTopTxt("文章详情");

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);


        ivPinglun1 = (ImageView) findViewById(R.id.iv_pinglun1);
        ivPinglun1.setOnClickListener(this);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        ivPinglun2 = (ImageView) findViewById(R.id.iv_pinglun2);
        ivPinglun2.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);


        // 加载处理
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21; older versions keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            //只允许加载被动混合内容（图片），阻止脚本
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // A blank or missing URL becomes an empty string in getURLWithTokenAndPatientId, so the
        // WebView is then asked to load "".
        webView.loadUrl(getURLWithTokenAndPatientId(web_url));
        Logger.i("Test", "文章详情  url:" + web_url);
    }

    @Override
    public void initListener() {
        super.initListener();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden; any lower value makes it
                // visible again, for example when a link starts a new load, and sets its level.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("shouldOverrideUrlLoading:" + url);
                if (url.contains(".pdf")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if (url.contains("/shop/videodetail/goodId") && TDevice.isWifi(NewsDetailActivity.this)) {
                    Logger.i("wifi状态下  播放视频");
                    webView.loadUrl(url + "/iswifi/true");
                    return true;
                } else if (url.contains("yfz://send_message")) { // 底部发送聊天信息
                    EventBus.getDefault().post(new SendKeYanEvent(""));
                    webView.loadUrl(getURLWithTokenAndPatientId(web_url));
                    return true;
                } else if (url.contains("yfz://back_counsel")) {
                    finish();
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.i("no dialer:" + url);
                    }
                    return true;
                } else if (url.contains(".mp4")) {
                    // Off Wi-Fi the player starts only if the dialog reports which == 1. The
                    // method returns true at once, before the user answers, so the WebView never
                    // loads the video either way.
                    if (!TDevice.isWifi(NewsDetailActivity.this)) {
                        AlertUtil.showDialog(NewsDetailActivity.this, "提示", "易复诊提醒您，您正在使用非wifi网络，播放将产生流量费用。", "取消", "继续播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 1) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/mp4");
                        startActivity(intent);
                    }
                    return true;
                } else if (url.contains("platformapi/startApp")) {//支付宝跳转
                    Logger.i("platformapi/startApp:安装支付宝启动");
                    try {
                        // The intent is launched only when the package named here has a launcher
                        // entry; otherwise a toast is the only effect.
                        if (getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone") != null) {
                            Uri uri = Uri.parse(url);
                            // parseUri turns the intent: URL into an Intent. Clearing its
                            // component and selector and setting the package limits delivery to
                            // that one app.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setPackage("com.eg.android.AlipayGphone");
                            startActivity(intent);
                        } else {
                            showToast("没有安装支付宝");
                        }
                        return true;
                    } catch (Exception e) {
                        Logger.i("platformapi/startApp:" + e.getMessage());
                        showToast("无法打开支付宝");
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String url) {
                // Replaces the failed page with the bundled error page and passes the failed URL,
                // URL-encoded, as backurl.
                view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(url));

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
        // On success the like icon and both counts come from the server, a type-1
        // HealthNewsCommentEvent is posted for conid, and addReadNum runs. This is the only place
        // detailBean is set, so later likes and comments depend on this request having succeeded.
        NewsTask.getNewsDetail(conid, 1, 1, new ApiCallBack2<HealthNewsDetailBean>(this) {
            @Override
            public void onMsgSuccess(HealthNewsDetailBean healthNewsDetailBean) {
                super.onMsgSuccess(healthNewsDetailBean);
                detailBean = healthNewsDetailBean;
                if (healthNewsDetailBean.getIsLiked() == 1) {
                    ivLike.setImageResource(R.drawable.health_news_like_focus);
                } else {

                    ivLike.setImageResource(R.drawable.health_news_like_normal);
                }
                tv_zan_num.setText(String.valueOf(healthNewsDetailBean.getLikeCount()));
                tv_comment_num.setText(String.valueOf(healthNewsDetailBean.getCommentCount()));
                EventBus.getDefault().post(new HealthNewsCommentEvent(1, conid));
                addReadNum();
            }
        });
    }

    /**
     * Reports a read to the server only for articles whose conType is 2, and only after detailBean
     * is set. Both failure callbacks are overridden with empty bodies that skip super, so a failed
     * report stays silent.
     */
    private void addReadNum() {
        if (detailBean == null) return;
        if (detailBean.getConType() != 2) return;
        NewsTask.addReadNum(conid, new ApiCallBack2<Msg>(this) {
            @Override
            public void onError2(MyException e) {

            }

            @Override
            public void onMsgFailure(String error) {

            }

            @Override
            public void onMsgSuccess(Msg msg) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Opening the comment list needs no login; the comment and like buttons return early
        // unless isLoginToJump returns true.
        if (view.getId() == R.id.iv_pinglun2) {
            NewsCommentActivity.start(this, conid);
        } else {
            if (!LoginJumpUtil.isLoginToJump(this)) return;
            if (view.getId() == R.id.iv_pinglun1) {
                sendMessageDialog = new NewsSendMessageDialog(view.getContext(), conid, "");
                sendMessageDialog.setCanceledOnTouchOutside(false);
                sendMessageDialog.show();
                // After a successful send a type-2 event is posted. onEventMainThread here also
                // receives it and adds one to the shown comment count; then the comment list
                // opens.
                sendMessageDialog.setmListener(new NewsSendMessageDialog.OnSendClick() {
                    @Override
                    public void onSendSuccessClick(String result) {//发送评论成功后的回调
                        EventBus.getDefault().post(new HealthNewsCommentEvent(2, conid));
                        NewsCommentActivity.start(NewsDetailActivity.this, conid);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                // Asks the dialog to show the keyboard 200 ms after show() rather than in the same
                // call.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        sendMessageDialog.showKeyboard();
                    }

                }, 200);

            } else if (view.getId() == R.id.iv_like) {
                if(detailBean!=null) {
                    // A liked state of 1 sends -1 to undo the like; any other value sends 2 to add
                    // one.
                    if (detailBean.getIsLiked() == 1) {
                        zan(-1);
                    } else {
                        zan(2);
                    }
                }

            }
        }
    }

    /**
     * zan is 2 to like and -1 to unlike. The icon, the count and detailBean change only after the
     * server accepts the request. For example, with 5 likes a successful like sets isLiked to 1
     * and shows 6, and a later unlike sets isLiked to -1 and shows 5 again.
     */
    private void zan(final int zan) {
        NewsTask.addZan(conid, zan, new ApiCallBack2<Msg>(this) {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                if (zan == 2) {
                    PopupUtil.toast("点赞成功");
                    ivLike.setImageResource(R.drawable.health_news_like_focus);
                    detailBean.setIsLiked(1);
                    detailBean.setLikeCount(detailBean.getLikeCount() + 1);
                    tv_zan_num.setText(String.valueOf(detailBean.getLikeCount()));
                } else {

                    PopupUtil.toast("取消成功");
                    ivLike.setImageResource(R.drawable.health_news_like_normal);
                    detailBean.setIsLiked(-1);
                    detailBean.setLikeCount(detailBean.getLikeCount() - 1);
                    tv_zan_num.setText(String.valueOf(detailBean.getLikeCount()));
                }
            }
        });
    }

    private static String getURLWithShare(String webUrl) {
        return webUrl;
    }

    /**
     * Appends the old patient id, the access token as accountId, the patient id and two fixed
     * flags. The first parameter starts with '?' when the URL has no query yet and with '&' when
     * it already contains one. Blank input gives an empty string.
     */
    private static String getURLWithTokenAndPatientId(String webUrl) {
        if (StringUtils.isNotBlank(webUrl)) {
            if (webUrl.contains("?")) {
                webUrl += "&patient_id=" + UserDao.getOldPatientId() + "&accountId=" + UserDao.getAccessToken() + "&patientId=" + UserDao.getPatientId() + "&type=mobile&apphtml=apphtml";
            } else {
                webUrl += "?patient_id=" + UserDao.getOldPatientId() + "&accountId=" + UserDao.getAccessToken() + "&patientId=" + UserDao.getPatientId() + "&type=mobile&apphtml=apphtml";
            }

        } else {
            webUrl = "";
        }
        return webUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(HealthNewsCommentEvent event) {
        // Only type 2, a posted comment, changes this screen. Type 1 is handled by the list and
        // ignored here, and so is any event that arrives before the detail has loaded.
        if (event.getType() == 2) {
            if(detailBean!=null) {
                detailBean.setCommentCount(detailBean.getCommentCount() + 1);
                tv_comment_num.setText(String.valueOf(detailBean.getCommentCount()));
            }
        }
    }
}
