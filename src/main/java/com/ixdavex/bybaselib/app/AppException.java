/*
 * Logs every uncaught exception, then passes it to the handler that was the default when this one
 * was created. getAppExceptionHandler only creates the handler. Installing it with
 * Thread.setDefaultUncaughtExceptionHandler is up to the caller.
 */
package com.ixdavex.bybaselib.app;

import com.ixdavex.bybaselib.util.Logger;

/**
 * 全局异常处理：记录未捕获的异常，再交给系统原来的处理器
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppException() {
        // A handler installed again (a new Application instance) keeps the original one.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Unwraps an earlier AppException so that handlers installed one after another do not form
        // a chain that logs the same exception several times.
        mDefaultHandler = previous instanceof AppException ? ((AppException) previous).mDefaultHandler : previous;
    }

    public static AppException getAppExceptionHandler() {
        // Returns a new handler on each call, so each one captures the default handler of that
        // moment.
        return new AppException();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.e("AppException", "uncaught exception in " + thread.getName(), ex);
        // With no earlier handler, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
