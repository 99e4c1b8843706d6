/*
 * Shows a titled web page loaded exactly as given. initView sets up the WebView with JavaScript,
 * DOM storage and a progress bar, and initData loads the web_url extra. The hardware back key
 * steps back through the page history first and leaves the screen only when there is nothing to go
 * back to.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixdavex.bybaselib.base.BaseTitleActivity;

import com.valdevia.internet.patient.R;

/**
 * A titled web page that loads its URL as given, with no token added.
 */
public class WebViewNoTolenActivity extends BaseTitleActivity {
    private WebView webView;
    private ProgressBar progressBar;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewNoTolenActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTopTxt(getIntent().getStringExtra("web_title"));
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, followed links stay in this view instead of opening another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows it at that value.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // webView is assigned in initView, so that must run before this.
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            // Returning true uses up the key, so the activity does not also close.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
