/*
 * A share panel for a content item identified by conid. It inflates a different layout but shares
 * title, text, link and image through the same four ShareSDK platforms, or copies the link, and
 * dismisses itself after any tap. Instead of a caller listener, each platform share gets a
 * PlatformListener that carries a code (3 Moments, 4 WeChat, 5 QQ Zone, 6 QQ). On success it shows
 * a toast and passes conid and that code to NewsTask.addZan. buildDialog must run before any tap
 * or dismissMydialog.
 */
package com.valdevia.internet.patient.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.net.NewsTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：分享
 */
public class ShareDialog2 implements View.OnClickListener {
    /**
     * A value of 1 hides only the QQ and copy-link entries; here the QQ Zone entry stays visible.
     */
    private int type = -1;
    private int title_img_resid;
    /**
     * This identifier is sent with every share report; the one-argument constructor leaves it as
     * the empty string.
     */
    private String conid = "";
    private int comeFromType = 0;
    protected View rootView;
    private Dialog dialog;
    private final Context context;
    private RelativeLayout rlTitle;
    private LinearLayout llPengyouquan;
    private LinearLayout llWeixin;
    private LinearLayout llQq;
    private LinearLayout llLianjie;
    private LinearLayout ll_qq_quan;//QQ空间
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;
    private String shareContent;

    public ShareDialog2(Context context) {
        this.context = context;
    }

    public ShareDialog2(Context context, int type, int title_img_resid, String conid, int comeFromType) {
        this.context = context;
        this.type = type;
        this.title_img_resid = title_img_resid;
        this.comeFromType = comeFromType;
        this.conid = conid;
    }

    /***
     * 设置分享信息
     *
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     * @param shareImageUrl
     */
    public void buildDialog(String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        // Stored before wiring, so the share methods triggered by later taps read these values; a
        // second call replaces the dialog reference with a new dialog.
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
        this.shareContent = shareContent;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_health_news, null, false);
        initView(view);
        dialog = new Dialog(context, R.style.dialog);
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SScreen.getInstance().percentOfScreenWidth(1f), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        dialog.show();
    }

    public void dismissMydialog() {
        // This throws if buildDialog has not run, because dialog is assigned only there.
        dialog.dismiss();
    }

    private void initView(View view) {
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        rlTitle.setOnClickListener(this);
        llPengyouquan = (LinearLayout) view.findViewById(R.id.ll_pengyouquan);
        llPengyouquan.setOnClickListener(this);
        llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        llWeixin.setOnClickListener(this);
        llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        llQq.setOnClickListener(this);
        llLianjie = (LinearLayout) view.findViewById(R.id.ll_lianjie);
        llLianjie.setOnClickListener(this);
        ll_qq_quan = (LinearLayout) view.findViewById(R.id.ll_qq_quan);
        ll_qq_quan.setOnClickListener(this);
        if (type == 1) {
            llQq.setVisibility(View.GONE);
            llLianjie.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action, and the dismiss below runs for every tap, title included.
        if (v.getId() == R.id.rl_title) {
            // 点击标题只关闭弹窗
        } else if (v.getId() == R.id.ll_pengyouquan) {
            shareFriendsShare();
        } else if (v.getId() == R.id.ll_weixin) {
            shareWeiXinShare();
        } else if (v.getId() == R.id.ll_qq) {
            shareQQShare();
        } else if (v.getId() == R.id.ll_qq_quan) {
            shareQQKongJian();
        } else if (v.getId() == R.id.ll_lianjie) {
            shareCopy();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void shareQQShare() {
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);//标题
        shareParams.setTitleUrl(shareUrl);
        shareParams.setImageUrl(shareImageUrl);
        shareParams.setText(shareContent);
        // QQ receives the link both as the title URL and as the plain URL.
        shareParams.setUrl(shareUrl);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.share(shareParams);
        // Code 6 is the value addShareSuccess reports for QQ.
        platform.setPlatformActionListener(new PlatformListener(6));
    }

    private void shareQQKongJian() {
        Logger.i("Test", "shareTitle:" + shareTitle + "  shareUrl: " + shareUrl + "   shareContent:" + shareContent + "   shareImageUrl:" + shareImageUrl);
        Platform.ShareParams sp2 = new Platform.ShareParams();
        sp2.setTitle(shareTitle);
        sp2.setTitleUrl(shareUrl);
        sp2.setText(shareContent);
        sp2.setImageUrl(shareImageUrl);
        sp2.setSite("易复诊");
        sp2.setSiteUrl(shareUrl);
        sp2.setShareType(Platform.SHARE_WEBPAGE);
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        qZone.share(sp2);
        // Code 5 is reported for QQ Zone.
        qZone.setPlatformActionListener(new PlatformListener(5));
    }

    private void shareWeiXinShare() {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);//标题
        sp.setUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImageUrl);//网络图片
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.share(sp);
        // Code 4 is reported for WeChat friends.
        wx.setPlatformActionListener(new PlatformListener(4));
    }

    private void shareFriendsShare() {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);//标题
        sp.setUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImageUrl);//网络图片
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
        wx.share(sp);
        // Code 3 is reported for Moments.
        wx.setPlatformActionListener(new PlatformListener(3));
    }

    /**
     * A copy does not go through PlatformListener, so no addZan report follows it.
     */
    private void shareCopy() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", shareUrl);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        PopupUtil.toast("复制成功");
    }

    /**
     * A non-static inner class, so its callbacks can reach conid, context and ToastError of the
     * enclosing dialog. Each share creates one instance holding that share's code.
     */
    class PlatformListener implements PlatformActionListener {
        int type = 0;

        public PlatformListener(int type) {
            super();
            this.type = type;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
            Log.d("Test", "onComplete");
            // Every key and value of the platform's result map is logged before the success toast.
            for (Map.Entry entry : map.entrySet()) {
                Log.d("Test", (String) entry.getKey() + ":" + entry.getValue().toString());
            }
            PopupUtil.toast("分享成功");
            // The report is sent only on completion; onCancel does nothing and onError only shows
            // a toast.
            addShareSuccess(type);
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable e) {
            Logger.i(platform.toString() + "\n"
                    + i + "SHareSDKERROR:" + e.toString() + " " + e.getMessage());
            ToastError(e.toString());
        }
    }

    private void addShareSuccess(int type) {

        // The callback is built with the dialog's Context, and its success override only defers to
        // the base class, so the response adds no behaviour of its own here.
        NewsTask.addZan(conid, type, new ApiCallBack2<Msg>(context) {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
            }
        });

    }

    /**
     * The WeChat substring is checked first, then QQ; any other text falls through to the generic
     * failure toast.
     */
    public void ToastError(String throwable) {
        if (throwable.contains("WechatClientNotExistException")) {
            PopupUtil.toast("分享失败，未检测到微信客户端");
        } else if (throwable.contains("QQClientNotExistException")) {
            PopupUtil.toast("分享失败，未检测到QQ客户端");
        } else {
            PopupUtil.toast("分享失败");
        }
    }
}
