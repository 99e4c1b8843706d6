/*
 * Shows a titled web page in a WebView. start() puts the title, URL and needToken extras; onCreate
 * sets the title, or an empty one when it is blank; initView sets up the view and loads the page.
 * With needToken the URL first goes through StringUtils.getURLWithPatientId, and a blank URL loads
 * nothing. The title bar's back button steps back through the page history and closes the screen
 * only when there is nothing to go back to.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;

/**
 * 带标题的网页；needToken 时在地址后附上当前用户的 id
 */
public class WebViewActivity extends BaseTitleActivity {
    public static final String EXTRA_TITLE = "web_title";
    public static final String EXTRA_URL = "web_url";
    public static final String EXTRA_ISNEED_TOKEN = "web_isneed_token";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void start(Activity activity, String title, String url) {
        // The three-argument form with needToken false loads the URL unchanged.
        start(activity, title, url, false);
    }

    public static void start(Activity activity, String title, String url, boolean needToken) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISNEED_TOKEN, needToken);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_activity_web_view);
        setTopTxt(StringUtils.isNotBlank(getIntent().getStringExtra(EXTRA_TITLE)) ? getIntent().getStringExtra(EXTRA_TITLE) : "");
    }

    @Override
    public void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, followed links load inside this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again when a later load reports less.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (StringUtils.isNotBlank(url)) {
            // needToken counts as false when the extra is missing.
            mWebView.loadUrl(getIntent().getBooleanExtra(EXTRA_ISNEED_TOKEN, false) ? StringUtils.getURLWithPatientId(url) : url);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
}
