/*
 * Hosts a WebView that loads a URL passed in the fragment arguments and routes certain links
 * elsewhere. newFragment stores the URL, initView finds the views, and initData reads the URL,
 * enables JavaScript and DOM storage, sets mixed content mode and loads the page. initListener
 * wires up the progress bar, link routing and back-key history. refresh and requestDataFromNets
 * reload the stored url field, so they depend on initData having set it.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.activity.WebViewActivity;
import com.valdevia.internet.patient.ui.activity.WebViewNoTolenActivity;

/**
 * H5页面加载
 */

public class WebViewFragment extends BaseFragment{

    private WebView webView;
    private String url;
    private ProgressBar progressBar;

    /**
     * The Intent only builds an extras Bundle holding "url"; that Bundle becomes the arguments
     * read back in initData.
     */
    public static WebViewFragment newFragment(String url){
        WebViewFragment fragment = new WebViewFragment();
        Intent intent = new Intent();
        intent.putExtra("url", url);
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        webView = (WebView) v.findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments is non-null only if arguments were set, as newFragment does. A null url
        // skips the initial load.
        url = getArguments().getString("url");
        Logger.i("webiewURL:"+ url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // MIXED_CONTENT_COMPATIBILITY_MODE needs API 21, so older devices keep the WebView
        // default.
        if(Build.VERSION.SDK_INT >= 21){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (StringUtils.isNotNull(url)){
            webView.loadUrl(url);
        }
    }

    public void requestDataFromNets() {
        webView.loadUrl(url);
    }


    @Override
    public void initListener() {
        super.initListener();
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value re-shows it if hidden and sets its
                // progress, so each new page load brings the bar back.
                if(newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }else{
                    if(progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter url shadows the field, so routing checks the link being opened,
                // not the stored page. Checks run in order and use contains, so a
                // prescription-detail link that also contains .pdf opens in WebViewActivity.
                // Returning true keeps this WebView from loading the link, and unmatched links get
                // the default handling.
                Logger.i("url:"+ url);
                if (url.contains("/prescription/testpredetail/prescriptionId")){
                    WebViewActivity.start(getActivity(), "检验处方", url);
                    return true;
                }else if (url.contains(".pdf")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }else if (url.startsWith("tel:")){
                    // tel: links go to an external handler. If no dialer exists, the failure is
                    // only logged and the link is still consumed.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.i("no dialer:" + url);
                    }
                    return true;

                }else if (url.contains("/jianfei/info")){
                    WebViewNoTolenActivity.start(getActivity(), "减重处方", url);
                    return true;
                }



                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is handled: it steps back in page history and consumes
                // the event. With no history, returning false lets the host handle Back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();// 返回前一个页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // webView is assigned in initView, so this check makes refresh a no-op before the view
        // exists.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
