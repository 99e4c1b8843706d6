/*
 * Static entry point for a health-device SDK that checks the app key, connects Bluetooth and USB
 * measuring devices, and routes their results to caller callbacks. Initialization stores the
 * context, takes the key from the argument, the manifest or a cached value, checks it with the
 * server, uploads stored records and registers a Bluetooth search receiver. connectDevice turns
 * Bluetooth on and starts discovery or a scale scan, and startDiscovery sends each paired or found
 * device, by numeric type and name, to a vendor module. checkData gives the data callback to those
 * modules, disConnectDevice tears the links down, and initUSBParams drives a separate ECG
 * controller. All state is held in static fields, so initHealthConfigure must run before any other
 * call.
 */
package com.jalneno.health.controller;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNResultCallback;
import com.jalneno.health.db.HealthDataDB;
import com.jalneno.health.interfaces.ECGUsbCallBack;
import com.jalneno.health.interfaces.ECGUsbCheckDataCallBack;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthDataBean;
import com.jalneno.health.module.TianTianBP.BTMeasureListener;
import com.jalneno.health.module.YKB_weight.YKB_CallBack;
import com.jalneno.health.module.benecheck.BLEControlService;
import com.jalneno.health.module.creative.StaticReceive;
import com.jalneno.health.module.creative.service.ReceiveService;
import com.jalneno.health.module.gaomu_tem.GaoMuTemCallback;
import com.jalneno.health.net.ExaminationDataTask;
import com.jalneno.health.net.callback.ApiCallBack2;
import com.jalneno.health.net.parambean.Msg;
import com.jalneno.health.nfc.NFCActivity;
import com.jalneno.health.params.DevicesParams;
import com.jalneno.health.params.MyException;
import com.jalneno.health.params.SDKParams;
import com.jalneno.health.receiver.BluetoothConnectReceiver;
import com.jalneno.health.receiver.BluetoothSearchReceiver;
import com.jalneno.health.utils.MyBluetoothManager;
import com.jalneno.health.utils.RsLog;
import com.jalneno.health.utils.SharePreUtil;
import com.jalneno.health.utils.SystemUtil;
import com.jalneno.health.utils.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 *
 * sdk入口
 *
 * */


public class JalneNoAgent {


    /**
     * Set only by initHealthConfigure; almost every other method reads it, so it must be non-null
     * before they run.
     */
    public static Context mContext = null;

    /**
     * Latest connection callback passed to connectDevice, shared with the search listener and
     * timeHandler.
     */
    public static RSCnnectDeviceCallback cnnectDeviceCallback;
    /**
     * Set true by mReceiver once the adapter reports STATE_ON and never reset here; the other
     * flags below are not written in this class.
     */
    public static boolean isConnected = false;
    public static boolean isCreativeConnect = false;
    public static boolean isCreativeEcgConnect = false;
    public static boolean isGaoMuConnect = false;
    public static boolean isYunkangConnect = false;
    public static boolean isDaydayPressureConnect = false;
    public static String appkey = null;
    /**
     * Holds the result passed to the scale SDK's init callback; the local named code in
     * initHealthConfigure hides this field.
     */
    private static int code;
    public static BluetoothManager bluetoothManager;
    private static BluetoothAdapter mBluetoothAdapter;
    public static HealthDataDB healthDataDB;
    private static final String TAG = "JalneNoAgent";
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 15;
    private static final int CONNECT_TIME = 30;
    public static BluetoothDevice device;
    private static String appTag;

    /**
     * Kept so disConnectDevice can disconnect and close the BLE service that startDiscovery opened
     * for type 32.
     */
    static BLEControlService mService;
    static ECGControler ecgControler;

