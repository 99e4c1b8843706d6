/*
 * A broadcast receiver whose onReceive ignores the context and intent it is handed.
 */
package com.valdevia.internet.patient.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定时器广播接收者
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
