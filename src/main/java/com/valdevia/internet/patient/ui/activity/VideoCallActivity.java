/*
 * Shows a one-to-one video call screen for an incoming call (fromCallType 1) or an outgoing one
 * (fromCallType 2), playing a ringtone meanwhile. Refusing and answering each send a chat message
 * through MessageTask.sendMsg and close the screen only after the server reports success;
 * answering then opens VideoChatActivity with this activity's extras. The ifPauseFinish flag is
 * cleared before every deliberate finish, so onPause can treat any other departure as a refusal.
 * requestingPermissions keeps the permission dialog from counting as such a departure.
 * VideoCallEvent messages on EventBus can also connect or end the call.
 */
package com.valdevia.internet.patient.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.hyphenate.easeui.model.ChatMessageContent;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.MessageModel;
import com.valdevia.internet.patient.dao.IsChatingDao;
import com.valdevia.internet.patient.eventbus.RefreshMessageShowEvent;
import com.valdevia.internet.patient.eventbus.VideoCallEvent;
import com.valdevia.internet.patient.net.MessageTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 视频通话-1v1-打电话
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult before requestingPermissions is cleared.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    protected TextView tvName;
    protected TextView tvMessage;
    protected LinearLayout llRefuse;
    protected LinearLayout llAnswer;
    protected ImageView ivRefuse;
    protected ImageView ivAnswer;

    private TimeCount time;
    private MediaPlayer player;

    /**
     * Stays true while leaving the screen should count as refusing the call; set to false right
     * before every deliberate finish so the pause it causes sends no second refusal.
     */
    private boolean ifPauseFinish = true;
    private int fromCallType = 0;
    private String toChatUserid;
    private String toChatUsername;
    /**
     * While false, the background location permission is skipped when building the list of
     * permissions to request.
     */
    private boolean needCheckBackLocation = false;
    /**
     * True while the runtime permission dialog is showing, so that the pause it causes is not
     * taken as refusing the call.
     */
    private boolean requestingPermissions = false;

    // 权限检测
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * roomId, userSig, userId and chat_open_type are not read here; they travel in the extras
     * copied into VideoChatActivity when the call connects.
     */
    public static void start(Context context, int fromCallType, int roomId, String userSig, String userId, String toChatUserid, String toChatUsername, String chatType) {
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra("fromCallType", fromCallType);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userSig", userSig);
        intent.putExtra("userId", userId);
        intent.putExtra("toChatUserid", toChatUserid);
        intent.putExtra("toChatUsername", toChatUsername);
        intent.putExtra("chat_open_type", chatType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_video_call);

        // 检查权限
        checkPermissions(needPermissions);

        tvName = findViewById(R.id.tvName);
        tvMessage = findViewById(R.id.tvMessage);
        llRefuse = findViewById(R.id.llRefuse);
        ivRefuse = findViewById(R.id.ivRefuse);
        ivRefuse.setOnClickListener(this);
        llAnswer = findViewById(R.id.llAnswer);
        ivAnswer = findViewById(R.id.ivAnswer);
        ivAnswer.setOnClickListener(this);

        // 播放铃声
        player = MediaPlayer.create(this, R.raw.video_call);
        // The tone plays once, then the completion listener restarts it and sets looping, so from
        // the second play on it repeats until stopped.
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                player.start();
                player.setLooping(true);
            }
        });

        // Registered here and unregistered in onDestroy, so events arrive only while this screen
        // exists.
        EventBus.getDefault().register(this);

        fromCallType = getIntent().getIntExtra("fromCallType", 0);
        toChatUserid = getIntent().getStringExtra("toChatUserid");
        toChatUsername = getIntent().getStringExtra("toChatUsername");

        // 接收
        if (fromCallType == 1) {
            tvMessage.setText("");
        } else if (fromCallType == 2) { // 发起
            llAnswer.setVisibility(View.GONE);
            // Outgoing calls hide the answer button and allow 30000 ms; onTick is empty, so only
            // onFinish after 30 seconds acts.
            time = new TimeCount(30000, 1000);// 构造CountDownTimer对象
            time.start();// 开始计时
        }

        tvName.setText(toChatUsername);

        // 如果正好坚听到此消息，则直接finish此界面
        if (MainActivity.newChatMessageCall != null && MainActivity.newChatMessageCall.friendId.equals(IsChatingDao.getChatUserId()) && MainActivity.newChatMessageCall.type == 36) {
            // When MainActivity already holds a type 36 message from the user currently chatted
            // with, the screen closes at once. That message is cleared so it is acted on once, and
            // ifPauseFinish is cleared so the pause sends no refusal.
            MainActivity.newChatMessageCall = null;
            ifPauseFinish = false;
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivRefuse) { // 拒绝
            // Disabled while the request is in flight so repeated taps, back presses or pauses
            // send one message; onFinish re-enables it, so a failed send leaves the call open for
            // another try.
            ivRefuse.setEnabled(false);

            MessageModel model = new MessageModel();
            model.setFrom(UserDao.getPatientId());
            model.setFromRole("02");
            model.setTo(toChatUserid);
            model.setToRole("01");
            // A caller hanging up sends type 36 with 未接通, the same message the timeout sends; a
            // callee refusing sends type 35 with 已拒接.
            if (fromCallType == 2) {
                model.setType("36");
                model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice("未接通", "")));
            } else {
                model.setType("35");
                model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice("已拒接", "拒接")));
            }
            model.setDuration("");
            MessageTask.sendMsg(model, new ApiCallBack2(this) {

                @Override
                public void onMsgSuccess(Object result) {
                    super.onMsgSuccess(result);
                    if (fromCallType == 2) {
                        PopupUtil.toast("已挂断");
                    } else {
                        PopupUtil.toast("已拒接");
                    }
                    // Clears the calling flag and posts the sent model so subscribers can show the
                    // message.
                    IsChatingDao.setIsCalling(false);
                    EventBus.getDefault().post(new RefreshMessageShowEvent(model));

                    if (player != null) {
                        player.stop();
                    }

                    ifPauseFinish = false;
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ivRefuse.setEnabled(true);
                }

            });

        } else if (view.getId() == R.id.ivAnswer) { // 接听
            // Same in-flight guard as the refuse button.
            ivAnswer.setEnabled(false);

            MessageModel model = new MessageModel();
            model.setFrom(UserDao.getPatientId());
            model.setFromRole("02");
            model.setTo(toChatUserid);
            model.setToRole("01");
            model.setType("35");
            model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice("已接通", "接通")));
            model.setDuration("");
            MessageTask.sendMsg(model, new ApiCallBack2(this) {

                @Override
                public void onMsgSuccess(Object result) {
                    super.onMsgSuccess(result);
                    PopupUtil.toast("已接通");
                    EventBus.getDefault().post(new RefreshMessageShowEvent(model));

                    Intent intent = new Intent(VideoCallActivity.this, VideoChatActivity.class);
                    // Copies every extra of this intent, including roomId, userSig and userId,
                    // which reach the chat screen only this way.
                    intent.putExtras(VideoCallActivity.this.getIntent().getExtras());
                    startActivity(intent);

                    if (player != null) {
                        player.stop();
                    }

                    ifPauseFinish = false;
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ivAnswer.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: it sends a refusal, and is ignored while one is
        // already being sent.
        if (ivRefuse.isEnabled()) {
            ivRefuse.performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, for example by pressing home, refuses the call unless a deliberate
        // finish already cleared ifPauseFinish, the permission dialog caused the pause, or a
        // refusal is already in flight.
        if (ifPauseFinish && !requestingPermissions && ivRefuse.isEnabled()) {
            // 拒绝
            ivRefuse.performClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("Video销毁了");

        EventBus.getDefault().unregister(this);

        // The timer exists only for outgoing calls; cancelling it stops a timeout message after
        // the screen is gone.
        if (time != null) {
            time.cancel();
        }

        if (player != null) {
            // The player is released and set to null so the refuse and answer callbacks, which
            // check for null, never touch a released player.
            player.setLooping(false);
            player.stop();
            player.release();
            player = null;
            Logger.i("音乐播放stop了");
        }
    }

    @Subscribe
    public void onEventMainThread(VideoCallEvent event) {
        // Type 1 opens the chat screen with the same extras; type 2 ends the call and clears the
        // calling flag. Both clear MainActivity.newChatMessageCall and close without the
        // pause-time refusal.
        if (event.getType() == 1) { // 接通
            Intent intent = new Intent(VideoCallActivity.this, VideoChatActivity.class);
            intent.putExtras(VideoCallActivity.this.getIntent().getExtras());
            startActivity(intent);
            MainActivity.newChatMessageCall = null;
            ifPauseFinish = false;
            finish();
        } else if (event.getType() == 2) {
            IsChatingDao.setIsCalling(false);
            MainActivity.newChatMessageCall = null;
            ifPauseFinish = false;
            finish();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sends the same type 36 message as a caller hang-up, but does not stop the ringtone
            // itself; onDestroy releases it after finish.
            MessageModel model = new MessageModel();
            model.setFrom(UserDao.getPatientId());
            model.setFromRole("02");
            model.setTo(toChatUserid);
            model.setToRole("01");
            model.setType("36");
            model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice("未接通", "")));
            model.setDuration("");

            MessageTask.sendMsg(model, new ApiCallBack2(VideoCallActivity.this) {

                @Override
                public void onMsgSuccess(Object result) {
                    super.onMsgSuccess(result);
                    PopupUtil.toast("未接通");
                    IsChatingDao.setIsCalling(false);
                    EventBus.getDefault().post(new RefreshMessageShowEvent(model));
                    ifPauseFinish = false;
                    finish();
                }

            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * android 6.0 权限适配
     *
     * @param permissions
     */
    private void checkPermissions(String... permissions) {
        try {
            // Runtime permissions apply only on API 23 or later when the app also targets 23 or
            // later; otherwise nothing is requested.
            if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // requestPermissions is looked up by reflection, and the catch swallows any
                    // failure, so the screen carries on without asking.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                    // Set after the request is made so a pause during the dialog does not refuse
                    // the call; onRequestPermissionsResult clears it.
                    requestingPermissions = true;
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            new Class[]{String.class});
                    // A permission is listed if it is not granted or the system says a rationale
                    // should be shown.
                    if ((Integer) checkSelfMethod.invoke(this, new Object[]{perm}) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, new Object[]{perm})) {

                        if (!needCheckBackLocation
                                && BACKGROUND_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        // If reflection fails partway, the permissions gathered so far are
                        // returned.
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Returns false at the first denied result; an empty array returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            requestingPermissions = false;
            // Clearing the flag here makes later pauses refuse the call again.
            verifyPermissions(grantResults);
        }
    }

}
