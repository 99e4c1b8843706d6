// Stand-in for the JPush client: no push service runs, so nothing is pushed or received and there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private static final String ACTION = "cn.jpush.android.intent.", EXTRA = "cn.jpush.android.";
    public static final String ACTION_REGISTRATION_ID = ACTION + "REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = ACTION + "MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = ACTION + "NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = ACTION + "NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = ACTION + "ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = ACTION + "CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = EXTRA + "REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = EXTRA + "MESSAGE";
    public static final String EXTRA_EXTRA = EXTRA + "EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = EXTRA + "NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = EXTRA + "CONNECTION_CHANGE";

    static boolean debugMode, initialised, stopped;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialised = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** Empty: no push service runs, so the device is never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** The SDK's per-screen statistics: nothing to report without a push service. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
