/*
 * Acts as the single entry point for recording ECG data from a USB device: it wires the device
 * session, the sensor reader and the recorder to this client's listeners, and it keeps the user
 * login and local record bookkeeping. Callers must run init first: it builds the session, storage
 * directory, record database, app headers and upload threads, and every later call depends on
 * those. Login and registration go to the server on worker threads. Recording is gated by the
 * closed, initialized, recording, loggedIn and deviceReady flags, and elapsed time is counted from
 * incoming samples so a fixed-length record stops by itself. Device and USB events come back
 * through the handlers and are passed on to the host's OsdkCallback.
 */
package com.calnenex.osdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.dallatec.core.AppConfig;
import com.dallatec.core.EcgSession;
import com.dallatec.core.InfoStore;
import com.dallatec.core.SessionController;
import com.dallatec.core.reader.DeviceManager;
import com.dallatec.core.reader.EcgRecorder;
import com.dallatec.core.reader.RecordResult;
import com.dallatec.core.reader.RecordStateListener;
import com.app.core.reader.SensorReader;
import com.dallatec.core.reader.listener.DataListener;
import com.dallatec.core.reader.listener.RateListener;
import com.dallatec.core.reader.listener.TimeListener;
import com.dallatec.data.DeviceInfo;
import com.dallatec.data.HeaderEncoder;
import com.dallatec.data.RecordHeader;
import com.dallatec.device.EcgDevice;
import com.calnenex.db.RecordDao;
import com.calnenex.db.RecordEntry;
import com.calnenex.db.TimeFormat;
import com.calnenex.db.UserSession;
import com.calnenex.db.UserStore;
import com.calnenex.osdk.api.ClientInfo;
import com.calnenex.osdk.api.http.ApiClient;
import com.calnenex.osdk.api.http.ServerConfig;
import com.calnenex.osdk.api.request.LoginRequest;
import com.calnenex.osdk.api.request.RegisterRequest;
import com.calnenex.osdk.api.response.LoginResponse;
import com.calnenex.osdk.api.response.RegisterResponse;
import com.calnenex.osdk.api.response.ResponseParser;
import com.calnenex.util.check.Validator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import test.com.TestCallEcgActivity;
import test.com.filter.FilterMode;

/**
 * Holds all state on one lazily created instance; the listener and handler fields below are built
 * with this client, so every device event they receive lands back on the same object.
 */
public final class EcgClient {
    /**
     * Device helper made in initDevice and shared with deviceSession; its status.serial names the
     * device in upload tasks and new record entries.
     */
    EcgDevice deviceHelper;
    static EcgClient instance;
    Context context;
    EcgOpenApiCallback.RecordCallback recordCallback;
    EcgOpenApiCallback.OsdkCallback osdkCallback;
    String userId;
    private SensorReader reader;
    EcgSession deviceSession;
    /**
     * Chosen record length; isRecordTimeReached reads it to decide when samples have covered 30 or
     * 60 seconds.
     */
    EcgOpenApiHelper.RECORD_MODE recordMode;
    /**
     * Lifecycle and state flags read across threads: closed is set by release, loggedIn gates
     * startRecord, deviceReady follows device and USB events, recording marks an active record,
     * and sampling gates the timer in tickRecordTimer.
     */
    AtomicBoolean closed, loggedIn, deviceReady, permissionsOk, uploadStarted, recording, sampling;
    UserStore userStore;
    ApiClient apiClient;
    private static final String SERVER_URL = "https://ecg.server.example";
    private static final String STATIC_URL = "http://www.static.com";
    private static final boolean DEV_MODE = false;
    private static final boolean TEST_MODE = false;
    static final boolean LOG_ENABLED = true;
    static final boolean DEBUG = true;
    Uploader uploader;
    /**
     * Background statistics task, started at most once per client because startUploader and
     * startStatisticsTask check uploadStarted first.
     */
    RecordUploader statisticsTask;
    boolean initialized;
    RecordDao recordDao = null;
    String packageName;
    String appKey;
    String appSecret;
    String appToken;
    String versionName;
    int versionCode;
    String dataDir;
    String appName;
    String appId;
    /**
     * Encoded device and app header bytes made in loadAppInfo; while this is null,
     * createUploadTask returns null and no record can start.
     */
    byte[] signedHeaders;
    /**
     * Multiplier applied to raw samples in scaleSamples; applyConfig overwrites it and the default
     * of 1 leaves samples unchanged.
     */
    float scale = 1;
    /**
     * Samples per second, used as the tick count that makes one elapsed second; with the default
     * 500, 15000 samples make a 30-second record.
     */
    int sampleRate = 500;
    final ServerConfig serverConfig;
    Uploader.Listener uploadListener = new UploaderCallback(this);
    private TimeListener rawDataListener = new RawDataHandler(this);
    private RateListener packetListener = new PacketHandler(this);
    private SensorReader.TimeoutCallback connectionListener = new ConnectionTimeoutHandler(this);
    private DataListener statusListener = new EcgDataListener(this);
    /**
     * Counters reset at the start of each record: sampleCount totals samples, tickCounter wraps at
     * sampleRate, and elapsedSeconds counts completed seconds.
     */
    int sampleCount = 0;
    int tickCounter = 0;
    int elapsedSeconds = 0;
    RecordStateListener deviceListener = new RecordEventListener(this);
    Handler handler = new EventHandler(this);
    SensorReader.AllListeners eventHandler = new SensorEventHandler(this);

    /**
     * Only getInstance calls this constructor; the default record mode is 30 seconds, and nothing
     * can run until init has been called.
     */
    EcgClient() {
        closed = new AtomicBoolean(false);
        loggedIn = new AtomicBoolean(false);
        deviceReady = new AtomicBoolean(false);
        permissionsOk = new AtomicBoolean(false);
        uploadStarted = new AtomicBoolean(false);
        recording = new AtomicBoolean(false);
        sampling = new AtomicBoolean(false);
        userId = null;
        recordMode = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30;
        initialized = false;
        uploader = null;
        statisticsTask = null;
        // Both server addresses share one base URL and differ only by port, 8050 and 8010.
        serverConfig = new ServerConfig(new StringBuilder(SERVER_URL).append(":8050").toString(), new StringBuilder(SERVER_URL).append(":8010").toString());
    }

