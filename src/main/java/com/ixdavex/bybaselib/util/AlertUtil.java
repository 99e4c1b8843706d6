/*
 * Shows ready-made dialogs over an Activity: an info tip, a one-dimensional barcode for a string,
 * and confirm dialogs with and without a title. Each method creates an AlertDialog and shows it,
 * and only then replaces its window content with a layout and looks up views in that window, so
 * show must stay before setContentView and findViewById. The confirm dialogs dismiss themselves
 * and then report the pressed button to one listener. A blank text argument leaves the layout's
 * own text in place.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.google.zxing.WriterException;

/**
 * 功能: Alert Dialog 工具类
 */

public class AlertUtil {
    /**
     * 显示信息提示
     *
     * @param activity 当前Activity
     */
    public static void showInfoTip(Activity activity) {
        final AlertDialog ad = new AlertDialog.Builder(activity).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_user_info_tips);
        Button ok = (Button) window.findViewById(R.id.btn_confirm);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
    }


    /**
     * 显示条形码
     *
     * @param bar
     * @param context
     */
    public static void showZxing(String bar, Activity context) {
        // Blank input shows no dialog at all.
        if (StringUtils.isBlank(bar)) {
            return;
        }

        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        Window window = builder.getWindow();
        window.setContentView(R.layout.layout_dialog_zing);
        TextView tv_code = (TextView) window.findViewById(R.id.tv_code);
        tv_code.setText(bar);
        ImageView codeImage = (ImageView) window.findViewById(R.id.iv_zing);

        // The barcode is 80% of the display width, for example 864 px on a 1080 px screen, and a
        // fixed 200 px high.
        int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        int height = 200;

        if (StringUtils.isNotBlank(bar)) {
            // If encoding fails, the exception is only printed and the dialog stays open with the
            // text and an empty image.
            try {
                Bitmap mBitmap = ZxingUtil.CreateOneDCode(bar, width, height);
                codeImage.setImageBitmap(mBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * listener is called from both buttons without a null check, so it must be non-null or a click
     * throws; it receives the dialog after it has been dismissed.
     */
    public static void showDialog(Activity activity, String title, String content, String cancleStr,
                                  String confirmStr, final DialogInterface.OnClickListener listener) {
        final AlertDialog ad = new AlertDialog.Builder(activity).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_confirm_delete);

        TextView tvtitle = (TextView) window.findViewById(R.id.tv_title);
        if (StringUtils.isNotBlank(title)) {
            tvtitle.setText(title);
        }
        TextView tvcontent = (TextView) window.findViewById(R.id.tv_content);
        if (StringUtils.isNotBlank(content)) {
            tvcontent.setText(content);
        }
        Button btnCancle = (Button) window.findViewById(R.id.btn_cancel);
        if (StringUtils.isNotBlank(cancleStr)) {
            btnCancle.setText(cancleStr);
        }
        Button btnOK = (Button) window.findViewById(R.id.btn_confirm);
        if (StringUtils.isNotBlank(confirmStr)) {
            btnOK.setText(confirmStr);
        }
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                // which is a plain 0 for cancel and 1 for confirm, not the DialogInterface BUTTON_
                // constants, so listeners must compare against these numbers.
                listener.onClick(ad, 0);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                listener.onClick(ad, 1);
            }
        });
    }

    public static void showDialogNoTitle(Activity activity, String content, String cancleStr,
                                  String confirmStr, final DialogInterface.OnClickListener listener) {
        final AlertDialog ad = new AlertDialog.Builder(activity).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_confirm_delete_notitle);

        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = ad.getWindow().getAttributes();
        // The dialog is narrowed to 70% of the display width, for example 756 px on a 1080 px
        // screen; this is applied after show so the window attributes already exist.
        p.width = (int) (d.getWidth() * 0.7);
        ad.getWindow().setAttributes(p);

        // In this layout the message text goes into the tv_title view.
        TextView tvcontent = (TextView) window.findViewById(R.id.tv_title);
        if (StringUtils.isNotBlank(content)) {
            tvcontent.setText(content);
        }
        Button btnCancle = (Button) window.findViewById(R.id.btn_cancel);
        if (StringUtils.isNotBlank(cancleStr)) {
            btnCancle.setText(cancleStr);
        }
        Button btnOK = (Button) window.findViewById(R.id.btn_confirm);
        if (StringUtils.isNotBlank(confirmStr)) {
            btnOK.setText(confirmStr);
        }
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                listener.onClick(ad, 0);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                listener.onClick(ad, 1);
            }
        });
    }
}
