/*
 * Drives a blood glucose meter over Bluetooth LE GATT and forwards its readings to static app
 * listeners. The constructor stores the context and gets the adapter. connect() opens an
 * auto-connecting GATT link. Connection changes post messages and start service discovery. After
 * discovery succeeds, notifications are enabled on the measurement characteristic. Each reading is
 * decoded into a value string and a type code, then posted to a static Handler, which reports only
 * type 0x20 as a HealthBloodSugarModel. Context, listeners, the Handler and the connected flag are
 * static, so every instance shares them.
 */
package com.jalneno.health.module.benecheck;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodSugarModel;
import com.jalneno.health.utils.RsLog;

import java.util.List;
import java.util.UUID;

/**
 * Each instance holds at most one BluetoothGatt at a time, in mBluetoothGatt.
 */
public class BLEControlService {  // 同步血糖测量


    /**
     * This is the Bluetooth base UUID after its first group. Putting eight hex digits in front,
     * such as 00001002, gives a full 128-bit UUID.
     */
    public static final String SYS_UUID_REAR_STR = "0000-1000-8000-00805f9b34fb";
    /**
     * This is static, so each new instance replaces the context used by all instances.
     */
    private static Context context;
    private BluetoothManager mBluetoothManager;

    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;

    private BluetoothGatt mBluetoothGatt;
    /**
     * True between the connected and disconnected state callbacks. It is shared by all instances.
     */
    public static boolean connected = false;

    /**
     * These are Handler message codes. handleMessage acts only on 1, 2 and 4.
     */
    public static final int ACTION_GATT_CONNECTED = 1;
    public static final int ACTION_GATT_DISCONNECTED = 2;
    public static final int ACTION_GATT_SERVICES_DISCOVERED = 3;
    public static final int ACTION_DATA_AVAILABLE = 4;
    public static final int DEVICE_DOES_NOT_SUPPORT_UART = 5;
    public static final int RECEIVE_DATA = 6;
    public static final int UUID_DATA = 7;

    /**
     * Key for the type extra in the descriptor form of broadcastUpdate. The TYPE_ strings below
     * are its values.
     */
    public static final String ACTION_TYPE = "com.nordicsemi.nrfUART.ACTION_TYPE";
    public static final String TYPE_READ = "4";
    public static final String TYPE_WRITE = "5";
    public static final String TYPE_DESCRIPTOR_READ = "6";
    public static final String TYPE_DESCRIPTOR_WRITE = "7";
    public static final String TYPE_RSSI_READ = "8";

    private static final String TAG = BLEControlService.class.getSimpleName();

    public static RSCheckDataCallback rsCheckDataCallback;
    public static RSCnnectDeviceCallback rsCnnectDeviceCallback;