    //传入参数,初始化基本信息,启动发送线程
    private void init(final Context context_, final String appID, final String appKey_, final String appSecret_, final String appToken_, EcgOpenApiCallback.OsdkCallback osdkCallback_) {
        // After release sets closed, init does nothing at all, so a released client cannot be
        // started again.
        if (closed.get()) {
            return;
        }
        // Keeps the application context rather than the caller's context, so the client does not
        // hold on to an activity that has been closed.
        this.context = context_.getApplicationContext();
        this.packageName = context.getPackageName();
        // Credentials are replaced on every call, even after the one-time setup below is done, so
        // a later init can change the keys that later requests use.
        this.appKey = appKey_;
        this.appSecret = appSecret_;
        this.appToken = appToken_;
        this.appId = appID;
        this.osdkCallback = osdkCallback_;
        // The one-time setup is skipped on repeat calls; only the credentials and the uploader
        // restart run again.
        if (!initialized) {
            // The session has to exist before initDevice, because initDevice attaches the device
            // helper to the session's controller.
            this.deviceSession = new EcgSession();
            initDevice();
            Handler sessionHandler = this.deviceSession.handler = this.handler;
            this.deviceSession.deviceHelper.setHandler(sessionHandler);
            // Every listener slot on the session's reader points to the one eventHandler object,
            // so all reader events pass through this client.
            SensorReader.AllListeners listeners = this.eventHandler;
            SensorReader sessionReader = this.deviceSession.controller.reader;
            sessionReader.connectListener = listeners;
            sessionReader.batteryListener = listeners;
            sessionReader.dataListener = listeners;
            sessionReader.timeoutListener = listeners;
            sessionReader.rateListener = listeners;
            sessionReader.stateListener = listeners;
            sessionReader.timeListener = listeners;
            sessionReader.leadListener = listeners;
            sessionReader.errorListener = listeners;
            sessionReader.signalListener = listeners;
            sessionReader.resultListener = listeners;
            sessionReader.progressListener = listeners;
            SessionController controller = this.deviceSession.controller;
            controller.recordListener = this.deviceListener;
            // The recorder can still be null at this point; beginRecording makes a new one and
            // sets the same listener again.
            if (controller.recorder != null) {
                controller.recorder.setListener(this.deviceListener);
            }
            boolean permissionsOK = hasRequiredPermissions();
            this.permissionsOk.set(permissionsOK);
            // The store and the DAO have to be built before cleanupRecords and trimRecords, which
            // read and update both.
            this.userStore = new UserStore(context);//用户设置信息
            apiClient = new ApiClient(serverConfig);
            // The data directory must be known before startUploader runs below, because the
            // uploader and statistics task receive dataDir.
            initDataDir();
            recordDao = new RecordDao(context);// 记录数据库
            cleanupRecords();
            // loadAppInfo fills signedHeaders, which createUploadTask needs before any record can
            // start.
            loadAppInfo();
            trimRecords();
            refreshDevice();
            initialized = true;
        }
        // Runs on every init call, so each call stops the current uploader and starts a new one.
        startUploader();
    }

    /**
     * Runs the same one-time setup as init but reads this.context as already set, and it neither
     * stores credentials nor starts the uploader.
     */
    private void initSdk() {
        if (initialized) {
            return;
        }
        this.deviceSession = new EcgSession();
        initDevice();
        Handler sessionHandler = this.deviceSession.handler = this.handler;
        this.deviceSession.deviceHelper.setHandler(sessionHandler);
        SensorReader.AllListeners listeners = this.eventHandler;
        SensorReader sessionReader = this.deviceSession.controller.reader;
        sessionReader.connectListener = listeners;
        sessionReader.batteryListener = listeners;
        sessionReader.dataListener = listeners;
        sessionReader.timeoutListener = listeners;
        sessionReader.rateListener = listeners;
        sessionReader.stateListener = listeners;
        sessionReader.timeListener = listeners;
        sessionReader.leadListener = listeners;
        sessionReader.errorListener = listeners;
        sessionReader.signalListener = listeners;
        sessionReader.resultListener = listeners;
        sessionReader.progressListener = listeners;
        SessionController controller = this.deviceSession.controller;
        controller.recordListener = this.deviceListener;
        if (controller.recorder != null) {
            controller.recorder.setListener(this.deviceListener);
        }
        boolean permissionsOK = hasRequiredPermissions();
        this.permissionsOk.set(permissionsOK);
        this.userStore = new UserStore(context);
        apiClient = new ApiClient(serverConfig);
        initDataDir();
        recordDao = new RecordDao(context);
        cleanupRecords();
        loadAppInfo();
        trimRecords();
        refreshDevice();
        initialized = true;
    }

    /**
     * Picks external storage when its state is "mounted" and the cache directory otherwise, then
     * adds a per-package subfolder, so two host apps never share a folder.
     */
    private void initDataDir() {
        boolean isExternalStorageUseful = "mounted".equals(Environment.getExternalStorageState());
        File dataDir = isExternalStorageUseful ? Environment.getExternalStorageDirectory() : this.context.getCacheDir();
        this.dataDir = dataDir.getAbsolutePath();
        this.dataDir += "/ecgvendor/osdk/" + context.getPackageName();
        File file = new File(this.dataDir);
        // Uses mkdirs so missing parent folders are made too; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private String getDataDir() {
        return this.dataDir;
    }

    private void resetCounters() {
        this.sampleCount = 0;
        this.tickCounter = 0;
        this.elapsedSeconds = 0;
    }

