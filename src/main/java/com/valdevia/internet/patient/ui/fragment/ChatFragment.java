/*
 * Runs one patient-side chat conversation with the user in toChatUserid on top of
 * EaseChatFragment, filling and driving its message list, input menu and shared messages buffer.
 * History comes from MessageTask.queryChatList, is mapped to ChatMessage rows and shown. Outgoing
 * messages go through sendMessageToServer, which sets each message's status from the server reply.
 * Incoming messages and locally built ones arrive as EventBus events, are appended to messages and
 * reported as read. The extend menu opens a drug template screen or a prescription request that
 * first checks payment and may start an in-app payment, and a video call path fetches a signature,
 * sends a call message and opens VideoCallActivity.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.IPUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.model.ChatMessageContent;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.MessageHistoryDataModel;
import com.valdevia.internet.patient.bean.MessageModel;
import com.valdevia.internet.patient.bean.PayUrlBean;
import com.valdevia.internet.patient.dao.IsChatingDao;
import com.valdevia.internet.patient.eventbus.ReceiveMessageEvent;
import com.valdevia.internet.patient.eventbus.ReflashWechatPayEvent;
import com.valdevia.internet.patient.eventbus.RefreshMessageShowEvent;
import com.valdevia.internet.patient.net.MessageTask;
import com.valdevia.internet.patient.net.MyPayTask;
import com.valdevia.internet.patient.net.ReviewTask;
import com.valdevia.internet.patient.ui.activity.DrugPlateActivity;
import com.valdevia.internet.patient.ui.activity.VideoCallActivity;
import com.valdevia.internet.patient.ui.activity.review.ReviewFillInfoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天会话窗口
 *
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, AlertOnItemClickListener {
    /**
     * Call kind passed to VideoCallActivity and used to pick the call text: "2" selects the video
     * wording and any other value the audio wording. Nothing in this class reassigns it.
     */
    private String chatType = "2";

    /**
     * 申请开方
     */
    private static final int ITEM_SOUQUAN = 11;
    /**
     * 视频通话
     */
    private static final int ITEM_VIDEO_CALL = 12;
    /**
     * 用药模版
     */
    private static final int ITEM_DRUG_PLATE = 13;

    private static final int REQUEST_CODE_CONTEXT_MENU = 18;

    /**
     * Payment API handle created in goPay and read by the order callback to send the pay request,
     * so it is set before that request starts.
     */
    IWXAPI api;
    /**
     * Message from the most recent long press; onItemClick copies its content, so it must be set
     * before the action sheet reports a click.
     */
    private ChatMessage message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        // Paired with the unregister in onDestroy; while registered, the three onEventMainThread
        // handlers below receive events.
        EventBus.getDefault().register(this);

        // Starts the first page request before the base view setup runs; its callback creates
        // messages if it is still null, so it does not depend on the base class having filled it.
        getHistoryData();
        setChatFragmentListener(this);
        super.setUpView();

        // Back arrow: hides the soft keyboard if the input method is active, then finishes the
        // whole activity rather than popping only this fragment.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 输入法处于活动状态时先收起
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
                }
                // 同时这也是返回处理事件
                getActivity().finish();
            }
        });

        //会话已关闭时隐藏输入菜单  true:关闭
        if (getArguments().getBoolean("chatClose")) {
            // Reached when the chatClose argument is true; getArguments() must be non-null, and a
            // missing key reads as false, which keeps the menu shown.
            inputMenu.setVisibility(View.GONE);
        }else{
            inputMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Drops items 4 and 3 from the default set that super registered, then adds the
        // prescription-request and drug-template entries, whose ids route clicks in
        // onExtendMenuItemClick.
        inputMenu.removeExtendMentItem(4);
        inputMenu.removeExtendMentItem(3);
        inputMenu.registerExtendMenuItem("申请开方", R.drawable.icon_chat_shouquan, ITEM_SOUQUAN, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("用药模版", R.drawable.icon_chat_drugplate, ITEM_DRUG_PLATE, extendMenuItemClickListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void sendTextMessage(String content) {
        // Type 1 is also the only type that onMessageBubbleLongClick offers copying for; friendId
        // addresses the message to the current chat partner.
        ChatMessage message = ChatMessage.createSendMessage(1);
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    private void sendVideoMessage(String videoUid) {
        // Same path as sendTextMessage, but type 21 with the video id as the content.
        ChatMessage message = ChatMessage.createSendMessage(21);
        message.content = videoUid;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    @Override
    public void onSetMessageAttributes(ChatMessage message) {
        // 设置消息拓展(头像)
        message.head_portrait = UserDao.getPatientHeadPic();
    }

    @Override
    public void onSendMessage(ChatMessage message) {
        sendMessageToServer(message);
    }

    @Override
    public void resendMessage(ChatMessage message) {
        // Status 4 is set before sending, and refresh() redraws the list so the row shows that
        // state until the send callback replaces it with 1 or 2.
        message.status = 4;
        sendMessageToServer(message);
        messageList.refresh();
    }

    private void sendMessageToServer(ChatMessage message) {
        // The avatar is set again here, so resent messages also carry the current picture.
        message.head_portrait = UserDao.getPatientHeadPic();
        // Any voice clip still playing is stopped before the send starts.
        if (EaseChatRowVoicePlayClickListener.isPlaying) {
            EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        MessageTask.sendMsg(message, new ApiCallBack2<Object>(this) {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                // Success marks status 1 and updates only that row, while both failure paths mark
                // status 2 and redraw the whole messages list.
                message.status = 1;
                chgMessagesStatus(message);
                // messageStatusCallBack is optional, and it is told only about success.
                if (message.messageStatusCallBack != null) {
                    message.messageStatusCallBack.onSuccess();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                message.status = 2;
                chgMessagesStatus(message);
                refresh(messages);
            }

            @Override
            public void onError2(MyException err) {
                super.onError2(err);
                message.status = 2;
                chgMessagesStatus(message);
                refresh(messages);
            }
        });
    }

    @Override
    public void getHistoryData(int startMsgId, int pageSize) {
        // Paging request for older messages: the time of messages.get(0) is sent as the cutoff, or
        // null when nothing is loaded yet. For example, a first message with time 1000 gives the
        // cutoff string "1000".
        String timeStamp = null;
        if (messages != null && messages.size() > 0) {
            timeStamp = messages.get(0).time + "";
        }
        MessageTask.queryChatList(toChatUserid, EaseUI.getInstance().getCurrentUsernName(),
                timeStamp, startMsgId, pageSize, new ApiCallBack2<List<MessageHistoryDataModel>>(this) {
                    @Override
                    public void onMsgSuccess(List<MessageHistoryDataModel> result) {
                        // Success, an empty reply and a failure message all end in
                        // onRefreshResult, the last two with an empty list, so the base paging
                        // gets a result in each of those cases.
                        List<ChatMessage> data = chgModelToMessage(result);
                        onRefreshResult(data);
                        super.onMsgSuccess(result);
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<MessageHistoryDataModel>> result) {
                        super.onResultNullOrEmptyList(result);
                        onRefreshResult(new ArrayList<ChatMessage>());
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        onRefreshResult(new ArrayList<ChatMessage>());
                    }
                });
    }

    private void getHistoryData() {
        // First-page load called from setUpView: page 1 of pagesize messages, using the same
        // cutoff rule as the paging overload.
        String timeStamp = null;
        if (messages != null && messages.size() > 0) {
            timeStamp = messages.get(0).time + "";
        }

        MessageTask.queryChatList(toChatUserid, EaseUI.getInstance().getCurrentUsernName(),
                timeStamp, 1, pagesize, new ApiCallBack2<List<MessageHistoryDataModel>>(this) {
                    @Override
                    public void onMsgSuccess(List<MessageHistoryDataModel> result) {
                        List<ChatMessage> data = chgModelToMessage(result);
                        super.onMsgSuccess(result);
                        // Unlike the paging overload, results are appended to messages and the
                        // list scrolls to the last row.
                        if (messages == null) {
                            messages = new ArrayList<ChatMessage>();
                        }
                        messages.addAll(data);
                        messageList.refreshSelectLast(messages);
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // A failure reuses the paging result handler with an empty list.
                        onRefreshResult(new ArrayList<ChatMessage>());
                    }
                });
    }

    /**
     * Maps server history rows to ChatMessage. A row whose receiver is toChatUserid was sent by
     * this user and becomes SEND, and any other row becomes RECEIVE. With toChatUserid "d7", a row
     * received by "d7" becomes SEND and a row received by "p3" becomes RECEIVE. Avatar, user id
     * and friend id are copied from sender and receiver the same way in both cases.
     */
    private List<ChatMessage> chgModelToMessage(List<MessageHistoryDataModel> result) {
        List<ChatMessage> data = new ArrayList<ChatMessage>();
        for (MessageHistoryDataModel myMessage : result) {
            ChatMessage easeMessage = new ChatMessage();
            if (toChatUserid.equals(myMessage.getReceiverId())) {
                easeMessage.head_portrait = myMessage.getSenderHeadPic();
                easeMessage.userId = myMessage.getSenderId();
                easeMessage.friendId = myMessage.getReceiverId();
                easeMessage.direct = ChatMessage.Direct.SEND;
            } else {
                easeMessage.head_portrait = myMessage.getSenderHeadPic();
                easeMessage.userId = myMessage.getSenderId();
                easeMessage.friendId = myMessage.getReceiverId();
                easeMessage.direct = ChatMessage.Direct.RECEIVE;
            }
            easeMessage.msgId = myMessage.getMsgId();
            // History rows count as delivered. msgType must parse as an integer, and so must a
            // non-blank duration, or Integer.parseInt throws NumberFormatException.
            easeMessage.status = 1;
            easeMessage.type = Integer.parseInt(myMessage.getMsgType());
            if (StringUtils.isNotBlank(myMessage.getDuration())) {
                easeMessage.length = Integer.parseInt(myMessage.getDuration());
            }
            // A blank timestamp falls back to parsing sendTime as a date string; otherwise the
            // timestamp is read as a long.
            if (StringUtils.isBlank(myMessage.getTimeStamp())) {
                easeMessage.time = DateUtil.getStringToDate(myMessage.getSendTime());
            } else {
                easeMessage.time = Long.parseLong(myMessage.getTimeStamp());
            }
            easeMessage.content = myMessage.getMsgContent();
            // For type 3, flag starts at 0 when the server status is null or "1" and at 1
            // otherwise, and every other type gets flag 1. A type 3 row with flag 0 is the one
            // that onMessageBubbleClick acts on.
            if (easeMessage.type == 3) {
                if (myMessage.getStatus() == null || myMessage.getStatus().equals("1")) {
                    easeMessage.flag = 0;
                } else {
                    easeMessage.flag = 1;
                }
            } else {
                easeMessage.flag = 1;
            }

            data.add(easeMessage);
        }
        return data;
    }

    /**
     * Reports 60 custom row types, but gives every message type 0 and builds no row, returning
     * null from getCustomChatRow.
     */
    @SuppressWarnings("unused")
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {

        @Override
        public int getCustomChatRowType(ChatMessage message) {
            return 0;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            return 60;
        }

        @Override
        public EaseChatRow getCustomChatRow(ChatMessage message, int position, BaseAdapter adapter) {
            return null;
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    @Override
    public void onAvatarClick(String username) {
        //头像点击事件
        Logger.i("头像被点击"+username);
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * 点击跳转查看结论信息
     */
    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onEnterToChatPopuWindows(View view) {

    }

    /**
     * 点击弹出查看会话结论
     */
    @Override
    public void onEnterToChatConclusion() {
    }

    /**
     * Type 3 with flag 0 asks the server to change its flag. Type 22 reads the first
     * conversationId attribute of an "a" tag in the content and opens the review form for it.
     */
    @Override
    public boolean onMessageBubbleClick(ChatMessage message) {
        switch (message.type) {
            case 3:
                if (message.flag == 0) {
                    chgMsgFlag(message);
                }
                break;
            case 22:
                // matcherLable may return null or an empty list, and only a found id opens the
                // screen.
                List<String> list2 = StringUtils.matcherLable(message.content, "a", "conversationId");
                if (list2 != null && list2.size() > 0) {
                    ReviewFillInfoActivity.start(getContext(), list2.get(0));
                }

                break;

            default:

                break;
        }

        //false 支持默认逻辑
        return false;
    }

    private void chgMsgFlag(final ChatMessage msg) {
        // The overrides here skip super, so the base class's start, finish and error handling does
        // not run. Only success sets flag 1 and redraws that row, and a failed call leaves flag 0,
        // so the next click tries again.
        MessageTask.chgMsgFlag(msg, "1", new ApiCallBack2<Object>(this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResult result) {
                msg.flag = 1;
                chgMessagesStatus(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(MyException err) {
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<ChatMessage> messages) {
        // Redraws the list once for each command message of chat type 2, then lets the base class
        // process the whole batch.
        for (ChatMessage chatMessage : messages) {
            if (messages.size() > 0) {
                if (chatMessage.getChatType() == 2) {
                    messageList.refresh();
                }
            }
        }
        super.onCmdMessageReceived(messages);
    }

    @Override
    public void onMessageBubbleLongClick(ChatMessage message) {
        Logger.i("消息框长按:" + GsonUtil.toJson(message));
        this.message = message;
        // Only type 1 messages get the action sheet, which has a single copy item and reports
        // clicks to onItemClick on this fragment.
        if (message.type == 1) {
            new MyAlertView(null, null, "取消", new String[]{"复制文本"}, null, getContext(), MyAlertView.Style.ActionSheet, this)
                    .setCancelable(true).show();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the copy item, and the copied text is the content of the message stored by
        // the last long press.
        if (position == 0 && message != null) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(message.content);
            PopupUtil.toast("文本复制成功");
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Every branch ends by returning false.
        switch (itemId) {
            case ITEM_DRUG_PLATE:
                startActivity(new Intent(getContext(), DrugPlateActivity.class)
                        .putExtra("toChatUserid", toChatUserid));
                break;
            case ITEM_SOUQUAN:
                // Prescription request: the payment status of the current conversation is checked
                // first. "0" opens the pay dialog, and any other status goes straight to
                // authorizedPrescriptions. Each request shows the wait dialog in onStart and hides
                // it in onFinish.
                ReviewTask.getConversationPayStatus(EaseUI.getInstance().getCurrentConversationId(), new ApiCallBack2<String>(getContext()) {
                    @Override
                    public void onMsgSuccess(String payStatus) {
                        super.onMsgSuccess(payStatus);
                        if (StringUtils.isEqual("0", payStatus)) {
                            payDialog();
                        } else {
                            ReviewTask.authorizedPrescriptions(EaseUI.getInstance().getCurrentConversationId(), "123456", new ApiCallBack2<Object>(getContext()) {
                                @Override
                                public void onMsgSuccess(Object data) {
                                    super.onMsgSuccess(data);
                                    PopupUtil.toast("授权成功");
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    WaitDialog.show(getContext());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    WaitDialog.hide(getContext());
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        WaitDialog.show(getContext());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        WaitDialog.hide(getContext());
                    }
                });
                break;
            case ITEM_VIDEO_CALL: {
                startVideoCall();
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void payDialog() {
        // The dialog is not cancelable, so only its two buttons close it. Pay runs goPay before
        // dismissing, and the fee in the fixed text is the same 15 that goPay sends as 15.0.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_consult_olympic_pay, null);
        TextView contentView = (TextView) view.findViewById(R.id.text1);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnPay = (Button) view.findViewById(R.id.btnPay);

        contentView.setText(Html.fromHtml("您需支付本次诊费<font color=\"#ffa600\">15元</font>，支付后方可开具处方"));

        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPay();
                dialog.dismiss();
            }
        });
    }

    private void goPay() {
        // A new API instance is created and registered on every pay attempt and stored in api for
        // the order callback.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp(AppConstants.WX_APP_ID);

        // Orders the fixed amount 15.0 for the current user, chat partner and conversation, and
        // sends the device IP along.
        MyPayTask.addGoodsOrder(15.0, EaseUI.getInstance().getCurrentUsernName(), toChatUserid,
                EaseUI.getInstance().getCurrentConversationId(), "o", "1a",
                IPUtil.getIP(getActivity()), new ApiCallBack2<PayUrlBean>(this) {
                    @Override
                    public void onMsgSuccess(PayUrlBean payUrlBean) {
                        super.onMsgSuccess(payUrlBean);
                        // Copies each field of the server's prepay reply into the PayReq
                        // unchanged, and sendReq hands the request to the payment app.
                        PayReq request = new PayReq();
                        request.appId = payUrlBean.getWxpayResponse().getAppId();
                        request.partnerId = payUrlBean.getWxpayResponse().getPartnerId();
                        request.prepayId = payUrlBean.getWxpayResponse().getPrepayId();
                        request.packageValue = payUrlBean.getWxpayResponse().getPackageInfo();
                        request.nonceStr = payUrlBean.getWxpayResponse().getNonceStr();
                        request.timeStamp = payUrlBean.getWxpayResponse().getTimestamp();
                        request.sign = payUrlBean.getWxpayResponse().getSign();
                        request.extData = "app data"; // optional
                        // 调起微信支付
                        api.sendReq(request);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        WaitDialog.show(getContext());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        WaitDialog.hide(getContext());
                    }
                });

    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public void copyFile(String oldPath, String newPath) {
        // Copies oldPath to newPath in reads of up to 1444 bytes, printing the running byte total
        // after each write. A missing source does nothing, and any exception shows a toast and
        // prints the stack trace. FileOutputStream creates or overwrites the target, and the
        // finally blocks close the output stream before the input stream.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存文件出错", Toast.LENGTH_LONG).show();
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in setUpView before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(ReceiveMessageEvent event) {
        // Messages for other chat partners are ignored.
        if (!(event.getMessage().friendId.equals(toChatUserid))) {
            return;
        }

        // Appends the message, scrolls to the newest row and reports the message as read through
        // chgMsg.
        if (messages == null) {
            messages = new ArrayList<ChatMessage>();
        }
        messages.add(event.getMessage());
        messageList.refreshSelectLast(messages);
        chgMsg(event.getMessage());

        //关闭聊天限制
        if (23 == event.getMessage().type) {
            // Type 23 ends chatting: the keyboard is hidden and the input menu removed, just as
            // setUpView does when chatClose is set.
            hideSoftKeyboard();
            inputMenu.setVisibility(View.GONE);
        }
    }

    //显示本地发出的消息
    @Subscribe
    public void onEventMainThread(RefreshMessageShowEvent event) {
        // Builds a SEND row from a posted MessageModel, such as the one startVideoCall posts after
        // its send succeeds. The row gets status 1, flag 1 and the current time, formatted and
        // then parsed back.
        if (messages == null) {
            messages = new ArrayList<ChatMessage>();
        }
        MessageModel message = event.getMessageModel();
        ChatMessage createMessage = new ChatMessage();
        createMessage.userId = message.getFrom();
        createMessage.friendId = message.getTo();
        createMessage.type = StringUtils.toInt(message.getType());
        createMessage.content = message.getContent();
        createMessage.head_portrait = UserDao.getPatientHeadPic();
        createMessage.direct = ChatMessage.Direct.SEND;
        createMessage.status = 1;
        createMessage.flag = 1;
        createMessage.time = DateUtil.getStringToDate(DateUtil.getCurrentDate(), "yyyy-MM-dd HH:mm:ss");
        messages.add(createMessage);
        messageList.refreshSelectLast(messages);

        chgMsg(createMessage);
    }

    private void chgMsg(ChatMessage msg) {
        // Reports msg as read to the server. Both callbacks are empty and skip super, so the
        // outcome is ignored.
        MessageTask.changeDoc2PatChatMsg2Read(msg, new ApiCallBack2<Object>(this) {
            @Override
            public void onSuccess2(ApiResult result) {
            }

            @Override
            public void onError2(MyException err) {
            }
        });
    }

    /**
     * Blocks a second call while either request is in flight; each request sets it in onStart and
     * it is cleared in onFinish once no request remains in flight.
     */
    boolean isCalling=false;
    private void startVideoCall() {
        // Returns at once while a call setup request is running.
        if(isCalling) {
            return;
        }

        MessageTask.getUserSig(UserDao.getPatientId(), new ApiCallBack2<String>(getContext()) {
            // Set once the second request is started, so this request's onFinish leaves isCalling
            // and the wait dialog to the inner request's onFinish.
            private boolean sending = false;

            @Override
            public void onMsgSuccess(String userSig) {
                super.onMsgSuccess(userSig);
                // roomId is the integer that StringUtils.toInt makes of getSubString over
                // positions 2 to the length of the current conversation id. For example, if that
                // substring is "4821", roomId is 4821.
                int roomId = StringUtils.toInt(StringUtils.getSubString(2, EaseUI.getInstance().getCurrentConversationId().length(), EaseUI.getInstance().getCurrentConversationId()));
                final MessageModel model = new MessageModel();
                model.setFrom(UserDao.getPatientId());
                model.setFromRole("02");
                model.setTo(toChatUserid);
                model.setToRole("01");
                model.setType("34");
                if (StringUtils.isEqual("2", chatType)) {
                    model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice(UserDao.getPatientName(), "发起视频通话", roomId + "")));
                } else {
                    model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice(UserDao.getPatientName(), "发起音频通话", roomId + "")));
                }
                model.setDuration("");

                sending = true;
                MessageTask.sendMsg(model, new ApiCallBack2<Object>(getContext()) {
                    @Override
                    public void onMsgSuccess(Object data) {
                        super.onMsgSuccess(data);
                        // After the call message is sent, the model is posted for the
                        // RefreshMessageShowEvent handler to show. The call is then marked active
                        // in IsChatingDao with this partner, and VideoCallActivity opens with 2,
                        // the room id, the signature, both user ids, the partner name and
                        // chatType.
                        RefreshMessageShowEvent refreshMessageShowEvent = new RefreshMessageShowEvent(model);
                        EventBus.getDefault().post(refreshMessageShowEvent);
                        Logger.e("房间参数 roomId:" + roomId + ",userId" + UserDao.getPatientId() + ",userSig" + userSig);
                        IsChatingDao.setIsCalling(true);
                        IsChatingDao.setChatUserId(ChatFragment.this.toChatUserid);
                        VideoCallActivity.start(getContext(), 2, roomId, userSig, UserDao.getPatientId(), ChatFragment.this.toChatUserid, ChatFragment.this.toChatUsername,chatType);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        WaitDialog.show(getContext());
                        isCalling=true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        WaitDialog.hide(getContext());
                        isCalling=false;
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                WaitDialog.show(getContext());
                isCalling=true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // If getUserSig fails, sending is still false, and this is where the dialog is
                // hidden and isCalling cleared. If it succeeds, sending is true and the inner
                // request's onFinish does both.
                if (!sending) {
                    WaitDialog.hide(getContext());
                    isCalling=false;
                }
            }
        });
    }

    //微信支付回调
    @Subscribe
    public void onEventMainThread(ReflashWechatPayEvent event) {
        // Only a successful payment result is logged, and nothing else on this screen changes.
        if (event.isIfSuccess()) {
            Logger.e("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ 支付回调-回到支付前的页面了！！！");
        }
    }
}
