/*
 * Handles JPush broadcasts by branching on the intent action, and logs each action: registration,
 * custom message, notification received, notification opened, rich-push callback and connection
 * change. The two notification branches also act on the JSON carried in the notification extra.
 * When a notification arrives, AppManager.isAction(context) is true and the payload's url matches
 * the screen currently in front, a JpushEvent is posted through EventBus so that screen can react.
 * When a notification is opened, the same check leads to a targeted event, a generic JpushEvent
 * holding the raw payload, or an activity launch. That launch is MainActivity with the payload if
 * an access token is stored, and LoginActivity otherwise. Exceptions from parsing or launching in
 * those two branches are caught and printed.
 */
package com.valdevia.internet.patient.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.eventbus.JpushEvent;
import com.valdevia.internet.patient.eventbus.ReflashChatListEvent;
import com.valdevia.internet.patient.ui.activity.LoginActivity;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "Test";

    /**
     * Every branch shares the bundle read once before branching, and the full extras content is
     * logged through printBundle first.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The registration id is only logged here; nothing is stored or sent.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            String params = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.d(TAG, "[MyReceiver] params:" + params);
            try {
                // An arriving notification does nothing unless AppManager.isAction(context)
                // returns true, and the payload is parsed only after that check.
                if (AppManager.isAction(context)) {
                    JSONObject json = new JSONObject(params);
                    // new JSONObject throws on a null or non-JSON payload, and getString throws
                    // when the url key is missing; both land in the catch below, so no event is
                    // posted.
                    String url = json.getString("url");
                    // An unknown url matches no case and posts nothing. A known url posts only
                    // when its screen is the current activity, e.g. newest_chat with MainActivity
                    // on top posts JpushEvent("咨询医生", 1).
                    switch (url) {
                        case "ixdavex://newest_chat":
                            if (AppManager.getAppManager().currentActivity() instanceof MainActivity) {
                                EventBus.getDefault().post(new JpushEvent("咨询医生", 1));
                            }
                            break;
                        case "ixdavex://zhidingyisheng":
                            if (AppManager.getAppManager().currentActivity() instanceof ConsultDoctorListActivity) {
                                EventBus.getDefault().post(new JpushEvent("医生列表", 2));
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String params = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.d(TAG, "[MyReceiver] params:" + params);
            try {
                // Unlike the received branch, the payload is parsed before the isAction check, so
                // a malformed payload aborts both the event path and the activity-launch path.
                JSONObject json = new JSONObject(params);
                if (AppManager.isAction(context)) {
                    String url = json.getString("url");
                    switch (url) {
                        case "ixdavex://newest_chat":
                            if (AppManager.getAppManager().currentActivity() instanceof MainActivity) {
                                EventBus.getDefault().post(new ReflashChatListEvent(true, "咨询医生"));
                                // Returning here skips the generic JpushEvent below, so the screen
                                // already showing receives one targeted event only.
                                return;
                            }
                            break;
                        case "ixdavex://zhidingyisheng":
                            if (AppManager.getAppManager().currentActivity() instanceof ConsultDoctorListActivity) {
                                EventBus.getDefault().post(new JpushEvent("医生列表", 2));
                                return;
                            }
                            break;
                    }
                    // Reached for any url not handled above, including a known url whose screen is
                    // not on top; the raw payload string travels in the event with code 0.
                    EventBus.getDefault().post(new JpushEvent(params, 0));
                } else {
                    // A non-blank stored access token decides between opening the main screen and
                    // sending the user to login.
                    if (StringUtils.isNotBlank(UserDao.getAccessToken())) {
                        //打开自定义的Activity
                        Intent i = new Intent(context, MainActivity.class);
                        // The unparsed JSON payload is handed to MainActivity under the
                        // extrastring key.
                        i.putExtra("extrastring", params);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.setAction(Intent.ACTION_MAIN);
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an activity; together with the launcher action and category and
                        // RESET_TASK_IF_NEEDED, the start behaves like tapping the app icon.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(i);
                    } else {
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        // CLEAR_TOP removes the activities above an existing LoginActivity in its
                        // task instead of stacking a second one.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key is read with the getter for its known type: the notification id as int, the
        // connection flag as boolean, and everything else as a string. A non-string value under
        // any other key prints null, because Bundle.getString returns null on a type mismatch.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
