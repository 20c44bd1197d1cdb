/*
 * Static logging front end that writes to Android logcat and forwards tagged messages to the
 * native file logger. Callers may set a log directory, then call init before native writes; init
 * starts the native logger and records a device header. Each message is prefixed with the caller's
 * method, file and line, read from stack-trace index 1, the frame just above the method that
 * created the Throwable.
 */
package com.calrovia.logger;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public abstract class Logger {

    /**
     * Gates only the logcat output; the native write in the tagged methods happens regardless of
     * this flag.
     */
    public static volatile boolean enabled = true;

    /**
     * Must be called before init, since the native logger receives its directories only during its
     * first init.
     */
    public static void setLogDir(String customDir) {
        LogPaths.setCustomDir(customDir);
    }

    public static void init(Context context) {
        LSLoggerImpl.init(context);
        debugTagged("LSLogger", "Init", "\n--------------------LSLogger Init--------------------" +
                "\n========Version:0.1.0-SNAPSHOT build 1[1][release]" +
                "\n========Brand: " + Build.BRAND + ", Model: " + Build.MODEL +
                ", OS: " + Build.VERSION.RELEASE + "\n\n");
    }

    public static String getLogDir(Context context) {
        return LogPaths.getBaseDir(context);
    }

    public static void destroy() {
        LSLoggerImpl.destroy();
    }

    public static void debugTagged(String tag, String pid, String message) {
        // The Throwable is created here, so index 1 of its trace is the method that called
        // debugTagged.
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        debugTraced(traceElements, tag, pid, message);
    }

    /**
     * Callers passing their own trace should build it in the method whose caller is to be
     * reported, because index 1 is used as the source.
     */
    public static void debugTraced(StackTraceElement[] traceElements, String tag, String pid, String message) {
        if (enabled) {
            Log.d(getCallerFileName(traceElements), formatTaggedMessage(traceElements, pid, message));
        }
        nativeLog(tag, pid, message, LogLevel.Debug, traceElements);
    }

    public static void errorTraced(StackTraceElement[] traceElements, String tag, String pid, String message) {
        if (enabled) {
            Log.e(getCallerFileName(traceElements), formatTaggedMessage(traceElements, pid, message));
        }
        nativeLog(tag, pid, message, LogLevel.Error, traceElements);
    }

    /**
     * Untagged levels go to logcat only and are skipped entirely when disabled, so nothing reaches
     * the native log.
     */
    public static void error(String message) {
        if (enabled) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.e(getCallerFileName(elements), formatMessage(elements, message));
        }
    }

    public static void debug(String message) {
        if (enabled) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.d(getCallerFileName(elements), formatMessage(elements, message));
        }
    }

    public static void verbose(String message) {
        if (enabled) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.v(getCallerFileName(elements), formatMessage(elements, message));
        }
    }

    public static void warn(String message) {
        if (enabled) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.w(getCallerFileName(elements), formatMessage(elements, message));
        }
    }

    private static String formatMessage(StackTraceElement[] traceElements, String message) {
        return getCallerMethodName(traceElements) + "(" + getCallerFileName(traceElements) + ":"
                + getCallerLineNumber(traceElements) + ")" + message;
    }

    private static String formatTaggedMessage(StackTraceElement[] traceElements, String pid, String message) {
        return getCallerMethodName(traceElements) + "(" + getCallerFileName(traceElements) + ":"
                + getCallerLineNumber(traceElements) + ")[" + pid + "]" + message;
    }

    private static String getCallerFileName(StackTraceElement[] traceElements) {
        return traceElements[1].getFileName();
    }

    private static String getCallerMethodName(StackTraceElement[] traceElements) {
        return traceElements[1].getMethodName();
    }

    private static int getCallerLineNumber(StackTraceElement[] traceElements) {
        return traceElements[1].getLineNumber();
    }

    private static void nativeLog(String tag, String pid, String message,
                                  LogLevel level, StackTraceElement[] traceElements) {
        // Strips the extension for the native tag, so MainActivity.java becomes MainActivity; the
        // file path argument is passed as null.
        String fileName = getCallerFileName(traceElements).replace(".java", "");
        int lineNumber = getCallerLineNumber(traceElements);
        String threadName = Thread.currentThread().getName();
        // Encodes with the platform default charset, and the byte count, not the character count,
        // is passed as the length.
        byte[] data = message.getBytes();
        LSLoggerImpl.logData(tag, pid, level, fileName, null, lineNumber, threadName, LogType.TYPE_STRING, data, data.length);
    }
}
