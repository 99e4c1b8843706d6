/*
 * Opens a GATT link to a thermometer and passes only connection changes to the static connect
 * callback, on the main thread. Each new instance first closes the link that the shared gatt field
 * holds, then stores its own link there. disconnectGaoMu can also be called from outside to drop
 * that link.
 */
package com.jalneno.health.module.gaomu_tem;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;

/**
 * 高沐体温枪（BLE）。Connects over GATT and reports the link state; the thermometer's reading
 * format is not part of this SDK, so no reading is produced here.
 */
public class GaoMuTemCallback extends BluetoothGattCallback {
    public static RSCheckDataCallback rsCheckDataCallback;
    public static RSCnnectDeviceCallback rsCnnectDeviceCallback;
    /**
     * Static, so every instance shares it; it holds the link opened last.
     */
    private static BluetoothGatt gatt;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;

    public GaoMuTemCallback(Context context, BluetoothDevice device) {
        this.device = device;
        // Closes the earlier link before the field is overwritten; otherwise that link would stay
        // open with nothing referring to it.
        disconnectGaoMu();
        gatt = device.connectGatt(context, false, this);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, final int newState) {
        // GATT callbacks arrive on a Binder thread, so posting here moves the listener call to the
        // main thread.
        main.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable, so a callback cleared after posting is seen and
                // skipped.
                if (rsCnnectDeviceCallback == null) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    rsCnnectDeviceCallback.onConnectSuccess(device, 48);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    rsCnnectDeviceCallback.onDisconnect();
                }
            }
        });
    }

    public static void disconnectGaoMu() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            // Nulling the field makes a second call do nothing.
            gatt = null;
        }
    }
}
