package com.calrovia.logger;

import android.content.Context;

/**
 * Thin wrapper over the native "lslogger" library; the library is loaded once when the class is
 * first used.
 */
class LSLoggerImpl {

    private static volatile boolean initialized = false;

    static {
        System.loadLibrary("lslogger");
    }

    private LSLoggerImpl() {

    }

    static void init(Context context) {
        // Double-checked locking on a volatile flag makes init run at most once per process, even
        // across threads.
        if (!initialized) {
            synchronized (LSLoggerImpl.class) {
                if (!initialized) {
                    // The flag is set before the native calls, so a failing native init is never
                    // retried.
                    initialized = true;
                    // Tears down any existing native instance before creating a new one.
                    destory();
                    init_native(LogPaths.getXlogDir(context), LogPaths.getXlogCacheDir(context),
                            "log", LogLevel.Verbose.value, false);
                }
            }
        }
    }

    static void logData(String name, String tag, LogLevel level, String logTag,
                        String filePath, int lineNumber, String threadName, LogType type, byte[] data, int length) {
        log_data_native(name, tag, level.value, logTag, filePath, lineNumber, threadName, type.code, data, length);
    }

    /**
     * Does not reset the initialized flag, so a later init call will not start logging again.
     */
    static void destroy() {
        destory();
    }

    /**
     * Init log utility with path.
     *
     * @param logDir      (Save log files into this directory)
     * @param logCacheDir (Save log cache files into this directory)
     * @param prefix
     * @param level
     * @param compress
     */
    private static native void init_native(String logDir, String logCacheDir, String prefix, int level, boolean compress);

    /**
     * Appender native method
     *
     * @param name
     * @param pid
     * @param level
     * @param tag
     * @param filePath
     * @param lineNumber
     * @param funName
     * @param type
     * @param data
     * @param length
     */
    private static native void log_data_native(String name, String pid, int level,
                                               String tag, String filePath, int lineNumber,
                                               String funName, int type, byte[] data, int length);

    /**
     * Destroy log utility instance.
     */
    private static native void destory();

}