    /**
     * The result of initialize is ignored. If it fails, mBluetoothAdapter stays null and connect
     * and the read/write helpers return early.
     */
    public BLEControlService(Context context) {
        this.context = context;
        initialize();
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            // getService only finds services once discovery has succeeded, so notification setup
            // waits for this callback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                testGlucoseNotification();
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt,
                                            final int connectstatus, final int newstate) {
            // Each state change goes through the Handler, so listeners run on the Handler's
            // thread, not the Binder thread that calls this.
            if (newstate == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                sendMessage(ACTION_GATT_CONNECTED);
                // 发现GATT服务
                gatt.discoverServices();
                // 1.连接上GATT停止搜索设备.
                mBluetoothAdapter.cancelDiscovery();
            } else if (newstate == BluetoothProfile.STATE_DISCONNECTED) {

                connected = false;
                sendMessage(ACTION_GATT_DISCONNECTED);
                // 2.连接断开就继续搜索，自动连接
                mBluetoothAdapter.startDiscovery();

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic, int status) {
            // Decodes the read value with the same byte layout as onCharacteristicChanged.
            showMessage("onCharacteristicRead");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final byte[] data = characteristic.getValue();
                int m = data[11] & 0x0F;
                m = (m << 8);
                m = m + (data[10] & 0xFF);
                int e = (byte) (data[11] ^ 0xFF) >> 4;
                e++;

                double glucose = ((m) * Math.pow(10, (data[11] & 0x80) == 0x80 ? (-1 * e) : e)) * 1000;
                int exam_type = 0;
                if (data[1] == 0x41) {
                    exam_type = 0x20;
                } else if (data[1] == 0x51) {
                    exam_type = 0x70;
                } else if (data[1] == 0x61) {
                    exam_type = 0x80;
                }
                Message msg = new Message();
                msg.what = ACTION_DATA_AVAILABLE;
                msg.obj = Double.valueOf(glucose).toString();
                msg.arg1 = exam_type;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            showMessage("onCharacteristicChanged");

            // The value must have at least 12 bytes. Byte 1 picks the type, and bytes 10 and 11
            // hold the reading.
            final byte[] data = characteristic.getValue();
            // The mantissa is the low nibble of byte 11 above all of byte 10, giving a 12-bit
            // number.
            int m = data[11] & 0x0F;
            m = (m << 8);
            m = m + (data[10] & 0xFF);
            // Byte 11 is flipped, narrowed to a byte and shifted arithmetically; adding one then
            // gives the size of a negative high nibble. Example: 0xB0 becomes 0x4F, shifts to 4,
            // and becomes 5.
            int e = (byte) (data[11] ^ 0xFF) >> 4;
            e++;
            // Example: byte 10 = 0x64 (100) and byte 11 = 0xB0. The sign bit is set, so the result
            // is 100 × 10^-5 × 1000 = 1.0, sent as "1.0".
            double glucose = ((m) * Math.pow(10, (data[11] & 0x80) == 0x80 ? (-1 * e) : e)) * 1000;
            // 0x41, 0x51 and 0x61 map to 0x20, 0x70 and 0x80. Anything else stays 0, and the
            // Handler drops it.
            int exam_type = 0;
            if (data[1] == 0x41) {
                exam_type = 0x20;
            } else if (data[1] == 0x51) {
                exam_type = 0x70;
            } else if (data[1] == 0x61) {
                exam_type = 0x80;
            }

            Message msg = new Message();
            msg.what = ACTION_DATA_AVAILABLE;
            msg.obj = Double.valueOf(glucose).toString();
            msg.arg1 = exam_type;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Decodes the written value with the same layout as onCharacteristicChanged.
            showMessage("onCharacteristicRead");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final byte[] data = characteristic.getValue();
                int m = data[11] & 0x0F;
                m = (m << 8);
                m = m + (data[10] & 0xFF);
                int e = (byte) (data[11] ^ 0xFF) >> 4;
                e++;
                double glucose = ((m) * Math.pow(10, (data[11] & 0x80) == 0x80 ? (-1 * e) : e)) * 1000;
                int exam_type = 0;
                if (data[1] == 0x41) {
                    exam_type = 0x20;
                } else if (data[1] == 0x51) {
                    exam_type = 0x70;
                } else if (data[1] == 0x61) {
                    exam_type = 0x80;
                }
                Message msg = new Message();
                msg.what = ACTION_DATA_AVAILABLE;
                msg.obj = Double.valueOf(glucose).toString();
                msg.arg1 = exam_type;
                mHandler.sendMessage(msg);
            }
        }

