package com.ixdavex.bybaselib.view.alertView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.SScreen;

/**
 * 仿iOS的提示框（Alert，居中）和底部菜单（ActionSheet）。
 * Buttons are numbered destructive first, then others; the cancel button reports -1.
 */
public class MyAlertView {

    private static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int COLOR_DESTRUCTIVE = Color.parseColor("#FF3B30");
    private static final int COLOR_NORMAL = Color.parseColor("#007AFF");

    private final Context context;
    private final Dialog dialog;
    private final AlertOnItemClickListener listener;

    public MyAlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                       Context context, Style style, AlertOnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        dialog = new Dialog(context, R.style.dialog);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        root.addView(content, matchWrap());

        if (title != null) {
            TextView tv = text(title, Color.BLACK, 17);
            tv.getPaint().setFakeBoldText(true);
            content.addView(tv, matchWrap());
        }
        if (msg != null) {
            content.addView(text(msg, Color.DKGRAY, 14), matchWrap());
        }

        int position = 0;
        LinearLayout buttons = new LinearLayout(context);
        int count = (destructive == null ? 0 : destructive.length) + (others == null ? 0 : others.length)
                + (cancel == null ? 0 : 1);
        boolean row = style == Style.Alert && count == 2;
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (row && cancel != null) {
            buttons.addView(button(cancel, COLOR_NORMAL, CANCELPOSITION), weighted());
        }
        if (destructive != null) {
            for (String item : destructive) {
                buttons.addView(button(item, COLOR_DESTRUCTIVE, position++), row ? weighted() : matchWrap());
            }
        }
        if (others != null) {
            for (String item : others) {
                buttons.addView(button(item, COLOR_NORMAL, position++), row ? weighted() : matchWrap());
            }
        }
        content.addView(buttons, matchWrap());

        if (!row && cancel != null) {
            TextView cancelView = button(cancel, COLOR_NORMAL, CANCELPOSITION);
            cancelView.getPaint().setFakeBoldText(true);
            if (style == Style.ActionSheet) {
                LinearLayout.LayoutParams lp = matchWrap();
                lp.topMargin = SScreen.getInstance().dpToPx(8);
                root.addView(cancelView, lp);
            } else {
                content.addView(cancelView, matchWrap());
            }
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Dialog);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.CENTER);
            window.setLayout(SScreen.getInstance().percentOfScreenWidth(0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public MyAlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        int padding = SScreen.getInstance().dpToPx(12);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private TextView button(String s, int color, final int position) {
        TextView tv = text(s, color, 16);
        tv.setBackgroundResource(R.drawable.selector_action_sheet);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(MyAlertView.this, position);
                }
            }
        });
        return tv;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
}
