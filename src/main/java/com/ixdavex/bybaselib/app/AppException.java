package com.ixdavex.bybaselib.app;

import com.ixdavex.bybaselib.util.Logger;

/**
 * 全局异常处理：记录未捕获的异常，再交给系统原来的处理器
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppException() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static AppException getAppExceptionHandler() {
        return new AppException();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.e("AppException", "uncaught exception in " + thread.getName(), ex);
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
