/*
 * Receives calls from page script and forwards them as handler messages: chooseImage sends 1 and
 * reload sends 2. The work is then done on the handler's thread rather than on the thread the
 * JavaScript bridge calls on.
 */
package com.valdevia.internet.patient.utils;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 病历网页的JS接口（名称"MEAP"）：网页请求选择图片或刷新，交给页面的Handler在主线程处理（1 选择图片，2 刷新）。
 */
public class AndroidForJavaScript {
    private final Handler handler;

    public AndroidForJavaScript(Activity activity, WebView webView, Handler handler) {
        this.handler = handler;
    }

    /** 选择图片，上传后以 setimg(url) 交回网页 */
    @JavascriptInterface
    public void chooseImage() {
        handler.sendEmptyMessage(1);
    }

    /** 重新加载病历首页 */
    @JavascriptInterface
    public void reload() {
        handler.sendEmptyMessage(2);
    }
}
