/*
 * Tracks open activities in a single static stack shared through one instance. Activities are
 * pushed with addActivity and removed by the finish methods. The last one added counts as the
 * current one. The finishing loops walk a copy of the stack because finishing an activity also
 * removes it from the stack.
 */
package com.ixdavex.bybaselib.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    /**
     * Static, so every caller sees the same stack. Entries are removed only by the finish methods.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * 应用是否在运行（有界面在栈中）
     */
    public static boolean isAction(Context context) {
        return !activityStack.isEmpty();
    }

    public void addActivity(Activity activity) {
        // The same activity can be added more than once; each remove takes out only its first
        // occurrence.
        activityStack.add(activity);
    }

    /**
     * 当前（最后加入的）Activity，栈空时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束当前Activity
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    /**
     * 移出栈并结束（已结束或已销毁的只移出栈）
     */
    public void finishActivity(Activity activity) {
        // A null activity is ignored, which covers finishActivity() being called on an empty
        // stack.
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing or destroyed is only dropped from the stack,
            // not finished again.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束除当前Activity以外的所有Activity
     */
    public void finishOldActivity() {
        Activity current = currentActivity();
        // Iterating over an array copy avoids a ConcurrentModificationException, since
        // finishActivity removes entries from the stack during the loop.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            // Compared by reference, so any other entry of the current activity added twice is
            // finished as well.
            if (activity != current) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            finishActivity(activity);
        }
        // Clears whatever entries the loop left, such as duplicates of an activity.
        activityStack.clear();
    }
}
