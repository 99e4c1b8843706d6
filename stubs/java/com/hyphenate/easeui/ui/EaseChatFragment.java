// Stand-in for the customised EaseUI chat library: the chat screen's fragment. It lists the conversation's messages,
// sends what is typed or picked through the hooks a subclass and its helper provide, and loads older messages on a
// pull. Arguments: "userId" (the chat partner) and "userName" (the partner's name).
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(ChatMessage message);

        void onSendMessage(ChatMessage message);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        void onEnterToChatDetails();

        void onEnterToChatPopuWindows(View view);

        void onEnterToChatConclusion();

        /** True when handled; false lets the default run (a voice message plays). */
        boolean onMessageBubbleClick(ChatMessage message);

        void onMessageBubbleLongClick(ChatMessage message);

        /** True when handled; false lets the default run for the built-in items. */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    /** Built-in extend menu items; items 2 to 4 pick a file and send it as a message of that type. */
    protected static final int ITEM_TAKE_PICTURE = 1, ITEM_PICTURE = 2, ITEM_VOICE = 3, ITEM_VIDEO = 4;
    private static final String[] PICK_TYPES = {"image/*", "audio/*", "video/*"};
    private static final int REQUEST_BASE = 100;

    protected EaseTitleBar titleBar;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatMessageList messageList;
    protected List<ChatMessage> messages = new ArrayList<>();
    protected String toChatUserid;
    protected String toChatUsername;
    protected int pagesize = 20;
    private EaseChatFragmentHelper chatFragmentHelper;

    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener = (itemId, view) -> {
        if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
            return;
        }
        if (itemId == ITEM_TAKE_PICTURE) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_BASE + itemId);
        } else if (itemId >= ITEM_PICTURE && itemId <= ITEM_VIDEO) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(PICK_TYPES[itemId - ITEM_PICTURE]),
                    REQUEST_BASE + itemId);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        toChatUserid = args.getString("userId");
        toChatUsername = args.getString("userName");
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(context);
        messageList = new EaseChatMessageList(context);
        inputMenu = new EaseChatInputMenu(context);
        root.addView(titleBar);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> getActivity().finish());
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(this::sendTextMessage);
        messageList.init(messages, chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider(),
                new EaseChatMessageList.RowListener() {
                    @Override
                    public void onBubbleClick(ChatMessage message, View bubble) {
                        if ((chatFragmentHelper == null || !chatFragmentHelper.onMessageBubbleClick(message)) && message.type == 3) {
                            new EaseChatRowVoicePlayClickListener(message).onClick(bubble);
                        }
                    }

                    @Override
                    public void onBubbleLongClick(ChatMessage message) {
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onMessageBubbleLongClick(message);
                        }
                    }

                    @Override
                    public void onAvatarClick(ChatMessage message) {
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onAvatarClick(message.userId);
                        }
                    }

                    @Override
                    public void onResendClick(ChatMessage message) {
                        resendMessage(message);
                    }
                });
        messageList.setOnPullDown(() -> getHistoryData(1, pagesize));
    }

    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem("拍照", android.R.drawable.ic_menu_camera, ITEM_TAKE_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("图片", android.R.drawable.ic_menu_gallery, ITEM_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("语音", android.R.drawable.ic_btn_speak_now, ITEM_VOICE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("视频", android.R.drawable.ic_media_play, ITEM_VIDEO, extendMenuItemClickListener);
    }

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    protected void sendTextMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(1);
        message.content = content;
        sendMessage(message);
    }

    /** Adds the message to the list and hands it to the helper to send. */
    protected void sendMessage(ChatMessage message) {
        if (message.friendId == null) {
            message.friendId = toChatUserid;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        messages.add(message);
        messageList.refreshSelectLast(messages);
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSendMessage(message);
        }
    }

    public void resendMessage(ChatMessage message) {
        message.status = 4;
        messageList.refresh();
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSendMessage(message);
        }
    }

    /** Asks for a page of messages older than the first one listed; the answer goes to onRefreshResult. */
    public void getHistoryData(int page, int pageSize) {
        onRefreshResult(new ArrayList<>());
    }

    /** Older messages arrived: they go above the ones listed. */
    public void onRefreshResult(List<ChatMessage> older) {
        messages.addAll(0, older);
        messageList.onRefreshComplete();
        messageList.refreshSeekTo(older.size() - 1);
    }

    public void chgMessagesStatus(ChatMessage message) {
        messageList.refresh();
    }

    public void refresh(List<ChatMessage> list) {
        messageList.refresh();
    }

    public void onCmdMessageReceived(List<ChatMessage> messages) {
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputMenu.editText.getWindowToken(), 0);
    }

    /** A taken picture or a picked file is copied into the app's cache and sent as a message of its type. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int item = requestCode - REQUEST_BASE;
        if (resultCode != Activity.RESULT_OK || data == null || item < ITEM_TAKE_PICTURE || item > ITEM_VIDEO) {
            return;
        }
        File file = new File(getActivity().getCacheDir(), "chat_" + System.currentTimeMillis());
        try (OutputStream out = new FileOutputStream(file)) {
            Uri uri = data.getData();
            if (item == ITEM_TAKE_PICTURE) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        ChatMessage message = ChatMessage.createSendMessage(item == ITEM_TAKE_PICTURE ? ITEM_PICTURE : item);
        message.content = file.getAbsolutePath();
        sendMessage(message);
    }
}
