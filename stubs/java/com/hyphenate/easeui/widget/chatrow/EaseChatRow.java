// Stand-in for the customised EaseUI chat library: one row of the message list (time, avatar, bubble, send state).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.model.ChatMessageContent;
import com.hyphenate.easeui.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class EaseChatRow extends LinearLayout {
    public final TextView time;
    public final View avatar;
    public final TextView bubble;
    public final ImageView picture;
    public final TextView state;
    protected ChatMessage message;

    public EaseChatRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 8, 16, 8);
        time = new TextView(context);
        time.setGravity(Gravity.CENTER);
        time.setTextColor(Color.GRAY);
        addView(time);
        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER_VERTICAL);
        addView(line);
        avatar = new View(context);
        avatar.setBackgroundColor(Color.rgb(0x4a, 0x90, 0xd9));
        bubble = new TextView(context);
        bubble.setPadding(16, 12, 16, 12);
        bubble.setTextColor(Color.BLACK);
        picture = new ImageView(context);
        state = new TextView(context);
        state.setTextColor(Color.RED);
        line.addView(avatar, new LayoutParams(64, 64));
        line.addView(bubble);
        line.addView(picture, new LayoutParams(200, 200));
        line.addView(state);
    }

    public ChatMessage getMessage() {
        return message;
    }

    /** Shows a message: text types as (HTML) text, pictures (type 2) as an image, voice (type 3) with its length, calls
     * (34 to 36) by their text. */
    public void setUpView(ChatMessage message) {
        this.message = message;
        boolean send = message.direct == ChatMessage.Direct.SEND;
        ((LinearLayout) bubble.getParent()).setGravity((send ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
        ((LinearLayout) bubble.getParent()).setLayoutDirection(send ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        time.setText(DateUtils.getTimestampString(new Date(message.time)));
        bubble.setBackgroundColor(send ? Color.rgb(0xb8, 0xe9, 0x86) : Color.WHITE);
        picture.setVisibility(message.type == 2 ? VISIBLE : GONE);
        bubble.setVisibility(message.type == 2 ? GONE : VISIBLE);
        if (message.type == 2) {
            String uri = message.content == null || message.content.contains("://") ? message.content : "file://" + message.content;
            ImageLoader.getInstance().displayImage(uri, picture);
        } else if (message.type >= 34 && message.type <= 36) {
            // Call messages carry a ChatMessageContent.VideoVoice; its text is shown.
            bubble.setText(new Gson().fromJson(message.content, ChatMessageContent.VideoVoice.class).getMsg());
        } else if (message.type == 3) {
            bubble.setText("[语音] " + message.length + "\"" + (message.flag == 0 ? " ●" : ""));
        } else {
            bubble.setText(message.content == null ? "" : Html.fromHtml(message.content));
        }
        state.setText(!send ? "" : message.status == 2 ? "重发" : message.status == 1 ? "" : "发送中");
    }
}
