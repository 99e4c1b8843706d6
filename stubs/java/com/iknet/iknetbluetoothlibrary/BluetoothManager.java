// Stand-in for the iknet (TianTian) Bluetooth blood-pressure SDK: no meter is connected here, so no callback ever fires.
package com.iknet.iknetbluetoothlibrary;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

public class BluetoothManager {
    private static final BluetoothManager INSTANCE = new BluetoothManager();

    public interface OnBTMeasureListener {
        void onRunning(String time);

        void onPower(String power);

        void onMeasureResult(MeasurementResult result);

        void onMeasureError();

        void onFoundFinish(List<BluetoothDevice> deviceList);

        void onDisconnected(BluetoothDevice device);

        void onConnected(boolean isConnected, BluetoothDevice device);
    }

    public static BluetoothManager getInstance(Context context) {
        return INSTANCE;
    }

    public void initSDK() {
    }

    /**
     * Ignores the listener and scans nothing, while the SDK scans for a meter and reports through
     * it.
     */
    public void startBTAffair(OnBTMeasureListener listener) {
    }

    public boolean isConnectBT() {
        return false;
    }

    public void stopBTAffair() {
    }
}
