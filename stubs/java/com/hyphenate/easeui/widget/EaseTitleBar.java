// Stand-in for the customised EaseUI chat library: the chat's title bar (back on the left, partner's name).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseTitleBar extends LinearLayout {
    public final TextView left;
    public final TextView title;

    public EaseTitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x2e, 0x8b, 0xe6));
        left = new TextView(context);
        left.setText("返回");
        left.setTextColor(Color.WHITE);
        left.setPadding(24, 24, 24, 24);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        addView(left);
        addView(title);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }
}
