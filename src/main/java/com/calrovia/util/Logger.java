package com.calrovia.util;

import android.util.Log;

/**
 * The app's log: android.util.Log under a level threshold (2 debug, 3 info, 4 warn, 5 error),
 * with the app id in front of every tag once set.
 */
public class Logger {

    private static int logLevel = Log.DEBUG;
    private static String appId = "";

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setAppId(String id) {
        appId = id == null ? "" : id;
    }

    private static String tagOf(String tag) {
        return appId.length() == 0 ? String.valueOf(tag) : appId + ":" + tag;
    }

    private static void print(int level, String tag, String msg, Throwable tr) {
        if (level < logLevel) {
            return;
        }
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(level, tagOf(tag), text);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void logMessage(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void a(String tag, String msg) {
        print(Log.ASSERT, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, "Logger", msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    // Tracing of a request's steps: each marks where a step starts or ends.

    public static void begin(String name) {
        print(Log.VERBOSE, "trace", "begin " + name, null);
    }

    public static void end(String name) {
        print(Log.VERBOSE, "trace", "end " + name, null);
    }

    public static void enter(String name) {
        print(Log.VERBOSE, "trace", "enter " + name, null);
    }

    public static void exit(String name) {
        print(Log.VERBOSE, "trace", "exit " + name, null);
    }

    public static void startTrace(String name) {
        print(Log.VERBOSE, "trace", "start " + name, null);
    }

    public static void endTrace(String name) {
        print(Log.VERBOSE, "trace", "stop " + name, null);
    }

    public static void trace(String name) {
        print(Log.VERBOSE, "trace", name, null);
    }
}