    /**
     * Reads the app label and version from the package manager and encodes the device header once,
     * so later record starts can reuse the bytes.
     */
    private void loadAppInfo() {
        String packageName = this.context.getPackageName();
        PackageManager pm = this.context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.appName = (String) pm.getApplicationLabel(applicationInfo);

        try {
            // versionCode and versionName stay at their defaults of 0 and null when the package
            // lookup fails, and the version tag then reads "null(0)".
            this.versionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            this.versionName = this.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HashMap header = new HashMap();
        header.put("", Build.MODEL);
        header.put("", Build.MANUFACTURER);
        header.put("", "Android");
        header.put("", Build.VERSION.RELEASE);
        header.put("", this.versionName + "(" + this.versionCode + ")");
        header.put("", this.appName);
        header.put("openSdk", EcgOpenApiHelper.getOsdkVer());
        header.put("", TestCallEcgActivity.ECG_getVersion());
        // The map is encoded once and stored; buildHeaders makes the same map but leaves it
        // unencoded.
        this.signedHeaders = HeaderEncoder.encode(header);
    }

    /**
     * Reports the platform's USB host feature, which the phone must have to talk to the ECG
     * device.
     */
    private boolean hasUsbHost() {
        PackageManager manager = this.context.getPackageManager();
        return manager.hasSystemFeature("android.hardware.usb.host");
    }

    private String getAppVersionTag() {
        return new StringBuilder(String.valueOf(this.versionName)).append("(").append(this.versionCode).append(")").toString();
    }

    /**
     * Returns the serial only while the device is ready, and null otherwise.
     */
    private String getDeviceSerial() {
        return this.deviceReady.get() ? this.deviceHelper.status.serial : null;
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * deviceSession must already exist; the helper gets the session's device manager, and a scan
     * starts at once.
     */
    private void initDevice() {
        this.deviceHelper = new EcgDevice();
        this.deviceHelper.registerReceivers();
        this.deviceSession.deviceHelper = this.deviceHelper;
        this.deviceHelper.manager = this.deviceSession.controller.deviceManager;
        this.deviceHelper.scanDevices();
    }

    /**
     * Closes the whole device session; stop calls this after stopping the record.
     */
    private void flushDeviceSession() throws IOException {
        this.deviceSession.close();
    }

    /**
     * Creates the client on the first call and returns that same instance on every later call.
     */
    private static EcgClient getInstance() {
        if (instance == null) {
            instance = new EcgClient();
        }
        return instance;
    }

    private FilterMode getAuthType() {
        return this.userStore.getFilterMode();
    }

    /**
     * True only when the stored filter mode is the 50 Hz mode; any other stored mode gives false.
     */
    private boolean is50Hz() {
        return this.userStore.getFilterMode() == FilterMode._50HZ;
    }

    /**
     * Pushes the stored filter mode to the session controller without changing what is stored.
     */
    private void applyFrequencyMode() {
        this.deviceSession.controller.setFilterMode(this.userStore.getFilterMode());
    }

    /**
     * true selects the 50 Hz filter and false turns filtering off; setFrequencyMode both stores
     * the choice and applies it.
     */
    private void setFrequency(boolean enable) {
        setFrequencyMode(enable ? FilterMode._50HZ : FilterMode.NO);
    }

    //接收到数据后，对数据 进行计数，根据选择的记录时长判断是否停止记录
    private void tickRecordTimer() {
        // Samples that arrive while sampling is false are not counted, and they do not move the
        // timer.
        if (!this.sampling.get()) {
            return;
        }
        ++this.sampleCount;
        EcgOpenApiCallback.RecordCallback recordCallback = this.recordCallback;
        ++this.tickCounter;
        // One second has passed once tickCounter reaches sampleRate: at 500 Hz, sample 500 raises
        // elapsedSeconds to 1 and sample 15000 raises it to 30.
        if (this.tickCounter >= this.sampleRate) {
            this.tickCounter = 0;
            ++elapsedSeconds;
            recordCallback = getRecordCallback(this);
            if (recordCallback != null) {
                recordCallback.recordTime(this.elapsedSeconds);
            }
            // Once the mode's length is reached, finishRecording clears sampling, so later samples
            // stop ticking and the record is not finished twice.
            boolean finishRecord = isRecordTimeReached(elapsedSeconds);
            if (finishRecord) {
                try {
                    finishRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static twin of tickRecordTimer for a given client, with the same per-second count and
     * auto-finish.
     */
    private static void tickRecordTimerFor(EcgClient client) {
        if (!client.sampling.get()) {
            return;
        }
        ++client.sampleCount;
        ++client.tickCounter;
        if (client.tickCounter >= client.sampleRate) {
            client.tickCounter = 0;
            ++client.elapsedSeconds;
            EcgOpenApiCallback.RecordCallback recordCallback = client.recordCallback;
            if (recordCallback != null) {
                recordCallback.recordTime(client.elapsedSeconds);
            }
            if (client.isRecordTimeReached(client.elapsedSeconds)) {
                try {
                    client.finishRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isRecording() {
        return this.recording.get();
    }

    private boolean isLoggedIn() {
        return this.loggedIn.get();
    }

    private boolean isDeviceReady() {
        return this.deviceReady.get();
    }

    private int getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Makes the folder and any missing parents when the path does not exist yet; an existing
     * folder is left alone.
     */
    private static void ensureDir(String path_) {
        File dir = new File(path_);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private static EcgOpenApiCallback.RecordCallback getRecordCallback(EcgClient ecgClient) {
        return ecgClient.recordCallback;
    }

    private static ClientInfo createRequestFor(EcgClient client, String userId) {
        return client.createRequest(userId);
    }

    /**
     * Returns null when there are no encoded headers, when the device serial is null or "", or
     * when the user id is null or ""; beginRecording turns a null result into a parameter failure.
     */
    private DeviceInfo createUploadTask(String userId) {
        if (this.signedHeaders == null) {
            return null;
        }
        String deviceSerial = this.deviceHelper.status.serial;
        if (isBlank(deviceSerial)) {
            return null;
        }
        if (isBlank(userId)) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.serial = deviceSerial;
        deviceInfo.dataDir = this.dataDir;
        // The user id must be numeric text; any other text makes Long.parseLong throw
        // NumberFormatException.
        deviceInfo.userId = Long.parseLong(userId);
        deviceInfo.headers = this.signedHeaders;
        return deviceInfo;
    }

    /**
     * Only null and the exact empty string count as blank; a string of spaces such as "  " does
     * not.
     */
    static boolean isBlank(String s) {
        if (s == null) {
            return true;
        } else if (s.equals("")) {
            return true;
        }
        return false;
    }

    private static AtomicBoolean getSamplingFlag(EcgClient client) {
        return client.sampling;
    }

    /**
     * Code 1 reports that the USB device was plugged in and code 2 that it was pulled out; both
     * clear deviceReady, so a record cannot start until a later status event sets it again.
     */
    private static void onUsbPlugEvent(EcgClient client, int what) {
        switch (what) {
            case 1:
                client.deviceReady.set(false);
                if (client.osdkCallback != null) {
                    client.osdkCallback.usbPlugIn();
                }

                return;
            case 2:
                if (client.osdkCallback != null) {
                    client.osdkCallback.usbPlugOut();
                }
                client.deviceReady.set(false);

                return;
            default:
        }
    }

    /**
     * Code 2 reports a socket connection; codes 3 and 4 both report a lost socket and then call
     * stop, which ends any record and closes the session.
     */
    private void onUsbStateChange(int what) {
        EcgOpenApiCallback.OsdkCallback callback = null;
        switch (what) {
            case 2:
                callback = this.osdkCallback;
                if (callback != null) {
                    callback.usbSocketConnect();
                }

                return;
            case 3:
                callback = this.osdkCallback;
                if (callback != null) {
                    callback.usbSocketLost();
                }

                this.stop();
                return;
            case 4:
                callback = this.osdkCallback;
                if (callback != null) {
                    callback.usbSocketLost();
                }

                this.stop();
                return;
            default:
        }
    }

    /**
     * Static twin of onUsbStateChange that acts on the given client.
     */
    private static void onUsbStateChangeFor(EcgClient client, int what) {
        switch (what) {
            case 2:
                if (client.osdkCallback != null) {
                    client.osdkCallback.usbSocketConnect();
                }

                return;
            case 3:
                if (client.osdkCallback != null) {
                    client.osdkCallback.usbSocketLost();
                }

                client.stop();
                return;
            case 4:
                if (client.osdkCallback != null) {
                    client.osdkCallback.usbSocketLost();
                }

                client.stop();
                return;
            default:
        }
    }

    /**
     * Tells the host the socket is gone and then shuts down recording and the session through
     * stop.
     */
    private void onUsbSocketLost() {
        if (this.osdkCallback != null) {
            this.osdkCallback.usbSocketLost();
        }

        this.stop();
    }

    private void onUsbSocketLostAndStop() {
        if (this.osdkCallback != null) {
            this.osdkCallback.usbSocketLost();
        }

        this.stop();
    }

    private void onUsbSocketConnect() {
        if (this.osdkCallback != null) {
            this.osdkCallback.usbSocketConnect();
        }

    }

    private static AtomicBoolean getRecordingFlag(EcgClient client) {
        return client.recording;
    }

    /**
     * Adds up each entry's dataSize as a whole number; an entry whose size is not numeric, such as
     * the "" set by createRecordEntry, is skipped through the caught exception. Example: "120",
     * "", "30" give 150.
     */
    private static int sumRecordValues(ArrayList<RecordEntry> records) {
        int allValues = 0;
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            RecordEntry record = (RecordEntry) iterator.next();
            try {
                allValues += Integer.valueOf(record.dataSize).intValue();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return allValues;
    }

    private static String getUserId(EcgClient client) {
        return client.userId;
    }

    /**
     * Makes a placeholder row with state 10 and empty duration and size, then stores it; the
     * caller uses the entry that insert returns, not the local one.
     */
    private RecordEntry createRecordEntry(long timestamp, String userId) {
        RecordEntry record = new RecordEntry();
        record.id = "0";
        // The millisecond timestamp is passed to TimeFormat as text, and the stored time is the
        // formatted string.
        record.time = TimeFormat.format(new StringBuilder(String.valueOf(timestamp)).toString()); //时间戳
        record.userId = userId;
        record.duration = "";
        record.dataSize = "";
        record.state = 10;
        record.deviceSerial = this.deviceHelper.status.serial;
        record = this.recordDao.insert(record);
        return record;
    }

    /**
     * Scans all of the user's rows and compares ids as strings; it returns null for a blank user
     * or when no row matches.
     */
    final RecordEntry findRecord(String recordId, String userId) {
        if (isBlank(userId)) {
            return null;
        }
        ArrayList records = this.recordDao.findByUser(userId);
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            RecordEntry record = (RecordEntry) iterator.next();
            if (record.id.equals(recordId)) {
                return record;
            }
        }

        return null;
    }

    private static AtomicBoolean getLoggedInFlag(EcgClient client) {
        return client.loggedIn;
    }

    /**
     * Copies the finished record's time, duration, size and file name onto the matching row and
     * sets the given state; it returns null and changes nothing when no row matches the result id
     * for this user.
     */
    private RecordEntry saveRecordEntry(String userId, RecordResult recordData, int state) {
        final RecordEntry record = findRecord(new StringBuilder(String.valueOf(recordData.id)).toString(), userId);
        if (record == null) {
            return null;
        }
        record.time = TimeFormat.format(new StringBuilder(String.valueOf(recordData.timestamp)).toString());
        record.duration = new StringBuilder(String.valueOf(recordData.duration)).toString();
        record.dataSize = new StringBuilder(String.valueOf(recordData.dataSize)).toString();
        record.state = state;
        String fileName = recordData.fileName;
        // Keeps the file name from its tenth character on; a name shorter than nine characters
        // makes substring throw StringIndexOutOfBoundsException.
        fileName = fileName.substring(9, fileName.length());
        record.fileName = fileName;
        this.recordDao.update(record);
        return record;
    }

    /**
     * Static twin of saveRecordEntry that uses the given client's DAO.
     */
    static RecordEntry saveRecordEntryFor(EcgClient client, String userId, RecordResult recordData, int state) {
        RecordEntry record = client.findRecord(new StringBuilder(String.valueOf(recordData.id)).toString(), userId);
        if (record == null) {
            return null;
        }
        record.time = TimeFormat.format(new StringBuilder(String.valueOf(recordData.timestamp)).toString());
        record.duration = new StringBuilder(String.valueOf(recordData.duration)).toString();
        record.dataSize = new StringBuilder(String.valueOf(recordData.dataSize)).toString();
        record.state = state;
        String fileName = recordData.fileName;
        record.fileName = fileName.substring(9, fileName.length());
        client.recordDao.update(record);
        return record;
    }

    private static UserStore getUserStore(EcgClient client) {
        return client.userStore;
    }

    /**
     * Builds the same header map as loadAppInfo but returns it unencoded.
     */
    private HashMap buildHeaders() {
        HashMap header = new HashMap();
        header.put("", Build.MODEL);
        header.put("", Build.MANUFACTURER);
        header.put("", "Android");
        header.put("", Build.VERSION.RELEASE);
        header.put("", this.versionName + "(" + this.versionCode + ")");
        header.put("", this.appName);
        header.put("openSdk", EcgOpenApiHelper.getOsdkVer());
        header.put("", TestCallEcgActivity.ECG_getVersion());
        return header;
    }

    /**
     * Stops any current uploader before making a new one, so only one upload thread created by
     * this method runs at a time.
     */
    private void startUploader() {
        Uploader oldUploader = this.uploader;
        if (oldUploader != null) {
            oldUploader.stop();
        }
        Uploader newUploader = new Uploader(this.dataDir, this.recordDao, this.apiClient, this.userStore, this.uploadListener);
        this.uploader = newUploader;
        // The started flag keeps the same uploader from starting a second thread.
        if (!newUploader.started.get()) {
            newUploader.started.set(true);
            newUploader.thread = new Thread(newUploader.task, "upload");
            newUploader.thread.start();
        }
        // The statistics task starts only on the first call for this client; later calls see
        // uploadStarted already set.
        if (!this.uploadStarted.get()) {
            (this.statisticsTask = new RecordUploader(this.dataDir, this.recordDao, this.userStore)).start();
            this.uploadStarted.set(true);
        }
    }

    /**
     * Starts the statistics task only if startUploader has not started it already.
     */
    private void startStatisticsTask() {
        if (this.uploadStarted.get()) {
            return;
        }
        (this.statisticsTask = new RecordUploader(this.dataDir, this.recordDao, this.userStore)).start();
        this.uploadStarted.set(true);
    }

    /**
     * Caps the database at 500 rows by flagging the oldest excess rows with 42, counted from the
     * front of findAll's list. Example: 520 rows flag the first 20, and 500 rows flag none.
     */
    final void trimRecords() {
        ArrayList records = this.recordDao.findAll();
        int recordCount = records.size();
        if (recordCount >= 500) {
            int excess = recordCount - 500;
            for (int i = 0; i < excess; i++) {
                RecordEntry record = (RecordEntry) records.get(i);
                record.flag = 42;
                this.recordDao.update(record);
            }
        }
    }

    private static EcgSession getDeviceSession(EcgClient client) {
        return client.deviceSession;
    }

    /**
     * Stores the config globally, then reads it back into the device manager and copies scale and
     * sampleRate here, so the timer and the scaling match the new config.
     */
    private void applyConfig(AppConfig config) {
        AppConfig.set(config);
        DeviceManager deviceManager = this.deviceSession.controller.deviceManager;
        deviceManager.config = AppConfig.get();
        deviceManager.processor.setSampleRate(deviceManager.config.sampleRate);
        deviceManager.info = InfoStore.load(deviceManager.config.infoKey);
        this.scale = config.scale;
        this.sampleRate = config.sampleRate;
    }

    private static String getDataDirFor(EcgClient client) {
        return client.dataDir;
    }

    /**
     * Hands a non-empty session to the uploader under its lock; a null or empty session is
     * ignored. The uploader has to exist already, so startUploader must have run first.
     */
    private void setSession(UserSession session) {
        Uploader uploader = this.uploader;
        if (session != null && !session.isEmpty()) {
            synchronized (uploader.lock) {
                uploader.session = session;
            }
        }

    }

    /**
     * Looks up the row for the header's record and user, then runs the statistics work on a thread
     * named "updateRecordStatistics" so the caller is not blocked.
     */
    private void updateRecordStatistics(EcgOpenApiCallback.RecordCallback callback, RecordHeader header) {
        RecordEntry record = findRecord(new StringBuilder(String.valueOf(header.recordId)).toString(),
                new StringBuilder(String.valueOf(header.userId)).toString());
        long recordId = header.recordId;
        new Thread(new RecordStatisticsTask(this, record, callback, recordId), "updateRecordStatistics").start();
    }

    /**
     * Static twin of updateRecordStatistics for the given client.
     */
    private static void updateRecordStatisticsFor(EcgClient client, EcgOpenApiCallback.RecordCallback callback, RecordHeader header) {
        RecordEntry record = client.findRecord(new StringBuilder(String.valueOf(header.recordId)).toString(),
                new StringBuilder(String.valueOf(header.userId)).toString());
        long recordId = header.recordId;
        new Thread(new RecordStatisticsTask(client, record, callback, recordId), "updateRecordStatistics").start();
    }

    //初始化记录,设置时长,开始记录
    final synchronized void beginRecording(EcgOpenApiHelper.RECORD_MODE mode, EcgOpenApiCallback.RecordCallback callback) throws IllegalArgumentException, IOException {
        // Being synchronized, together with this check, keeps two start requests from setting up
        // two records at once.
        if (this.recording.get()) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_A_RECORD_RUNNING);
            return;
        }
        this.recordCallback = callback;
        this.recordMode = mode;
        // The record belongs to the user held in the store, not to any id the caller passes in.
        this.userId = this.userStore.getUser().userId;
        RecordEntry record = this.createRecordEntry(System.currentTimeMillis(), this.userId);
        // The stored entry's id must be numeric text; parsing it as a long throws
        // NumberFormatException otherwise.
        long recordId = Long.valueOf(record.id).longValue();
        DeviceInfo deviceInfo = this.createUploadTask(this.userId);
        // A missing serial, user id or header stops the start here, before any reader or recorder
        // is built.
        if (deviceInfo == null) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_PARAMETER);
            return;
        }
        // Counters go back to zero so the 30- or 60-second limit is measured from this record's
        // first sample.
        this.sampleCount = 0;
        this.tickCounter = 0;
        this.elapsedSeconds = 0;
        // A new reader per record, fed from the same data source as the device manager, delivers
        // rate, data, time and timeout events to this client's handlers.
        this.reader = new SensorReader();
        this.reader.rateListener = packetListener;
        this.reader.dataListener = statusListener;
        this.reader.timeListener = rawDataListener;
        this.reader.timeoutListener = connectionListener;
        SessionController controller = this.deviceSession.controller;
        this.reader.dataSource = controller.deviceManager.dataSource;
        this.reader.start();
        RecordHeader header = new RecordHeader(recordId, dataDir);
        // Any earlier recorder is stopped before it is replaced, so two recorders never read the
        // same data source.
        if (controller.recorder != null) {
            controller.stopRecorder();
        }
        controller.recorder = new EcgRecorder();
        controller.recorder.uploadTask.deviceInfo = deviceInfo;
        controller.recorder.dataSource = controller.deviceManager.dataSource;
        controller.recorder.setListener(controller.recordListener);
        controller.recorder.start();
        // Filtering is set off for the recording on the controller, while the stored filter
        // setting is left as it was.
        controller.setFilterMode(FilterMode.NO);
        DeviceManager deviceManager = controller.deviceManager;
        deviceManager.recording = true;
        deviceManager.header = header;
        deviceManager.start();

        // The flag is set last, once the reader, recorder and device manager have all started.
        recording.set(true);
    }

    private static void beginRecordingFor(EcgClient client, EcgOpenApiHelper.RECORD_MODE mode, EcgOpenApiCallback.RecordCallback callback)
            throws IllegalArgumentException, IOException {
        client.beginRecording(mode, callback);
    }

    /**
     * Rejects negative weight, age or height, an uninitialized or released client, or no network,
     * then runs the request on a thread named "register".
     */
    private void register(UserInfo userInfo, EcgOpenApiCallback.RegisterCallback regCallback) {
        if (userInfo.weight < 0 || userInfo.age < 0 || userInfo.height < 0) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_ERROR);
            return;
        }
        if (!this.initialized) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_OSDK_INIT_ERROR);
            return;
        }
        if (this.closed.get()) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_OSDK_INIT_ERROR);
            return;
        }
        if (!this.isNetworkAvailable()) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_NO_NET);
            return;
        }
        new Thread(new RegisterTask(this, userInfo, regCallback), "register").start();
    }

    /**
     * Runs on the worker thread; it checks the network again because it may have dropped since
     * register was called.
     */
    final synchronized void performRegister(UserInfo userInfo, EcgOpenApiCallback.RegisterCallback regCallback) {
        if (!this.isNetworkAvailable()) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_NO_NET);
            return;
        }
        // A null phone becomes "" before it is normalized, so optional phone numbers never reach
        // the request as null.
        String phone = Validator.normalize(userInfo.phone == null ? "" : userInfo.phone);
        RegisterRequest request = new RegisterRequest();
        boolean complete;
        // Every required field, from the user and from the app's credentials, must be non-empty;
        // otherwise the user info is reported as empty.
        if (!Validator.isEmpty(userInfo.userName) && !Validator.isEmpty(userInfo.openId)
                && !Validator.isEmpty(this.appKey) && !Validator.isEmpty(this.appName)
                && !Validator.isEmpty(this.appId) && !Validator.isEmpty(this.appToken)
                && !Validator.isEmpty(this.packageName) && !Validator.isEmpty(userInfo.realName)) {
            request.userName = userInfo.userName;
            request.openId = userInfo.openId;
            request.appKey = this.appKey;
            request.appName = this.appName;
            request.appId = this.appId;
            request.appToken = this.appToken;
            request.phone = phone;
            request.realName = userInfo.realName;
            request.packageName = this.packageName;
            complete = true;
        } else {
            complete = false;
        }
        if (!complete) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_EMPTY);
            return;
        }
        request.addr = userInfo.addr;
        request.age = "" + userInfo.age;
        request.cid = userInfo.cid;
        request.sex = userInfo.sex == null ? "" : userInfo.sex.string;
        request.email = userInfo.email;
        request.medicalHistory = userInfo.medicalHistory;
        // field lengths are limited; phone and e-mail are optional but must be well-formed when present
        boolean valid = !Validator.exceedsLength(request.userName, 50, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.openId, 45, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.appName, 25, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.appToken, 25, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.addr, 30, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.phone, 11, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.realName, 20, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.cid, 19, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.medicalHistory, 10, Boolean.valueOf(true))
                && !Validator.exceedsLength(request.email, 50, Boolean.valueOf(true))
                && (Validator.isEmpty(request.phone) || Validator.isPhone(request.phone))
                && (Validator.isEmpty(request.email) || Validator.isEmail(request.email));
        // A field over its length limit, or a phone or e-mail that is present but badly formed,
        // gives the user-info error. Example: a 12-character phone fails the 11-character limit.
        if (!valid) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_ERROR);
            return;
        }
        RegisterResponse response = new RegisterResponse(new ResponseParser());
        // Exceptions from the request are printed and swallowed; a failed call is caught by the
        // HTTP status check below.
        try {
            this.apiClient.register(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any status other than 200 counts as no response, whatever the body holds.
        if (response.getHttpStatus() != 200) {
            regCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_NO_RESPOND);
            return;
        }
        new StringBuilder("login:").append(response.toString());
        if (response.isSuccess()) {
            regCallback.registerOk();
            return;
        }
        EcgOpenApiCallback.REGISTER_FAIL_MSG msg = EcgOpenApiCallback.REGISTER_FAIL_MSG.SYS_0;
        // Maps server result codes to failure messages: 1001 is an app id error, 1006 means the
        // user exists, and unknown codes stay SYS_0.
        switch (response.resultCode) {
            case 0:
                msg = EcgOpenApiCallback.REGISTER_FAIL_MSG.SYS_0;
                break;
            case 1001:
                msg = EcgOpenApiCallback.REGISTER_FAIL_MSG.SYS_APP_ID_ERROR;
                break;
            case 1006:
                msg = EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_EXIST;
                break;
            default:
        }
        regCallback.registerFailed(msg);
    }

    private static void performRegisterFor(EcgClient client, UserInfo userInfo, EcgOpenApiCallback.RegisterCallback regCallback) {
        client.performRegister(userInfo, regCallback);
    }

    //根据传入参数进行登录
    private void login(String openId, EcgOpenApiCallback.LoginCallback loginCallback) {
        if (openId != null && openId.equals("")) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
            return;
        }
        if (openId == null) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
            return;
        }
        if (!this.initialized || this.closed.get()) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_OSDK_INIT_ERROR);
            return;
        }
        // From here on, the caller's callback is reached only through LoginCallbackWrapper.
        loginCallback = new LoginCallbackWrapper(this, loginCallback);
        if (isBlank(openId)) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
        } else if (this.userStore.getUser().openId.equals(openId)) {
            loginCallback.loginOk();
        } else if (!this.isNetworkAvailable()) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_NET);
        } else {
            new Thread(new LoginTask(this, openId, loginCallback), "login").start();
        }
    }

    /**
     * Runs on the worker thread; on success it stores the openId, server user id, login time and
     * access token, and on a server rejection it clears the stored user.
     */
    final synchronized void performLogin(String openId, EcgOpenApiCallback.LoginCallback loginCallback) {
        if (!this.isNetworkAvailable()) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_NET);
            return;
        }
        new StringBuilder("login---serverUrl:").append(this.serverConfig.toString());
        // createRequest returns null when the client is not initialized; login checks initialized
        // before it starts this task.
        ClientInfo clientInfo = createRequest(openId);
        LoginRequest request = new LoginRequest();
        LoginResponse response = new LoginResponse(new ResponseParser());
        String requestAppKey = clientInfo.appKey;
        String requestAppId = clientInfo.appId;
        request.setParams(clientInfo.openId, requestAppKey, requestAppId, clientInfo.packageName);
        try {
            this.apiClient.login(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        response.toString();
        // A status other than 200 skips the result codes and is reported as no response; the
        // stored user is then kept.
        if (response.getHttpStatus() == 200) {
            new StringBuilder("login--- code:").append(response.getCode()).append(",codeValue:").append(response.resultCode);
            if (response.isSuccess()) {
                String loginTime = Long.valueOf(System.currentTimeMillis()).toString();
                this.userStore.saveUser(openId, response.userId, loginTime, "", "", "", "", response.accessToken);
                loginCallback.loginOk();
                return;
            }
            EcgOpenApiCallback.LOGIN_FAIL_MSG msg = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_0;
            // Codes 1000, 1001 and 1007 map to an app id error, 1006 to an unknown user, and other
            // codes to SYS_0.
            switch (response.resultCode) {
                case 0:
                    msg = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_0;
                    break;
                case 1000:
                case 1001:
                    msg = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_APP_ID_ERROR;
                    break;
                case 1006:
                    msg = EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_USER;
                    break;
                case 1007:
                    msg = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_APP_ID_ERROR;
                    break;
                default:
            }
            this.userStore.clearUser();
            loginCallback.loginFailed(msg);
            return;
        }
        loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_RESPOND);
    }

    private static void performLoginFor(EcgClient client, String openId, EcgOpenApiCallback.LoginCallback loginCallback) {
        client.performLogin(openId, loginCallback);
    }

    /**
     * Stores the mode, then applies the value read back from the store, so the controller always
     * uses what is stored.
     */
    final void setFrequencyMode(FilterMode mode) {
        this.userStore.setFilterMode(mode);
        this.deviceSession.controller.setFilterMode(this.userStore.getFilterMode());
    }

    /**
     * Returns false before init sets the context; after that, only an active network that is
     * connected counts as available.
     */
    public final boolean isNetworkAvailable() {
        if (this.context == null) {
            return false;
        } else {

            ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * Runs at startup. An empty stored user is cleared. If the stored last openId is non-empty and
     * equals the user's openId, the user is cleared and all of that user's records are flagged 42.
     * Either way the last openId is reset to "".
     */
    final void cleanupRecords() {
        final UserSession user = this.userStore.getUser();
        if (user.isEmpty()) {
            this.userStore.clearUser();
        } else {
            String uid = this.userStore.getLastOpenId();
            if (!uid.equals("") && user.openId.equals(uid)) {
                this.userStore.clearUser();
                ArrayList records = this.recordDao.findByUser(user.userId);
                Iterator iterator = records.iterator();
                while (iterator.hasNext()) {
                    RecordEntry record = (RecordEntry) iterator.next();
                    record.flag = 42;
                    this.recordDao.update(record);
                }
            }
        }
        this.userStore.setLastOpenId("");
    }

    /**
     * Gathers the app credentials, app version and device facts for a login request; it returns
     * null before initialization.
     */
    final ClientInfo createRequest(String openId) {
        if (!this.initialized) {
            return null;
        }
        ClientInfo obj = new ClientInfo();
        obj.openId = openId;
        obj.appKey = this.appKey;
        obj.packageName = this.packageName;
        obj.appSecret = this.appSecret;
        obj.appId = this.appId;
        obj.remark = "";
        obj.appVersion = this.versionName + "(" + this.versionCode + ")";
        obj.manufacturer = Build.MANUFACTURER;
        obj.model = Build.MODEL;
        obj.osVersion = Build.VERSION.RELEASE;
        obj.platform = "1";
        obj.sdkVersion = EcgOpenApiHelper.getOsdkVer();
        // getDeviceId needs the READ_PHONE_STATE permission that hasRequiredPermissions checks
        // for.
        obj.deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        return obj;
    }

    /**
     * Flag 4096 is PackageManager.GET_PERMISSIONS, so the package info includes the permissions
     * the manifest asks for. The result is true only when all six permissions below are listed,
     * and false when the manifest lists none.
     */
    final boolean hasRequiredPermissions() {
        String packageName = this.context.getPackageName();
        PackageManager packageManager = this.context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(packageName, 4096);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions == null) {
            return false;
        } else {
            ArrayList permissions = new ArrayList();
            int count = requestedPermissions.length;

            for (int i = 0; i < count; ++i) {
                String permission = requestedPermissions[i];
                permissions.add(permission);
            }

            if (!permissions.contains("android.permission.ACCESS_NETWORK_STATE")) {
                return false;
            } else if (!permissions.contains("android.permission.ACCESS_WIFI_STATE")) {
                return false;
            } else if (!permissions.contains("android.permission.INTERNET")) {
                return false;
            } else if (!permissions.contains("android.permission.MOUNT_UNMOUNT_FILESYSTEMS")) {
                return false;
            } else if (!permissions.contains("android.permission.READ_PHONE_STATE")) {
                return false;
            } else if (!permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Shuts down in order: uploader, statistics task, any running record, then the device session;
     * last it sets closed, which makes later init and refreshDevice calls do nothing.
     */
    public final synchronized void release() throws IOException {
        if (this.uploader != null) {
            this.uploader.stop();
        }

        RecordUploader statisticsTask = this.statisticsTask;
        if (this.statisticsTask != null) {
            // The statistics task is stopped by clearing its flag and dropping its thread
            // reference, not by interrupting the thread.
            statisticsTask.uploading.set(false);
            statisticsTask.uploadThread = null;
        }

        this.stopRecord();
        this.deviceSession.close();
        this.closed.set(true);
    }

    /**
     * Rescans for devices unless the client has been released.
     */
    public final void refreshDevice() {
        if (!this.closed.get()) {
            this.deviceHelper.scanDevices();
        }
    }

    /**
     * Always stops and drops the reader; the recorder is stopped and a DeviceRetryTask thread
     * started only while a record is running.
     */
    public final synchronized void stopRecord() throws IOException {
        if (this.reader != null) {
            this.reader.stop();
        }

        this.reader = null;
        if (this.recording.get()) {
            this.deviceSession.controller.stopRecorder();
            (new Thread(new DeviceRetryTask(this))).start();
        }
    }

    /**
     * Only the first call while sampling does any work; it clears sampling before stopping, so
     * timer ticks arriving during the stop cannot finish the record again.
     */
    final synchronized void finishRecording() throws IOException {
        if (!this.sampling.get()) {
            return;
        }
        this.sampling.set(false);
        this.stopRecord();
    }

    /**
     * Status 0 clears deviceReady and passes the error code to the host; status 1 sets it and
     * reports the current sample rate.
     */
    private void onDeviceStatus(int what, int errorCode) {
        switch (what) {
            case 0:
                this.deviceReady.set(false);
                if (this.osdkCallback != null) {
                    this.osdkCallback.deviceNotReady(errorCode);
                }

                return;
            case 1:
                this.deviceReady.set(true);
                if (this.osdkCallback != null) {
                    this.osdkCallback.deviceReady(this.sampleRate);
                }

                return;
            default:
        }
    }

    /**
     * Reports seconds from the device's own timer to the host and finishes the record once the
     * mode's length is reached, the same way tickRecordTimer does.
     */
    private void onRecordTime(int seconds) {
        if (this.recordCallback != null) {
            this.recordCallback.recordTime(seconds);
        }

        boolean timeReached = isRecordTimeReached(seconds);
        if (timeReached) {
            try {
                this.finishRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same plug-in and plug-out handling as onUsbPlugEvent, acting on this client.
     */
    private void onUsbPlugState(int state) {
        switch (state) {
            case 1:
                this.deviceReady.set(false);
                if (this.osdkCallback != null) {
                    this.osdkCallback.usbPlugIn();
                }

                return;
            case 2:
                if (this.osdkCallback != null) {
                    this.osdkCallback.usbPlugOut();
                }
                this.deviceReady.set(false);

                return;
            default:
        }
    }

    /**
     * RECORD_MODE_30 finishes at 30 seconds or more and RECORD_MODE_60 at 60; any other mode never
     * finishes on its own and needs an explicit stopRecord.
     */
    private boolean isRecordTimeReached(int seconds) {
        boolean finalCondition = false;
        switch (recordMode) {
            case RECORD_MODE_30:
                if (seconds >= 30) {
                    finalCondition = true;
                }
                return finalCondition;
            case RECORD_MODE_60:
                if (seconds >= 60) {
                    finalCondition = true;
                }
                return finalCondition;
            default:
                return false;
        }
    }

    /**
     * Static twin of scaleSamples that uses the given client's scale.
     */
    private static int[] scaleSamplesFor(EcgClient client, short[] data) {
        int length = data.length;
        int[] scaled = new int[length];
        int i = 0;
        for (; i < data.length; i++) {
            scaled[i] = (int) (data[i] * client.scale);
        }
        return scaled;
    }

    /**
     * Multiplies each sample by scale and casts to int, which drops the fraction toward zero.
     * Example: 100 at scale 1.5 gives 150, and -3 at 0.5 gives -1.
     */
    private int[] scaleSamples(short[] data) {
        int[] scaled = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            scaled[i] = (int) (data[i] * this.scale);
        }
        return scaled;
    }

    private static Uploader getUploader(EcgClient client) {
        return client.uploader;
    }

    private static void onDeviceStatusFor(EcgClient client, int what, int errorCode) {
        switch (what) {
            case 0:
                client.deviceReady.set(false);
                if (client.osdkCallback != null) {
                    client.osdkCallback.deviceNotReady(errorCode);
                }
                return;
            case 1:
                client.deviceReady.set(true);
                if (client.osdkCallback != null) {
                    client.osdkCallback.deviceReady(client.sampleRate);
                }
        }
    }

    /**
     * Static twin of applyConfig for the given client.
     */
    private static void applyConfigTo(EcgClient client, AppConfig config) {
        AppConfig.set(config);
        DeviceManager deviceManager = client.deviceSession.controller.deviceManager;
        deviceManager.config = AppConfig.get();
        deviceManager.processor.setSampleRate(deviceManager.config.sampleRate);
        deviceManager.info = InfoStore.load(deviceManager.config.infoKey);
        client.scale = config.scale;
        client.sampleRate = config.sampleRate;
    }

    /**
     * Static twin of setSession; the client's uploader must already exist.
     */
    private static void setSessionTo(EcgClient client, UserSession session) {
        Uploader uploader = client.uploader;
        if (session != null && !session.isEmpty()) {
            synchronized (uploader.lock) {
                uploader.session = session;
            }
        }
    }

    private static RecordDao getRecordDao(EcgClient client) {
        return client.recordDao;
    }

    /**
     * Checks, in order, for a released client, an uninitialized one, a running record, no login
     * and a device that is not ready, then starts recording on a thread named "startRecord"; each
     * failure goes to the callback.
     */
    private void startRecord(EcgOpenApiHelper.RECORD_MODE mode, EcgOpenApiCallback.RecordCallback callback) {
        if (this.closed.get()) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_OSDK_INIT_ERROR);
        } else if (!this.initialized) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_OSDK_INIT_ERROR);
        } else if (this.recording.get()) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_A_RECORD_RUNNING);
        } else if (!this.loggedIn.get()) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_NOT_LOGIN);
        } else if (!this.deviceReady.get()) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NOT_READY);
        } else {
            new Thread(new RecordStartTask(this, mode, callback), "startRecord").start();
        }
    }

    /**
     * Marks the device not ready first, so startRecord refuses new records while shutdown runs.
     */
    final void stop() {
        this.deviceReady.set(false);

        try {
            this.stopRecord();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each step catches its own IOException, so the session is still closed when stopRecord
        // fails.
        try {
            this.flushDeviceSession();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static twin of stop for the given client.
     */
    private static void stopFor(EcgClient client) {
        client.stop();
    }
}
