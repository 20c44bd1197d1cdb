/*
 * Resolves where log files go: a custom directory if one was set, else external storage when
 * mounted, else the app cache directory. The base is recomputed on every call, so setCustomDir
 * affects only later lookups, and subdirectories are created on demand.
 */
package com.calrovia.logger;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

class LogPaths {

    private static final String logPathSuffix = File.separator + "calrovia" + File.separator + "BleLog";
    private static String customDir = null;

    /**
     * A custom dir gets "BleLog" appended, e.g. "/sdcard/x" becomes "/sdcard/x/BleLog"; the
     * default path adds "/calrovia/BleLog".
     */
    private static String resolveBaseDir(Context context) {
        String dir = "";
        // Unlike the default paths, a custom base directory is not created here; getSubDir's
        // mkdirs creates it along with the subdirectory.
        if (!TextUtils.isEmpty(customDir)) {
            dir = customDir.endsWith(File.separator) ? customDir +"BleLog":customDir + File.separator+"BleLog";
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = Environment.getExternalStorageDirectory() + logPathSuffix;
            } else {
                dir = context.getCacheDir() + logPathSuffix;
            }
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return dir;
    }

    private static String getSubDir(Context context, String pathSup) {
        // For example, with no custom dir and storage mounted, "xlog" yields <external
        // storage>/calrovia/BleLog/xlog.
        String dir = resolveBaseDir(context) + File.separator + pathSup;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    static String getBaseDir(Context context) {
        return resolveBaseDir(context);
    }

    static String getXlogDir(Context context) {
        return getSubDir(context, "xlog");
    }

    static String getXlogCacheDir(Context context) {
        // Nested under xlog, so the cache dir resolves to .../BleLog/xlog/cache.
        return getSubDir(context, "xlog" + File.separator + "cache");
    }

    static void setCustomDir(String dir) {
        customDir = dir;
    }
}