        private void testGlucoseNotification() {
            // This uses the mBluetoothGatt field rather than the gatt argument, so connect must
            // have set it.
            BluetoothGattService mConnectionControlService = mBluetoothGatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
            if (mConnectionControlService != null) {
                Log.i("ble", "Service characteristic UUID found: " + mConnectionControlService.getUuid().toString());
            } else {
                Log.i("ble", "Service characteristic not found for UUID: " + "00001000-0000-1000-8000-00805f9b34fb");
                return;
            }

            BluetoothGattCharacteristic mMeasurement = mConnectionControlService.getCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"));
            // Enabling notification locally is not enough. The write of the client configuration
            // descriptor below tells the device to start sending. Only that one is written: while a
            // write is pending, the next one is refused.
            mBluetoothGatt.setCharacteristicNotification(mMeasurement, true);

            List<BluetoothGattDescriptor> descriptors = mMeasurement.getDescriptors();
            for (BluetoothGattDescriptor descriptor : descriptors) {
                // 0x2902 is the standard Client Characteristic Configuration descriptor. Only that
                // one is written.
                if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(descriptor.getUuid())) {
                    continue;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }

        }
    };


    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class. That
     * thread must have a Looper, and messages run there.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_DATA_AVAILABLE:
                    // Only type 0x20 reaches a listener. Readings typed 0x70, 0x80 or 0 are
                    // dropped.
                    switch (msg.arg1) {
                        case 0x20:
                            HealthBloodSugarModel data = new HealthBloodSugarModel();
                            data.setBloodSugar(msg.obj.toString());
                            if(rsCheckDataCallback!=null){
                                rsCheckDataCallback.onCheckFinish(data,  0x20);
                            }
                            break;
                    }
                    break;
                case ACTION_GATT_CONNECTED:
                    if(rsCnnectDeviceCallback!=null){
                        // 144 is the device code this class gives the connect listener.
                        rsCnnectDeviceCallback.onConnectSuccess(null, 144);
                    }
                    RsLog.d("","STATE_CONNECTED");
                    break;
                case ACTION_GATT_DISCONNECTED:
                    RsLog.d("","STATE_LISTEN===STATE_NONE");
                    if(rsCnnectDeviceCallback!=null){
                        rsCnnectDeviceCallback.onStopConnect();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns false when the system service or the adapter is missing. The manager is cached, but
     * the adapter is fetched again on each call.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // Previously connected device. Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            // This reuses the existing GATT object for the same address. A true result means a
            // request was made, not that the link is up.
            if (mBluetoothGatt.connect()) {
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        // With autoConnect set to true, the system keeps waiting and connects whenever the device
        // comes in range. The result arrives in onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(context, true, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void sendMessage(int action) {
        Message msg = new Message();
        msg.what = action;
        mHandler.sendMessage(msg);
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // This keeps the GATT object, so a later connect with the same address reuses it.
        mBluetoothGatt.disconnect();
    }

    /**
     * This releases the GATT object and clears the address, so the next connect creates a new one.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        Log.w(TAG, "mBluetoothGatt closed");
        mBluetoothDeviceAddress = null;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    public void readDiscriptor(BluetoothGattDescriptor descriptor) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readDescriptor(descriptor);
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        characteristic.setValue(data);
        mBluetoothGatt.writeCharacteristic(characteristic);

    }

    public void readRemoteRssi() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readRemoteRssi();
    }

    public BluetoothGattService getBLEService(UUID uuid) {
        // mBluetoothGatt must be non-null; nothing here checks it.
        return mBluetoothGatt.getService(uuid);
    }

    /**
     * The service must hold the uuid. Returns whether the write was started, not whether it
     * finished.
     */
    public boolean WriteBLECharacteristic(BluetoothGattService service, UUID uuid, byte[] content) {
        BluetoothGattCharacteristic character = service.getCharacteristic(uuid);
        character.setValue(content);
        return mBluetoothGatt.writeCharacteristic(character);
    }

    private void showMessage(String msg) {
        Log.e(TAG, msg);
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before connect or after close. Before discovery completes, the list has no
        // services.
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Only the action and type reach the Intent.
     */
    private void broadcastUpdate(final String action, final BluetoothGattDescriptor descriptor, String type) {
        final Intent intent = new Intent(action);
        intent.putExtra(ACTION_TYPE, type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
