package com.valdevia.internet.patient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.util.SScreen;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.activity.LoginActivity;

/**
 * Modal dialog that shows the bundled privacy text. The user can leave it only through the agree
 * or decline button.
 */
public class PrivacyAgreementDialog extends Dialog {

    protected WebView mWebView;
    protected Button btnAgreeno;
    protected Button btnAgree;
    private Activity mActivity;

    public PrivacyAgreementDialog(Activity context) {
        super(context, R.style.quick_option_dialog);
        this.mActivity = context;
        init();
    }

    private void init() {
        // Neither outside taps nor Back close it, so one of the two buttons must be pressed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Window features must be requested before setContentView below, or Android throws at
        // runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_privacy_agreement, null);
        mWebView = (WebView) view.findViewById(R.id.webview);
        btnAgreeno = (Button) view.findViewById(R.id.btnAgreeno);
        btnAgree = (Button) view.findViewById(R.id.btnAgree);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//允许js
        settings.setDomStorageEnabled(true);//设置适应Html5 重点是这个设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Loaded from the app's assets, so it needs no network.
        mWebView.loadUrl("file:///android_asset/privacy_login.html");

        btnAgreeno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 不同意，清空数据，返回登录页面
                 */
                UserDao.setIsNotFirstLogin(true);
                // Declining wipes the saved login data before LoginActivity starts. Then the host
                // activity is finished as well.
                UserDao.cleaAllLogininfo();
                AppManager.getAppManager().finishOldActivity();
                Intent intent = new Intent(MyApplication.CONTEXT, LoginActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 同意
                 */
                UserDao.setIsNotFirstLogin(false);
                // Agreeing only dismisses the dialog, and the host activity keeps running.
                dismiss();
            }
        });

        // The dialog is sized to 80% of both screen width and screen height.
        setContentView(view, new LinearLayout.LayoutParams(SScreen.getInstance().percentOfScreenWidth(0.8f),
                SScreen.getInstance().percentOfScreenHeight(0.8f)));
    }
}
