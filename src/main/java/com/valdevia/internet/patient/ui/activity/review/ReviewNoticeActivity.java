/*
 * Shows the consultation notice page in a WebView and turns one marker link on that page into
 * navigation. isCheck, read from the intent with a default of true, decides whether that link
 * continues the booking flow or only closes the screen. Continuing checks for a stored certificate
 * id and then opens either the doctor list or the binding screen, passing on all of this screen's
 * extras plus deptId. The activity forwards its pause, resume and destroy calls to the WebView.
 */
package com.valdevia.internet.patient.ui.activity.review;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.app.BYConstans;

/**
 * 问诊须知
 */

public class ReviewNoticeActivity extends BaseTitleActivity {


    /**
     * True sends the marker link on to booking; false makes it only close this screen.
     */
    boolean isCheck = true;
    /**
     * Stays empty unless the starting intent carries deptId; startToFinish itself never adds it.
     */
    String deptId = "";
    private ProgressBar mProgressBar;
    private WebView mWebView;

    public static void startToFinish(Context context, boolean isCheck) {
        context.startActivity(new Intent(context, ReviewNoticeActivity.class).putExtra("isCheck", isCheck));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTopTxt("问诊须知");
        isCheck = getIntent().getBooleanExtra("isCheck", true);
        if (getIntent().hasExtra("deptId")) {
            deptId =getIntent().getStringExtra("deptId");
        }
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        // The notice page runs with JavaScript and DOM storage on, and from Lollipop on it may mix
        // HTTP and HTTPS content.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl(BYConstans.REVIEW_NOTICE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for any later progress below 100, so loading
                // another page shows it again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值

                }
                super.onProgressChanged(view, newProgress);

            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading:" + url);
                // Matching is by substring, so the marker can sit anywhere in the URL. A matched
                // link is consumed here; other links fall through to the default handling.
                if (url.contains("ixdavex://GoReview")) {
                    if (isCheck) {
                        goReview();
                    } else {
                        finish();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void goReview() {
        // A non-blank stored certificate id leads to the doctor list with isRight set to false;
        // otherwise the user goes to the binding screen. Both copy this intent's extras before
        // setting deptId, then finish so that Back does not return to the notice.
        if (StringUtils.isNotBlank(UserDao.getCertificateId())){
            Intent intent = new Intent(this, ReviewDoctorListActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("isRight",false);
            intent.putExtra("deptId",deptId);
            startActivity(intent);
            finish();
        }else {
            startActivity(new Intent(this, ReviewBindActivity.class).putExtras(getIntent()).putExtra("deptId", deptId));
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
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
        // The WebView is destroyed after the activity's own teardown and is not used afterwards.
        mWebView.destroy();
    }
}
