/*
 * Hosts one web page inside a titled screen and links it to native features. A caller opens it
 * through one of the start overloads, which put the URL, title and flags into the Intent. onCreate
 * reads them, initView sets up the WebView and loads the page, and initEvent attaches clients that
 * track progress, title and every navigation. Navigations to custom schemes and some URL patterns
 * are intercepted in shouldOverrideUrlLoading and become native actions such as choosing images or
 * a drugstore, dialling or opening payment apps. Their results return through onActivityResult and
 * reach the page as javascript: loads, with keyanid and pictype carrying the page's request across
 * to the reply.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.event.LoginEvent;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.ns.mutiphotochoser.utils.ImageChooser;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.DrugStoreInfo;
import com.valdevia.internet.patient.bean.PictureBean;
import com.valdevia.internet.patient.eventbus.SendKeYanEvent;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.ui.activity.chufang.ChooseDrugstoreActivity;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorActivityV2;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.FeedBackActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewActivityToTitle extends BaseTitleActivity {


    public static final String EXTRA_URL =  "web_url";
    public static final String EXTRA_TITLE = "web_title";
    /**
     * Private, so the token flag can only be set through the start overloads of this class. When
     * it is true, every load goes through StringUtils.getURLWithPatientId.
     */
    private static final String EXTRA_ISNEED_TOKEN = "web_isneed_token";

    private WebView mWebView;
    /**
     * Passed back as the result code when the screen closes through the close button, the back
     * button or the back key. It stays 0 unless a start overload that calls startActivityForResult
     * supplies one.
     */
    private int requestCode = 0;
    /**
     * Defaults to true, so the close button is shown unless the six-argument overload passes
     * false.
     */
    private boolean isShowCloseBtn = true;
    private boolean isneedToken = false;
    /**
     * Static, so one chooser is shared by all instances of this activity. It is replaced on each
     * image request and read in onActivityResult.
     */
    private static ImageChooser imageChooser;
    private String keyanid;//图片的保存地址的key
    /**
     * Selects which JavaScript callback receives uploaded image URLs: 1 sends them to up_ok, and
     * any other value sends them to CallBallImgByIxdavex together with keyanid.
     */
    private int pictype = -1;//上传图片的类型 1为处方单
    private ProgressBar mProgressBar;
    private boolean isLoadTitle = true;//是否加载网页头部  true为加载  false为不加载

    /**
     * Raw URL from the Intent, kept without the patient id, so a reload after login can add it
     * again when isneedToken is set.
     */
    private String myurl;
    private String healthSelfAppraiseId;//健康自测id
    /**
     * After a login event the old cookies are dropped and the page is reloaded from myurl, so the
     * page sees the new session rather than the one it was opened with.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        clearCookies(this);
        if (StringUtils.isNotNull(myurl)) {
            mWebView.loadUrl(isneedToken ? StringUtils.getURLWithPatientId(myurl) : myurl);
        }
    }

    public static void start(Activity activity, String title, String url, boolean isNeedToken) {
        Intent intent = new Intent(activity, WebViewActivityToTitle.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISNEED_TOKEN, isNeedToken);
        activity.startActivity(intent);
    }

    /**
     * The isLoadTitle key is a literal rather than a constant, so getParams_2 must read exactly
     * the same string.
     */
    public static void start(Activity activity, String title, String url, boolean isNeedToken, boolean isLoadTitle) {
        Intent intent = new Intent(activity, WebViewActivityToTitle.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISNEED_TOKEN, isNeedToken);
        intent.putExtra("isLoadTitle", isLoadTitle);
        activity.startActivity(intent);
    }

    public static void start(String healthSelfAppraiseId,Activity activity, String title, String url, boolean isNeedToken) {
        Intent intent = new Intent(activity, WebViewActivityToTitle.class);
        intent.putExtra("healthSelfAppraiseId", healthSelfAppraiseId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISNEED_TOKEN, isNeedToken);
        activity.startActivity(intent);
    }

    public static void start(Context activity, String title, String url, boolean isNeedToken) {
        Intent intent = new Intent(activity, WebViewActivityToTitle.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISNEED_TOKEN, isNeedToken);
        activity.startActivity(intent);
    }

    /**
     * Opens for a result and always shows the close button. The requestCode is stored in the
     * Intent so the screen can return it as its result code when closed.
     */
    public static void start(Activity activity, String title, String url, int requestCode, boolean isNeedToken) {
        Intent intent = new Intent(activity, WebViewActivityToTitle.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISNEED_TOKEN, isNeedToken);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("isShowCloseBtn", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, String title, String url, boolean isShowCloseBtn, int requestCode, boolean isNeedToken) {
        Intent intent = new Intent(activity, WebViewActivityToTitle.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISNEED_TOKEN, isNeedToken);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("isShowCloseBtn", isShowCloseBtn);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set, because initView loads myurl and decides on
        // the close button from these fields.
        getParams_2();
        setContentView(R.layout.activity_web_view);
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            setTopTxt(getIntent().getStringExtra(EXTRA_TITLE));
        }
        // initEvent uses mWebView, which initView assigns, so the clients can only be attached
        // after the view has been found.
        initEvent();
    }

    /**
     * Each optional extra is read only when present, so absent extras leave the field defaults in
     * place. For example, an Intent from the first start overload has no requestCode, so closing
     * the screen returns 0.
     */
    private void getParams_2() {
        myurl = getIntent().getStringExtra(EXTRA_URL);
        Logger.i("WebviewURL:" + myurl);
        if (getIntent().hasExtra("requestCode")) {
            requestCode = getIntent().getIntExtra("requestCode", 0);
        }

        if (getIntent().hasExtra("healthSelfAppraiseId")) {
            healthSelfAppraiseId = getIntent().getStringExtra("healthSelfAppraiseId");
        }
        if (getIntent().hasExtra(EXTRA_ISNEED_TOKEN)) {
            isneedToken = getIntent().getBooleanExtra(EXTRA_ISNEED_TOKEN, true);
        }
        if (getIntent().hasExtra("isShowCloseBtn")) {
            isShowCloseBtn = getIntent().getBooleanExtra("isShowCloseBtn", false);

        }

        if (getIntent().hasExtra("isLoadTitle")) {
            isLoadTitle = getIntent().getBooleanExtra("isLoadTitle", true);
        }


    }

    @Override
    public void initView() {
        // Cookies are wiped before any load, so every page opened here starts without cookies left
        // from an earlier session.
        clearCookies(this);
        // Paired with the unregister in onDestroy; without this registration the LoginEvent reload
        // would never run.
        EventBus.getDefault().register(this);//注册EventBus
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than the WebView cache. DOM storage is
        // enabled so pages that use localStorage keep working.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Mixed content mode exists only from API 21, hence the version check. Compatibility mode
        // lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Nothing is loaded for a null or empty URL. With isneedToken set, the patient id is added
        // through StringUtils.getURLWithPatientId before loading.
        if (StringUtils.isNotNull(myurl)) {
            mWebView.loadUrl(isneedToken ? StringUtils.getURLWithPatientId(myurl) : myurl);
            Logger.i("url:" + (isneedToken ? StringUtils.getURLWithPatientId(myurl) : myurl));
        }

        if (isShowCloseBtn) {
            setLeftTxt("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored requestCode is reused as the result code, so a caller that
                    // started the screen with requestCode 7 receives resultCode 7.
                    setResult(requestCode);
                    finish();
                }
            });
        }

        // The top back button steps back through page history first and closes the screen only
        // once no history is left, matching the hardware back key handling in initEvent.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    setResult(requestCode);
                    finish();
                }
            }
        });


    }

    private void initEvent() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles replace the Intent title unless the caller passed isLoadTitle false.
                if (isLoadTitle) {
                    setTopTxt(title);
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar. Any other value, such as 40, makes the bar visible
                // again if it was hidden and sets it to 40, so each new navigation brings the bar
                // back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载时候显示进度条
                    }
                    mProgressBar.setProgress(newProgress);//更新进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("webviewURL:" + url);
                // Login URLs are never shown in the WebView: the URL is consumed after
                // LoginJumpUtil.isLoginToJump is called, whatever that call returns.
                if (url.contains("user/login")) {
                    if (LoginJumpUtil.isLoginToJump(WebViewActivityToTitle.this)) {

                    }
                    return true;
                } else if (url.contains("yfz://selectedCoupon#")) {//选择的优惠券
                    Intent mIntent = new Intent();
                    mIntent.putExtra("couponId", url.replace("yfz://selectedCoupon#", ""));
                    setResult(RESULT_OK, mIntent);
                    finish();
                    return true;
                } else if (url.contains(".pdf")) {//判断 pdf文件
                    Uri content_url = Uri.parse(url);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, content_url);
                    startActivity(intent1);
                    return true;
                } else if (url.contains("/shop/videodetail/goodId") && TDevice.isWifi(WebViewActivityToTitle.this)) {//wifi状态下  视频播放
                    Logger.i("wifi状态下  播放视频");
                    mWebView.loadUrl(url + "/iswifi/true");
                    return true;
                } else if (url.contains("yfz://send_message")) {
                    // Notifies other subscribers through EventBus, then loads the same URL in this
                    // WebView.
                    EventBus.getDefault().post(new SendKeYanEvent(""));
                    mWebView.loadUrl(url);
                    return true;
                } else if (url.contains("yfz://back_counsel")) {
                    finish();
                    return true;
                } else if (url.contains("yfz://getImage#")) {
                    keyanid = url.substring(url.indexOf("#") + 1);//获取图片保存的key
                    pictype = -1;
                    // A new chooser replaces any earlier one and is asked for one picture;
                    // onActivityResult then reads its selection.
                    imageChooser = new ImageChooser(3, 2);
                    imageChooser.choosePictureToNumber(WebViewActivityToTitle.this, 1);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app can handle tel:, the exception is logged and the URL is still
                    // consumed, so the WebView never tries to load it as a page.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.i("no dialer:" + url);
                    }
                    return true;
                } else if (url.contains(".mp4")) {
                    //点击播放视频  非wifi模式下  提供弹框提醒
                    if (TDevice.isWifi(WebViewActivityToTitle.this)) {
                        // On Wi-Fi the video goes straight to an external player as video/mp4,
                        // with no prompt.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/mp4");
                        startActivity(intent);
                    }else {
                        // Off Wi-Fi a dialog first warns about mobile data charges. The URL is
                        // consumed in both cases, so the WebView itself never loads the .mp4.
                        AlertUtil.showDialog(WebViewActivityToTitle.this,"提示","易复诊提醒您，您正在使用非wifi网络，播放将产生流量费用。","取消","继续播放",new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the button reported as which == 1 starts the player; any
                                // other value does nothing here.
                                if (which == 1){
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                                    startActivity(intent);
                                }

                            }
                        });
                    }
                    return true;
                } else if (url.contains("platformapi/startApp")) {//支付宝支付
                    Logger.i("platformapi/startApp:安装支付宝启动");
                    try {
                        // This branch depends on that package being installed. If it is not, a
                        // toast is shown and the URL is still consumed.
                        if (getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone") != null) {
                            // The URL is parsed as an intent: URI. Its component and selector are
                            // then cleared and its package pinned, so it can only resolve inside
                            // that one package and not to a component named in the URL. Any parse
                            // or start failure is caught and reported with a toast.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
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
                } else if (url.contains("ixdavex://OpenSelectImage#paperpres")) {
                    //选择处方单图片
                    pictype = 1;
                    // Uses the same chooser as the getImage branch but with pictype 1, so
                    // onActivityResult sends the uploaded URL to up_ok. keyanid is left unchanged.
                    imageChooser = new ImageChooser(3, 2);
                    imageChooser.choosePictureToNumber(WebViewActivityToTitle.this, 1);
                    return true;
                } else if (url.contains("ixdavex://OpenSelectDrugStore")) {
                    //选择药店
                    ChooseDrugstoreActivity.startForResult(WebViewActivityToTitle.this, 1254, null);
                    return true;
                } else if (url.contains("ixdavex://yijianfankui")) {
                    //跳转到意见反馈
                    startActivity(new Intent(WebViewActivityToTitle.this, FeedBackActivity.class));
                    return true;
                } else if (url.contains("ixdavex://wodeyisheng")) {
                    // goToMyDoctor chooses between profile entry, the doctor list and the consult
                    // page.
                    goToMyDoctor();
                    return true;

                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        // Handed to the system as a VIEW intent. If no app can take it, the
                        // failure is caught and a toast shown; the URL is consumed either way.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(WebViewActivityToTitle.this, "未安装微信支付", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);


            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page hides the right title text, then asks the page to report its
                // share content by calling window.Share.appShareResult with the result of the
                // page's own appShare().
                getRightText().setVisibility(View.GONE);


                //让网页回传分享内容
                mWebView.loadUrl("javascript:window.Share.appShareResult(appShare())");

                super.onPageFinished(view, url);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is acted on, so one press takes one step.
                // The key-up returns false and is left unhandled.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) { //表示按返回键 时的操作
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();

                    } else {
                        setResult(requestCode);
                        finish();
                    }
                    return true; //已处理
                }

                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the WebView follows the screen's own lifecycle.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscriber registered in initView before the WebView is destroyed.
        EventBus.getDefault().unregister(this);//解绑
        mWebView.destroy();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the last chooser, if one exists. A null or empty
        // selection skips the upload.
        final ArrayList<String> finalChoosedFiles = imageChooser != null
                ? imageChooser.onActivityResult(requestCode, resultCode, data, "") : null;

        if (finalChoosedFiles != null && finalChoosedFiles.size() > 0) {
            // Each uploaded picture's URL is pushed into the page with one javascript: load per
            // PictureBean. A wait dialog stays up from onStart to onFinish.
            MainTask.UploadingPictures(finalChoosedFiles, new ApiCallBack2<List<PictureBean>>(this) {
                @Override
                public void onMsgSuccess(List<PictureBean> result) {
                    super.onMsgSuccess(result);

                    for (int i = 0; i < result.size(); i++) {
                        // pictype, set by the request that opened the chooser, picks the page
                        // callback: 1 calls up_ok(url), and anything else calls
                        // CallBallImgByIxdavex(url,'',keyanid).
                        if (pictype != 1) {
                            Logger.d("Test", "javascript:CallBallImgByIxdavex('" + result.get(i).getUrl() + "','','" + keyanid + "')");
                            mWebView.loadUrl("javascript:CallBallImgByIxdavex('" + result.get(i).getUrl() + "','','" + keyanid + "')");
                        } else {
                            Logger.d("Test", "javascript:up_ok('" + result.get(i).getUrl() + "')");
                            //上传处方单
                            mWebView.loadUrl("javascript:up_ok('" + result.get(i).getUrl() + "')");
                        }
                    }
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
                }
            });
        }

        //选择药店返回
        if (requestCode == 1254 && resultCode == ChooseDrugstoreActivity.RESULTCODE) {
            // 1254 is the request code used when the page asked for a drugstore. The chosen
            // store's id, name and address are passed to the page's refreshwithparam function.
            DrugStoreInfo drugStoreInfo = (DrugStoreInfo) data.getSerializableExtra("DrugStoreInfo");
            mWebView.loadUrl("javascript:refreshwithparam('" + drugStoreInfo.getdrugstore_id() + "','" + drugStoreInfo.getdrugstore_name() + "','" + drugStoreInfo.getaddress() + "')");
        }


    }


    /**
     * Walks dir recursively, deleting each file or directory whose lastModified value is below
     * numDays and counting successful deletions. Subdirectories are cleared before their own
     * timestamp is tested, so an old directory can be removed once emptied. A null or
     * non-directory dir returns 0, and an exception stops that level's walk and returns the count
     * so far.
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 同步一下cookie
     */

    public static void synCookies(Context context, String url) {
        // Turns cookie acceptance on, drops only session cookies, then flushes the change through
        // CookieSyncManager; persistent cookies stay.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        CookieSyncManager.getInstance().sync();
    }

    private static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the app-wide CookieManager, not only this page's, so other
        // WebViews in the process lose them too.
        cookieManager.removeAllCookie();

    }

    /**
     * 基本信息已填写时按医生数量进入我的医生列表或咨询医生页，否则先填写基本信息
     */
    private void goToMyDoctor() {
        // Name, sex and birthday must all be non-blank before the doctor count is fetched. If any
        // is blank, the user is sent to UserInfoActivity with type 1 instead.
        String tureName = UserDao.getPatientName();
        String tureSex = UserDao.getPatientSex();
        String tureBirthday = UserDao.getPatientBirthday();
        if (!StringUtils.isBlank(tureName)&& !StringUtils.isBlank(tureSex)&& !StringUtils.isBlank(tureBirthday)) {
            DoctorTask.getPatientDoctorCount(new ApiCallBack2<String>(this) {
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
                public void onMsgSuccess(String result) {
                    super.onMsgSuccess(result);
                    // The server count arrives as a string. A value above 0, such as 2, opens
                    // ConsultDoctorListActivity, while 0 or less opens ConsultDoctorActivityV2.
                    if (Integer.parseInt(result) > 0) {
                        Intent intent = new Intent(WebViewActivityToTitle.this, ConsultDoctorListActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(WebViewActivityToTitle.this, ConsultDoctorActivityV2.class);
                        startActivity(intent);
                    }
                }
            });
        } else {
            Intent intent = new Intent(WebViewActivityToTitle.this, UserInfoActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);

        }
    }


}
