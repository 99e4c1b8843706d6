/*
 * Runs the video call screen. onCreate enters the room with the extras, puts the remote and local
 * views into their frames and registers on EventBus. Hanging up, by button or back key, sends a
 * hang-up message to the doctor; only on success is it shown in the chat and the call ended. A
 * VideoCallEvent of type 2 ends the call with no message. endCall clears the calling flag, leaves
 * the room and finishes, and onDestroy unregisters.
 */
package com.valdevia.internet.patient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.ChatMessageContent;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.MessageModel;
import com.valdevia.internet.patient.dao.IsChatingDao;
import com.valdevia.internet.patient.eventbus.RefreshMessageShowEvent;
import com.valdevia.internet.patient.eventbus.VideoCallEvent;
import com.valdevia.internet.patient.net.MessageTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import videoroom.VideoRoom;

/**
 * 视频通话中：the call's room (extras roomId, userId, userSig from VideoCallActivity) with the doctor
 * (toChatUserid, toChatUsername). Hanging up sends the hang-up message; the doctor hanging up ends the call too.
 */
public class VideoChatActivity extends BaseActivity {
    private VideoRoom room;
    private String toChatUserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat);
        toChatUserid = getIntent().getStringExtra("toChatUserid");
        // roomId falls back to 0 when the extra is missing.
        room = VideoRoom.enter(this, getIntent().getIntExtra("roomId", 0), getIntent().getStringExtra("userId"),
                getIntent().getStringExtra("userSig"));
        ((FrameLayout) findViewById(R.id.fl_remote_video)).addView(room.getRemoteView());
        ((FrameLayout) findViewById(R.id.fl_local_video)).addView(room.getLocalView());
        ((TextView) findViewById(R.id.tv_video_name)).setText(getIntent().getStringExtra("toChatUsername"));
        findViewById(R.id.btn_hang_up).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_hang_up) {
            return;
        }
        // Disabling the button blocks a second hang-up request while one is running; onFinish
        // turns it back on, so a failed send can be tried again.
        v.setEnabled(false);
        final MessageModel model = new MessageModel();
        model.setFrom(UserDao.getPatientId());
        model.setFromRole("02");
        model.setTo(toChatUserid);
        model.setToRole("01");
        model.setType("36");
        // The content is a JSON video/voice record carrying the hung-up text and an empty second
        // field.
        model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice("已挂断", "")));
        model.setDuration("");
        MessageTask.sendMsg(model, new ApiCallBack2<Object>(this) {
            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                EventBus.getDefault().post(new RefreshMessageShowEvent(model));
                endCall();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                v.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        View hangUp = findViewById(R.id.btn_hang_up);
        // Back does not leave the call directly: it acts like the hang-up button, and does nothing
        // while a hang-up is already being sent.
        if (hangUp.isEnabled()) {
            hangUp.performClick();
        }
    }

    @Subscribe
    public void onEventMainThread(VideoCallEvent event) {
        // Only type 2 ends the call here; any other type is ignored.
        if (event.getType() == 2) {
            endCall();
        }
    }

    private void endCall() {
        IsChatingDao.setIsCalling(false);
        room.exit();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a screen that is going
        // away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