    /**
     * Listener given to BluetoothSearchReceiver; each device it reports goes through
     * startDiscovery with the type last stored in StaticReceive.CONNECTED_DEVICED, so the type
     * chosen in connectDevice also applies to devices found later.
     */
    private static BluetoothSearchReceiver.BT_Search_Action action = new BluetoothSearchReceiver.BT_Search_Action() {
        @Override
        public void bt_search(BluetoothDevice devices) {
            startDiscovery(devices, mContext, StaticReceive.CONNECTED_DEVICED, cnnectDeviceCallback);
            RsLog.d("", "bt_search===devices===" + devices);
            RsLog.d("", "bt_search===mContext===" + mContext);
            RsLog.d("", "bt_search===StaticReceive.CONNECTED_DEVICED===" + StaticReceive.CONNECTED_DEVICED);
            RsLog.d("", "bt_search===cnnectDeviceCallback===" + cnnectDeviceCallback);
            RsLog.d("", "bt_search======\n");
        }
    };

    /**
     * SDK初始化
     * @param activity
     * @param mode
     */
    public static void initHealthConfigure(Activity activity, int mode) {
        // A null key makes the other overload read HSDK_APPKEY from the manifest; NFCActivity gets
        // the context only after that overload has stored it.
        initHealthConfigure(activity, null, mode);
        NFCActivity.context = mContext;
    }

