/*
 * Shows a payment page from the "url" extra in a WebView and reports back to the Activity that
 * opened it under request code 15. shouldOverrideUrlLoading watches each navigation: it records
 * when the success page is reached, finishes on the homepage callback, and hands Alipay and WeChat
 * links to those apps. isPaySuccess is then read by the close button, the title back button and
 * the hardware back key, which set RESULT_OK only once payment has succeeded.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;

/**
 * 显示支付页面的WebView。
 */
public class AlipayWebActivity extends BaseTitleActivity {
	private static final String TAG = "Test";
	private final static int ALIPAY_CODE=15;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * Starts false and is only ever set to true, by the URL check in shouldOverrideUrlLoading.
	 */
	private boolean isPaySuccess=false;
	public static void pstartForResult(Activity context,String url) {
		Intent intent=new Intent(context,AlipayWebActivity.class);
		intent.putExtra("url",url);
		// The caller receives the outcome in onActivityResult under ALIPAY_CODE.
		context.startActivityForResult(intent,ALIPAY_CODE);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		mWebView = (WebView) findViewById(R.id.web_view);
		mProgressBar= (ProgressBar) findViewById(R.id.progress_bar);

		initial();
		setLeftTxt("关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a recorded success no result is set, so the caller gets the default
				// cancelled result.
				if(isPaySuccess){
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		setTopTxt("支付");
		setBackBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After payment, the title back button closes at once instead of walking back
				// through the page history.
				if(isPaySuccess){
					setResult(RESULT_OK);
					finish();
					return;
				}
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
			}
		});


	}



	private void initial() {
		String url = getIntent().getStringExtra("url");
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
		settings.setDomStorageEnabled(true);//设置适应Html5的一些方法
		// setMixedContentMode exists only from Lollipop, so the call is guarded by SDK level.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		mWebView.loadUrl(url);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 hides the bar, and any lower value shows it again, so a new page
				// load brings it back.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() == View.GONE)
						mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Blank titles are ignored, so the "支付" title set in onCreate stays.
				if(!StringUtils.isBlank(title))
					setTopTxt(title);
				super.onReceivedTitle(view, title);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Logger.i(TAG,"URL : "+url);
				Logger.i(TAG,"URL : "+url.contains("bestyoochongzhi"));
				// This is set once a success URL is intercepted, and later URLs do not clear it.
				if (url.contains("/paysuccess.html")) {
					isPaySuccess=true;
				}
				// This callback finishes with RESULT_OK whether or not the success page was seen.
				if (url.contains("meap://callbackHomepage")) {
					setResult(RESULT_OK);
					AlipayWebActivity.this.finish();
				} else if (url.contains("intent://")) {
					Intent aliIntent = getPackageManager()
							.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
					if (aliIntent != null) {
						startActivity(aliIntent);
					} else {
						showToast("没有安装支付宝");
					}
					return true;
				} else if (url.contains("platformapi/startApp")) {
					Logger.i("platformapi/startApp:安装支付宝启动");

					try {
						if (getPackageManager()
								.getLaunchIntentForPackage("com.eg.android.AlipayGphone") != null) {
							Intent intent = Intent.parseUri(url,
									Intent.URI_INTENT_SCHEME);
							intent.addCategory("android.intent.category.BROWSABLE");
							// Clearing component and selector leaves the parsed intent to resolve
							// by its action, data and BROWSABLE category.
							intent.setComponent(null);
							intent.setSelector(null);
							startActivity(intent);
						} else {
							showToast("没有安装支付宝");
						}
						return true;
					} catch (Exception e) {
						showToast("没有安装支付宝");
						return true;
					}
				}else if(url.startsWith("weixin://wap/pay?")){
					try{
						Intent viewIntent=new Intent("android.intent.action.VIEW",Uri.parse(url));
						startActivity(viewIntent);
						return true;
					}catch (Exception e){
						Toast.makeText(AlipayWebActivity.this,"未安装微信支付",Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.i(TAG, "can goback:" + mWebView.canGoBack() + "  canGoForward:"
				+ mWebView.canGoForward());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the title back button, the back key first walks the page history even after
			// payment, and sets the result only when no history is left.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
			if(isPaySuccess){
				setResult(RESULT_OK);
			}
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void clearCache() {
		mWebView.clearCache(true);
		mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		finish();
	}
}
