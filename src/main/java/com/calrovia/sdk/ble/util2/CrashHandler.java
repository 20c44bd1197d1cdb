/*
 * Records uncaught exceptions in a crash log, then lets the previously installed handler run. The
 * first getInstance call builds the single instance, and its constructor saves the current default
 * handler and installs this one, so crash capture starts at that call. On a crash the report
 * (time, build label, device model and stack trace) is passed to CrashLogger once pending
 * BleLogger output has been flushed.
 */
package com.calrovia.sdk.ble.util2;

import android.os.Build;

import com.calrovia.sdk.ble.util.BleLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * crash handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    // 单例
    private volatile static CrashHandler instance;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Double-checked locking on the volatile field builds at most one instance, so the handler
        // is installed only once even with concurrent callers.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        StringBuilder builder = new StringBuilder();
        builder.append("\n\n\n");
        builder.append("Date: ").append(DateUtils2.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS")).append("\n");
        builder.append("========Version:").append("0.1.3-SNAPSHOTbuild 7")
                .append("[").append(1).append("][").append("release").append("]\n");
        builder.append("========MODEL:").append(Build.MODEL).append(" \n");
        builder.append("Stacktrace:\n\n");
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        builder.append(writer.toString());
        builder.append("===========\n\n\n");
        printWriter.close();
        saveCrashLog(builder.toString());

        // Forwarding keeps whatever the earlier handler does with the crash; when there was none,
        // the method just returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

    }


    private void saveCrashLog(String log) {

        BleLogger.flush();

        CrashLogger.writeCrashLog(log);
    }
}
