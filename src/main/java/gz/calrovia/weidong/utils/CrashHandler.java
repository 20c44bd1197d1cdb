/*
 * Logs an uncaught exception before the app dies. getInstance creates one handler, and its
 * constructor installs it as the default while keeping the handler it replaces. On a crash, a
 * report is logged and written through FileUtil, then the exception goes on to the kept handler.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.util.Log;

import com.calrovia.util.AppVersion;
import com.calrovia.util.DateUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to the crash log (FileUtil.getCrashLogPath) with the time, the
 * app version and the device, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context) {
        // The application context is kept where there is one, so the static instance does not hold
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** Installs the handler on first use. */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String report = "time: " + DateUtils2.getNowTimeString()
                + "\nversion: " + AppVersion.getVersionName(context)
                + "\ndevice: " + AppVersion.getDeviceModel() + " " + AppVersion.getOsVersion()
                + "\nthread: " + thread.getName() + "\n" + trace;
        Log.e("CrashHandler", report);
        // A RuntimeException while writing is caught, so the crash still reaches the previous
        // handler.
        try {
            FileUtil.writeCrashLog(report);
        } catch (RuntimeException e) {
            Log.e("CrashHandler", "crash log not written", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
