package com.jalneno.health.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙连接广播。The SDK only unregisters it; connection changes reach the screens through the
 * device callbacks instead.
 */
public class BluetoothConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
