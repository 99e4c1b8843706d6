/*
 * Inflates a share panel as wide as the screen and sends the title, text, link and image URL given
 * to buildDialog to WeChat friends, WeChat Moments, QQ or QQ Zone through ShareSDK, or copies the
 * link to the clipboard. The constructors only store options; buildDialog stores the share data,
 * wires the panel in initView and shows the dialog. Each tap in onClick starts at most one action
 * and then dismisses the dialog. A successful share reports a platform code (1 Moments, 2 WeChat,
 * 3 QQ Zone, 4 QQ) to the optional ShareAfterListener, and failures become toasts through
 * ToastError.
 */
package com.valdevia.internet.patient.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.valdevia.internet.patient.R;

import java.util.HashMap;

/**
 * 功能：分享
 */
public class ShareDialog implements View.OnClickListener {
    protected View rootView;
    private Dialog dialog;
    private final Context context;
    private RelativeLayout rlTitle;
    private LinearLayout llPengyouquan;
    private LinearLayout llWeixin;
    private LinearLayout llQq;
    private LinearLayout llQqQuan;
    private LinearLayout llLianjie;
    private ImageView iv;
    private ImageView ivTitlebg;
    /**
     * A value of 1 hides the QQ, QQ Zone and copy-link entries in initView; -1 and any other value
     * leave all five entries visible.
     */
    private int type = -1;
    /**
     * Drawable resource for the title background; -1 keeps the layout's own image.
     */
    private int imgId = -1;
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;
    private String shareContent;
    /**
     * This listener is optional; when it is null, completed shares are only logged.
     */
    ShareAfterListener shareAfterListener;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public ShareDialog(Context context, int type, int imgId) {
        this.context = context;
        this.type = type;
        this.imgId = imgId;
    }

    public ShareDialog(Context context, int type, ShareAfterListener shareAfterListener) {
        this.context = context;
        this.type = type;
        this.shareAfterListener = shareAfterListener;
    }

    /***
     * 设置分享信息
     *
     * @param shareTitle    标题
     * @param shareContent  分享内容
     * @param shareUrl      链接
     * @param shareImageUrl 图标链接
     */
    public void buildDialog(String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        // The four fields are stored before the panel is wired, so the share methods triggered by
        // later taps can read them. A second call builds and shows a new dialog and replaces the
        // reference to the earlier one.
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
        this.shareContent = shareContent;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);
        initView(view);
        dialog = new Dialog(context, R.style.dialog);
        // The width is 100% of the screen width as reported by SScreen, and the height wraps the
        // panel content.
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SScreen.getInstance().percentOfScreenWidth(1f), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        dialog.show();
    }

    /**
     * This throws if buildDialog has not run yet, because dialog is only assigned there.
     */
    public void dismissMydialog() {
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
        iv = (ImageView) view.findViewById(R.id.iv);
        ivTitlebg = (ImageView) view.findViewById(R.id.iv_titlebg);
        llQqQuan = (LinearLayout) view.findViewById(R.id.ll_qq_quan);
        llQqQuan.setOnClickListener(this);
        llLianjie = (LinearLayout) view.findViewById(R.id.ll_lianjie);
        llLianjie.setOnClickListener(this);
        // With type 1, only the title and the two WeChat entries remain usable.
        if (type == 1) {
            llQq.setVisibility(View.GONE);
            llLianjie.setVisibility(View.GONE);
            llQqQuan.setVisibility(View.GONE);
        }
        if (imgId != -1) {
            ivTitlebg.setImageDrawable(context.getResources().getDrawable(imgId));
        }
    }

    @Override
    public void onClick(View v) {
        // The branches only choose the action. The dismiss below runs for every tapped view, so a
        // title tap just closes the panel, and a share is started before its dialog goes away.
        if (v.getId() == R.id.rl_title) {
            // 点击标题只关闭弹窗
        } else if (v.getId() == R.id.ll_pengyouquan) {
            shareFriendsShare();
        } else if (v.getId() == R.id.ll_weixin) {
            shareWeiXinShare();
        } else if (v.getId() == R.id.ll_qq) {
            shareQQShare();
        } else if (v.getId() == R.id.ll_lianjie) {
            shareCopy();
        } else if (v.getId() == R.id.ll_qq_quan) {
            shareQQKongJian();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void shareQQShare() {
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setTitleUrl(shareUrl);
        shareParams.setImageUrl(shareImageUrl);
        shareParams.setText(shareContent);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        // QQ gets the link as the title URL and no share type, while the WeChat paths use setUrl
        // with SHARE_WEBPAGE.
        platform.share(shareParams);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.e("share:4");
                // Code 4 marks a completed QQ share for the listener.
                if (shareAfterListener != null) shareAfterListener.todo(4);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // A failure only logs and shows a toast; the ShareAfterListener is never told
                // about errors or cancellations.
                Logger.i(platform.toString() + "\n"
                        + i + "SHareSDKERROR:" + throwable.toString() + " " + throwable.getMessage());
                ToastError(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    private void shareQQKongJian() {
        Logger.i("Test", "shareTitle:" + shareTitle + "  shareUrl: " + shareUrl + "   shareContent:" + shareContent + "   shareImageUrl:" + shareImageUrl);
        Platform.ShareParams sp2 = new Platform.ShareParams();
        sp2.setTitle(shareTitle);
        sp2.setTitleUrl(shareUrl);
        sp2.setText(shareContent);
        sp2.setImageUrl(shareImageUrl);
        // The site name and site URL are QQ Zone webpage fields, and the site URL reuses the share
        // link.
        sp2.setSite("易复诊");
        sp2.setSiteUrl(shareUrl);
        sp2.setShareType(Platform.SHARE_WEBPAGE);
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        qZone.share(sp2);
        qZone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.e("share:3");
                // Code 3 marks a completed QQ Zone share.
                if (shareAfterListener != null) shareAfterListener.todo(3);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i(platform.toString() + "\n"
                        + i + "SHareSDKERROR:" + throwable.toString() + " " + throwable.getMessage());
                ToastError(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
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
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.e("share:2");
                // Code 2 marks a completed WeChat friend share.
                if (shareAfterListener != null) shareAfterListener.todo(2);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i(platform.toString() + "\n"
                        + i + "SHareSDKERROR:" + throwable.toString() + " " + throwable.getMessage());
                ToastError(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    private void shareFriendsShare() {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);//标题
        sp.setUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImageUrl);//网络图片
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The parameters match shareWeiXinShare; only the target platform differs, here Moments.
        Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
        wx.share(sp);
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.e("share:1");
                // Code 1 marks a completed Moments share.
                if (shareAfterListener != null) shareAfterListener.todo(1);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i(platform.toString() + "\n"
                        + i + "SHareSDKERROR:" + throwable.toString() + " " + throwable.getMessage());
                ToastError(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    /**
     * Copies only shareUrl, as plain text labelled "text", and shows a confirmation toast. It
     * makes no ShareSDK call, so the ShareAfterListener is never called for a copy.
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

    public void ToastError(String throwable) {
        // Matching is by substring on the exception's toString, which contains its class name. For
        // example, a WechatClientNotExistException gives the missing-WeChat toast, and any text
        // without either name gives the generic failure toast.
        if (throwable.contains("WechatClientNotExistException")) {
            PopupUtil.toast("分享失败，未检测到微信客户端");
        } else if (throwable.contains("QQClientNotExistException")) {
            PopupUtil.toast("分享失败，未检测到QQ客户端");
        } else {
            PopupUtil.toast("分享失败");
        }
    }

    public interface ShareAfterListener {
        void todo(int type);
    }
}
