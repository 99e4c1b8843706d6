// Stand-in for the customised EaseUI chat library: lets the app supply its own rows for some messages.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.easeui.model.ChatMessage;

public interface EaseCustomChatRowProvider {
    /** A type above 0 asks for a custom row. */
    int getCustomChatRowType(ChatMessage message);

    int getCustomChatRowTypeCount();

    EaseChatRow getCustomChatRow(ChatMessage message, int position, BaseAdapter adapter);
}