    /**
     * SDK初始化
     *
     * @param mContext
     * @param appkey
     */
    public static void initHealthConfigure(Context mContext, String appkey, int mode) {
        JalneNoAgent.mContext = mContext;

        // Result code from the scale SDK init arrives asynchronously and goes into the static code
        // field.
        QNApiManager.getApi(mContext).initSDK("YOUR_QN_APP_ID", true, new QNResultCallback() {
            @Override
            public void onCompete(int i) {
                RsLog.d("","云康宝==执行结果校验:" + i);
                code = i;
            }

        });



        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //获取蓝牙设置广播
        BluetoothSearchReceiver.setListener(action);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Register for broadcasts when a device is discovered
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        JalneNoAgent.mContext.registerReceiver(new BluetoothSearchReceiver(), filter);


        SDKParams.Context = mContext;
        SharePreUtil.putInt(JalneNoAgent.mContext, "rs_mode", mode);
        // The key comes from the argument first, then from manifest meta-data.
        if (appkey == null || "".equals(appkey)) {
            appkey = getAppkey(mContext);
        }
        // Only a toast is shown here; the method carries on.
        if (appkey == null || "".equals(appkey)) {
            ToastUtils.show(JalneNoAgent.mContext, "请设置appkey");
        }
        // Cached key a previous server check accepted; for example, after key K got status "200"
        // once, a later init with K sets appkey and uploads pending records without calling the
        // server.
        String code = SharePreUtil.getString(JalneNoAgent.mContext, "app_key_code");
        if (code != null && appkey.equals(code)) {
            JalneNoAgent.appkey = appkey;
            checkDBDate();
            return;
        }
        final String key = appkey;
        // 使用appkey
        ExaminationDataTask.checkAppkey(SystemUtil.getPackageName(JalneNoAgent.mContext), appkey, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                if ("200".equals(msg.getstatus())) {
                    JalneNoAgent.appkey = key;
                    checkDBDate();
                    SharePreUtil.putString(JalneNoAgent.mContext, "app_key_code", key);
                } else if ("204".equals(msg.getstatus())) {
                    ToastUtils.show(JalneNoAgent.mContext, "appkey不正确，请重新设置");
                }
            }

            @Override
            public void onMsgFailure(String msg) {

            }

            @Override
            public void onError2(MyException e) {
               // On a request error the key is stored only in appTag, and appkey stays unset.
               JalneNoAgent.appTag = key;
            }
        });
    }

    /**
     * 绑定用户信息
     *
     * @param mContext
     * @param id
     * @param age
     * @param sex
     * @param height
     */
    public static void initUserInfo(Context mContext, String id, String age, String sex, String height) {
        SharePreUtil.putString(mContext, "user_id", id);
        SharePreUtil.putString(mContext, "user_birth", age);
        SharePreUtil.putString(mContext, "user_gender", sex);
        SharePreUtil.putString(mContext, "user_height", height);
    }

    /**
     * 获取SDK接口版本号
     *
     * @return result
     */
    public static String getSDKVersion() {
        // Returns an empty string until a key has been accepted.
        if (appkey == null) {
            ToastUtils.show(JalneNoAgent.mContext,"请设置正确的appkey");
            return "";
        }
        return "4.0.4";
    }

    /**
     * 连接待测设备
     */
    public static void connectDevice(int num, RSCnnectDeviceCallback connDeviceCallback) {

        // Stored before the key check so the search listener and timeHandler use this caller's
        // callback.
        cnnectDeviceCallback = connDeviceCallback;
        if (appkey == null) {
            ToastUtils.show(mContext, "请设置正确的appkey");
            // Exception code 11 means no accepted app key; the comments below give 7 for Bluetooth
            // failing to turn on and 8 for no Bluetooth support.
            cnnectDeviceCallback.onException(11);
            return;
        }

        connDeviceCallback.onStartConnect();
        // Registered on each call and unregistered in disConnectDevice.
        mContext.registerReceiver(mReceiver, makeFilter());          //监听系统蓝牙状态
        if (MyBluetoothManager.isBluetoothSupported()) {
            if (MyBluetoothManager.isBluetoothEnabled()) {
                // Type 80 (the scale) uses the scale SDK's LE scan instead of classic discovery.
                if (num != 80)
                    mBluetoothAdapter.startDiscovery();
            } else {
                if (MyBluetoothManager.turnOnBluetooth()) {
                    try {
                        // Waits one second on the calling thread so the adapter can come up before
                        // discovery starts.
                        Thread.sleep(1000);
                        if (num != 80)
                            mBluetoothAdapter.startDiscovery();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    //"打开蓝牙失败！"
                    cnnectDeviceCallback.onException(7);
                }
            }
        } else {
            //"设备不支持蓝牙！"
            cnnectDeviceCallback.onException(8);
            return;
        }

        // 获取已经配对过的蓝牙
        if (num == 80) {
            // The scale module reports connection events through this static callback, so it must
            // be set before the scan starts.
            YKB_CallBack.rsCnnectDeviceCallback = connDeviceCallback;
            QNApiManager.getApi(mContext).startLeScan(null, null, new YKB_CallBack(mContext));
        }else {
            // Each paired device is tried right away with the requested type, and devices found
            // later by discovery arrive through action.
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    startDiscovery(device, mContext, num, cnnectDeviceCallback);
                    RsLog.d("", "pairedDevices===device===" + device.getName());
                    RsLog.d("", "pairedDevices===mContext===" + mContext);
                    RsLog.d("", "pairedDevices===deviceType===" + num);
                    RsLog.d("", "pairedDevices===cnnectDeviceCallback===" + cnnectDeviceCallback);
                    RsLog.d("", "pairedDevices===========\n");
                }
            }
        }
    }

    /**
     * 断开待测设备和关闭连接
     */
    public static void disConnectDevice() {
        // Any exception in this block skips its remaining steps and is only logged.
        try {
            mContext.sendBroadcast(new Intent("disconnect"));
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.cancelDiscovery();
            }
            if (mService != null) {
                mService.disconnect();
                mService.close();
            }
            if (bluetoothManager != null) {
                if (bluetoothManager.isConnectBT())
                    bluetoothManager.stopBTAffair();
            }
            mContext.unregisterReceiver(mReceiver);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        try {
            mContext.unregisterReceiver(new BluetoothSearchReceiver());
            mContext.unregisterReceiver(new BluetoothConnectReceiver());

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Runs whether or not the steps above failed.
        GaoMuTemCallback.disconnectGaoMu();
    }

    /**
     * 回调监听待测设备数据
     */
    public static void checkData(int num, RSCheckDataCallback rsCheckDataCallback) {
        // Sends the data callback to the module that matches the type: 96 to the Creative
        // receiver, 80 to the scale, and 0, 16, 32, 48 and 64 to all four Bluetooth modules, so
        // whichever one connects can report; other values do nothing.
        switch (num) {
            case 96: {
                StaticReceive.rsCheckDataCallback = rsCheckDataCallback;
            }
            break;
            case 80: {
                YKB_CallBack.rsCheckDataCallback = rsCheckDataCallback;
            }
            break;
            case 0:
            case 16:
            case 32:
            case 48:
            case 64: {
                StaticReceive.rsCheckDataCallback = rsCheckDataCallback;
                BTMeasureListener.rsCheckDataCallback = rsCheckDataCallback;
                GaoMuTemCallback.rsCheckDataCallback = rsCheckDataCallback;
                BLEControlService.rsCheckDataCallback = rsCheckDataCallback;
            }
            break;
        }
    }


    private static void startDiscovery(BluetoothDevice device, Context mContext, int num, RSCnnectDeviceCallback cnnectDeviceCallback) {
        // Stored first so that devices found later by discovery are handled with this same type.
        StaticReceive.CONNECTED_DEVICED = num;
        switch (num) {
            case 0:
            case 96: {
                // When the permission is missing, mContext must be an Activity for these casts to
                // work.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CONTACTS);
                }
                // Devices are matched by name through DevicesParams.checkName; a Creative name
                // uses the broadcast path, and a TianTian blood-pressure name starts the iknet
                // BluetoothManager with BTMeasureListener.
                if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_CREATIVE)) {
                    connect_creative(cnnectDeviceCallback, 0);
                } else if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_BP_TIAN_TIAN)) { // 天天血压
                    bluetoothManager = BluetoothManager.getInstance(mContext);
                    bluetoothManager.initSDK();
                    BTMeasureListener.rsCnnectDeviceCallback = cnnectDeviceCallback;
                    bluetoothManager.startBTAffair(new BTMeasureListener());
                }
            }
            break;
            case 16: {
                if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_CREATIVE)) {
                    connect_creative(cnnectDeviceCallback, 0);
                }
            }
            break;
            case 48: {
                if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_CREATIVE)) {
                    connect_creative(cnnectDeviceCallback, 0);
                } else if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_TEM_GAOMU)) { // 高沐体温枪
                    // Beyond the name check, the GaoMu thermometer is connected only when the name
                    // is exactly "BF4030".
                    if ("BF4030".equals(device.getName())) {
                        GaoMuTemCallback.rsCnnectDeviceCallback = cnnectDeviceCallback;
                        new GaoMuTemCallback(mContext, device);
                    }
                }
            }
            break;
            case 32: {
                if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_CREATIVE)) {
                    connect_creative(cnnectDeviceCallback, 0);
                } else if (DevicesParams.checkName(device.getName(), "benecheck")) {
                    BLEControlService.rsCnnectDeviceCallback = cnnectDeviceCallback;
                    // A new service is created for each matching device and replaces the one in
                    // mService.
                    mService = new BLEControlService(mContext);
                    mService.connect(device.getAddress());
                }
            }
            break;
            case 64: {
                if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_CREATIVE)) {
                    connect_creative(cnnectDeviceCallback, 0);
                } else if (DevicesParams.checkName(device.getName(), DevicesParams.RS_DEVICE_ECG_CREATIVE_PC_80B)) {
                    // The PC-80B ECG uses the Creative path with type 1 instead of 0.
                    connect_creative(cnnectDeviceCallback, 1);
                }
            }
            break;
            case 128: {
                new BLEControlService(mContext).connect("");
            }
            break;
            case 112:
            case 144:
            // 112, 144 and any unknown type only show a toast.
            default: {
                ToastUtils.show(mContext, "正在紧锣密鼓开发ing");
            }
            break;
        }
    }

    /**
     * Type 0 or 1 is sent as the "device" extra of a "startDiscovery" broadcast; any other type
     * sends nothing, but both Creative callbacks are still set.
     */
    private static void connect_creative(RSCnnectDeviceCallback connDeviceCallback, int type) {
        if (type == 0) {
            mContext.sendBroadcast(new Intent("startDiscovery").putExtra("device", 0));
        } else if (type == 1) {
            mContext.sendBroadcast(new Intent("startDiscovery").putExtra("device", 1));
        }
        ReceiveService.connDeviceCallback = connDeviceCallback;
        StaticReceive.rsConnDeviceCallback = connDeviceCallback;
    }

    /**
     * 获取appkey
     *
     * @param context
     * @return
     */
    private static String getAppkey(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the HSDK_APPKEY meta-data as a string, or null if the manifest has no such
        // entry.
        return appInfo.metaData != null && appInfo.metaData.get("HSDK_APPKEY") != null ? appInfo.metaData.get("HSDK_APPKEY").toString() : null;
    }

    /**
     * 检查本地数据库里面是否有测试记录需要上传
     */
    private static void checkDBDate() {
        // Each record not yet uploaded is sent, and it is deleted from the local database, keyed
        // by its time, only when the server call succeeds.
        healthDataDB = new HealthDataDB(mContext);
        List<HealthDataBean> list = healthDataDB.selectNoUploadList();
        for (HealthDataBean h : list) {
            // Copied into a final local so the anonymous callback can delete the right record.
            final String time = h.getHealthTime();
            // The record's health name is parsed as an int, so it must hold a numeric type code or
            // parseInt throws.
            ExaminationDataTask.SendCheckData(mContext,
                    h.getHealthTime(),
                    Integer.parseInt(h.getHealthName()),
                    h.getHealthValue(),
                    h.getHealthResult(), new ApiCallBack2<Msg>() {
                        @Override
                        public void onMsgSuccess(Msg msg) {
                            healthDataDB.deleteData(time);
                        }
                    });
        }
    }

    public static void setNFCCheckDataBack(RSCheckDataCallback nFCCheckDataBack) {
        NFCActivity.back = nFCCheckDataBack;
    }

    /**
     * Any message delivered to this handler reports onConnectFail on the current connection
     * callback.
     */
    static Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cnnectDeviceCallback.onConnectFail();
            super.handleMessage(msg);
        }
    };
    /**
     * Only the adapter's new state is checked, and only STATE_ON changes anything.
     */
    private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive---------");
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                isConnected = true;
            }
        }
    };

    private static IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

