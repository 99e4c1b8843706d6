/*
 * Passes each device from an ACTION_FOUND broadcast to one static listener. setListener replaces
 * any earlier listener, and passing null turns forwarding off.
 */
package com.jalneno.health.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙搜索广播：每发现一个设备就交给监听者
 */
public class BluetoothSearchReceiver extends BroadcastReceiver {

    public interface BT_Search_Action {
        void bt_search(BluetoothDevice device);
    }

    /**
     * Static, so it outlives any one receiver instance and every instance shares it.
     */
    private static BT_Search_Action listener;

    public static void setListener(BT_Search_Action action) {
        listener = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, and broadcasts that arrive while no listener is set,
        // are dropped.
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()) && listener != null) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                listener.bt_search(device);
            }
        }
    }
}
