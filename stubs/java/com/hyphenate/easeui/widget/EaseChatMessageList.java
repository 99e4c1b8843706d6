// Stand-in for the customised EaseUI chat library: the message list (pull down at its top for older messages; the
// pull is the pull-to-refresh stand-in's).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends PullToRefreshListView {

    /** What a row tells its fragment. */
    public interface RowListener {
        void onBubbleClick(ChatMessage message, View bubble);

        void onBubbleLongClick(ChatMessage message);

        void onAvatarClick(ChatMessage message);

        void onResendClick(ChatMessage message);
    }

    private final ListView listView;
    private final Adapter adapter = new Adapter();
    private List<ChatMessage> messages = new ArrayList<>();
    private EaseCustomChatRowProvider provider;
    private RowListener rowListener;

    public EaseChatMessageList(Context context) {
        super(context, Mode.PULL_FROM_START);
        listView = getRefreshableView();
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        setAdapter(adapter);
    }

    /** What a pull down at the top does. */
    public void setOnPullDown(Runnable action) {
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                action.run();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
            }
        });
    }

    public void init(List<ChatMessage> messages, EaseCustomChatRowProvider provider, RowListener rowListener) {
        this.messages = messages;
        this.provider = provider;
        this.rowListener = rowListener;
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Shows the list given and scrolls to its newest (last) message. */
    public void refreshSelectLast(List<ChatMessage> messages) {
        this.messages = messages;
        adapter.notifyDataSetChanged();
        listView.setSelection(Math.max(0, messages.size() - 1));
    }

    public void refreshSeekTo(int position) {
        adapter.notifyDataSetChanged();
        listView.setSelection(Math.max(0, position));
    }

    private final class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage message = getItem(position);
            if (provider != null && provider.getCustomChatRowType(message) > 0) {
                EaseChatRow custom = provider.getCustomChatRow(message, position, this);
                if (custom != null) {
                    return custom;
                }
            }
            EaseChatRow row = convertView instanceof EaseChatRow && convertView.getClass() == EaseChatRow.class
                    ? (EaseChatRow) convertView : new EaseChatRow(parent.getContext());
            row.setUpView(message);
            if (rowListener != null) {
                View bubble = message.type == 2 ? row.picture : row.bubble;
                bubble.setOnClickListener(v -> rowListener.onBubbleClick(message, v));
                bubble.setOnLongClickListener(v -> {
                    rowListener.onBubbleLongClick(message);
                    return true;
                });
                row.avatar.setOnClickListener(v -> rowListener.onAvatarClick(message));
                row.state.setOnClickListener(message.status == 2 ? v -> rowListener.onResendClick(message) : null);
            }
            return row;
        }
    }
}