// === === === === ===== ===== ===== ===== 新心电数据采集相关代码 ===== ===== ===== =====

    /**
     * 初始化设备信息
     *
     * @param context
     * @param usbCallback
     * @param checkDataCallback
     */
    public static void initUSBParams(Context context, ECGUsbCallBack usbCallback, ECGUsbCheckDataCallBack checkDataCallback) {
        // Filtering is on by default.
        initUSBParams(context, usbCallback, checkDataCallback, true);
    }

    /**
     * 新心电初始化方法(第四个参数用来判断是否需要滤波)
     *
     * @param context
     * @param usbCallback
     * @param checkDataCallback
     * @param bFilter
     */
    public static void initUSBParams(Context context, ECGUsbCallBack usbCallback, ECGUsbCheckDataCallBack checkDataCallback, boolean bFilter) {
        // Each call replaces the controller, and callbacks are set before the attach notice so the
        // controller can report to them.
        ecgControler = new ECGControler();
        ecgControler.initECGParams(context, bFilter);
        ecgControler.setUsbCallback(usbCallback);
        ecgControler.setCheckCallback(checkDataCallback);
        ecgControler.notifyUSBDeviceAttach();
    }

    /**
     * 开始进行采样
     */
    public static void startRecord() {
        if (isInited())
            ecgControler.startRecord();
    }

    /**
     * 停止采集
     */
    public static void stopRecord() throws IOException {
        if (isInited())
            ecgControler.stopRecord();
    }

    /**
     * Used as a guard by the USB methods: it shows a toast and returns false until initUSBParams
     * has run.
     */
    static boolean isInited() {
        if (ecgControler == null) {
            ToastUtils.show(mContext, "尚未初始化，请先调用initUSBParams方法进行初始化");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取心电分析仪器是否连接好的状态
     */
    public boolean getIsDeviceReady() {
        if (isInited())
            return ecgControler.getIsDeviceReady();
        return false;
    }
}
