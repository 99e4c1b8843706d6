/*
 * Application entry point that, in onCreate, publishes itself through static fields, installs the
 * app-wide uncaught exception handler, starts Umeng analytics, configures Universal Image Loader,
 * starts JPush and sets up GalleryFinal with a Picasso-based loader. The static CONTEXT is
 * assigned before any of these steps. initGalleryFinal and getVersion both read CONTEXT, so they
 * only work once onCreate has run. The remaining methods are lookups against PackageManager and
 * ActivityManager for process and version details.
 */
package com.ixdavex.bybaselib.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.ixdavex.bybaselib.listener.PicassoPauseOnScrollListener;
import com.ixdavex.bybaselib.util.PicassoImageLoader;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends MultiDexApplication {
    /**
     * Both static references stay null until onCreate runs; getInstance simply returns mInstance.
     */
    public static MyApplication mInstance;
    public static Context CONTEXT;
    /**
     * KF SDK是否接入的标示
     */
    public static boolean isKFSDK;
    /**
     * 是否弹出重新登录提示对话框
     */
    public static boolean isShowLoginDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;
        mInstance = this;
        // Installed before the SDKs below are initialised, so a crash during their setup still
        // reaches this handler.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
        //友盟统计
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AppConstants.UMENG_KEY, AppConstants.UMENG_CHANNEL, MobclickAgent.EScenarioType.E_UM_NORMAL));
        //图片加载器UniversalImageLoader的初始化
        StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                "imageloader/Cache");
        // Works out to a 3-thread pool at priority 3 (NORM_PRIORITY 5 minus 2) and a
        // 2,097,152-byte frequency-limited memory cache. Loading takes the newest request first,
        // with timeouts of 5000 ms to connect and 30000 ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                CONTEXT)
                .threadPoolSize(3) // 设置线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024) // 设置内存缓存的大小2M
                .tasksProcessingOrder(QueueProcessingType.LIFO) // LIFO 后进先出
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 设置图片下载和显示的工具类
                .imageDownloader(new BaseImageDownloader(CONTEXT, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .build();
        ImageLoader.getInstance().init(config);

        // 初始化推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Resuming only when stopped leaves an already running push service untouched.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        // Must follow the CONTEXT assignment above, because the CoreConfig builder is given
        // CONTEXT.
        initGalleryFinal();

    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 初始化GalleryFinal插件
     */
    public static void initGalleryFinal() {
        // Enables camera, editing, square cropping, rotation and preview in every GalleryFinal
        // picker opened after this call.
        ThemeConfig theme = ThemeConfig.CYAN;
        FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnableEdit(true).setEnableCrop(true).setEnableRotate(true).setCropSquare(true).setEnablePreview(true).build();
        CoreConfig coreConfig = new CoreConfig.Builder(CONTEXT, new PicassoImageLoader(), theme).setFunctionConfig(functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * Walks the running processes and returns the name of the process whose pid matches pID, or
     * null when none matches. The name is captured before the PackageManager lookup. If that
     * lookup throws, for a name such as "pkg:remote" that is not a package name, the exception is
     * swallowed and the loop goes on. The captured name is still returned at the end if no later
     * entry matches.
     */
    public String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Returns this app's own PackageInfo with no extra flags. If the lookup fails, the error is
     * printed and an empty PackageInfo is returned, so callers never get null.
     */
    public PackageInfo getPackageInfo() {

        PackageInfo pi = null;

        try {

            PackageManager pm = getPackageManager();

            pi = pm.getPackageInfo(getPackageName(), 0);

            return pi;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace(System.err);

        }

        if (pi == null) {

            return new PackageInfo();

        }

        return pi;

    }

    /**
     * Builds "V" + versionName + "-" + VERSION_TAG; for example, versionName 1.2 gives "V1.2-"
     * followed by the tag. Any exception, including a null CONTEXT before onCreate, yields the
     * fallback string instead.
     */
    public static String getVersion() {
        try {
            PackageInfo packageInfo = CONTEXT.getPackageManager()
                    .getPackageInfo(CONTEXT.getPackageName(), 0);
            return "V" + packageInfo.versionName + "-" + AppConstants.VERSION_TAG;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "无";
    }

}
