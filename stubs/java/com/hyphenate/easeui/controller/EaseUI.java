// Stand-in for the customised EaseUI chat library: who chats (the current user) and in which conversation.
package com.hyphenate.easeui.controller;

import android.content.Context;

public final class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private Context context;
    private String currentUserName;
    private String currentConversationId;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public String getCurrentUsernName() {
        return currentUserName;
    }

    public void setCurrentConversationId(String conversationId) {
        currentConversationId = conversationId;
    }

    public String getCurrentConversationId() {
        return currentConversationId;
    }
}
