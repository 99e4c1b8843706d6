/*
 * Hosts a web page in a WebView under a title bar whose back button steps back through the page
 * history or reloads the start address. newFragment stores the title and URL as arguments;
 * initView reads them, configures the WebView, exposes an AndroidForJavaScript bridge as MEAP and
 * loads the URL. The bridge gets updateHandler, whose messages open an image chooser or reload the
 * start page. Chosen images come back through onActivityResult, are uploaded through MainTask, and
 * each returned URL is handed to the page's setimg function. The needClearHistory flag, set before
 * a reload of the start URL, makes the next history update wipe the back stack.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ns.mutiphotochoser.utils.ImageChooser;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.PictureBean;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.utils.AndroidForJavaScript;

import java.util.ArrayList;
import java.util.List;

public class DossierWebViewFragment extends BaseFragment implements View.OnClickListener {
    private static final String EXTRA_TITLE = "web_title";
    private static final String EXTRA_URL = "web_url";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dossier;
    }

    protected Button btnBack;
    protected TextView tvTitle;
    protected TextView tvRight;
    private String webUrl;


    private ProgressBar mProgressBar;
    private WebView mWebView;

    /**
     * Set just before webUrl is reloaded and reset by doUpdateVisitedHistory, which clears the
     * history once that reload is recorded, so back cannot return to pages visited earlier.
     */
    boolean needClearHistory = false;

    /**
     * The Intent is used to build the Bundle passed to setArguments; initView reads the same two
     * keys back.
     */
    public static DossierWebViewFragment newFragment(String title, String url){
        DossierWebViewFragment fragment = new DossierWebViewFragment();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);

        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        btnBack = (Button) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        tvTitle.setText(getArguments().getString(EXTRA_TITLE));

        webUrl = getArguments().getString(EXTRA_URL);
        Logger.i("WebviewURL:"+webUrl);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // Mixed-content mode exists from Lollipop on; compatibility mode lets a secure page load
        // some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Page scripts reach the bridge as the JavaScript object MEAP; the bridge is given
        // updateHandler, which reacts to message codes 1 and 2.
        mWebView.addJavascriptInterface(new AndroidForJavaScript(
                getActivity(), mWebView, updateHandler), "MEAP");

        // Nothing is loaded for a blank URL, leaving the WebView empty.
        if (!StringUtils.isBlank(webUrl)) {
            mWebView.loadUrl(webUrl);
        }

        initEvent();
    }

    @Override
    public void onClick(View v) {
        // Back walks the WebView history while there is any; at the root it reloads the start page
        // with the history flagged for clearing. The right-hand text always does that reload.
        if (v.getId() == R.id.btn_back) {
            if( mWebView.canGoBack()){
                mWebView.goBack();
            } else {
                needClearHistory = true;
                mWebView.loadUrl(webUrl);
            }
        } else if (v.getId() == R.id.tv_right) {
            needClearHistory = true;
            mWebView.loadUrl(webUrl);
        }
    }

    private void initEvent() {

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar hides at 100 and reappears for any later load, following the reported
                // percent.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {

                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("url:"+url);
                // A link whose URL contains this path is not followed; the start page reloads with
                // history cleared instead, and returning true tells the WebView the load is
                // handled.
                if (url.contains("com/user/center/from/med")){
                    needClearHistory = true;
                    mWebView.loadUrl(webUrl);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing after the new page is recorded leaves that page as the only history
                // entry.
                if (needClearHistory) {
                    needClearHistory = false;
                    mWebView.clearHistory();
                }
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed, and only when the WebView can go back;
                // otherwise the event passes on to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack(); // 后退
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 creates a chooser and asks it for one picture; code 2 reloads the start page;
            // other codes are ignored.
            if (msg.what == 1) {
                imageChooser = new ImageChooser(3,2);
                imageChooser.choosePictureToNumber(getActivity(), 1);
            }else if (msg.what == 2){
                mWebView.loadUrl(webUrl);
            }
        }
    };

    /**
     * Static, so all instances of this fragment share it; onActivityResult uses whichever chooser
     * was created last.
     */
    private static ImageChooser imageChooser;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser turns the activity result into a list of strings; nothing is uploaded when
        // that list is null or empty.
        ArrayList<String> list = imageChooser.onActivityResult(requestCode, resultCode, data, "");
        if(list!=null && list.size()>0){
            MainTask.UploadingPictures(list, new ApiCallBack2<List<PictureBean>>(this) {
                @Override
                public void onMsgSuccess(List<PictureBean> bean) {
                    super.onMsgSuccess(bean);
                    // Each uploaded picture reaches the page through its own setimg call, in the
                    // order the server returned them.
                    for (int i = 0; i < bean.size(); i++) {
                        // Escape the URL so it stays inside the JavaScript string literal
                        String url = String.valueOf(bean.get(i).getUrl()).replace("\\", "\\\\").replace("'", "\\'");
                        Logger.d("javascript:setimg('" + url + "')");
                        mWebView.loadUrl("javascript:setimg('"+url+"')");
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The wait dialog covers the upload and is closed in onFinish.
                    showWaitDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed along with the fragment so page activity follows its
        // visibility.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView with the fragment frees its native resources; it must not be used
        // after this.
        mWebView.destroy();
    }
}
