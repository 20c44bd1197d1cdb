/*
 * Holds the process-wide Application in a static field and builds static helpers on it: a
 * main-thread handler, a background worker handler, a channel-name lookup from manifest meta-data,
 * and version and device info. setApplication must run first, because it stores the Application
 * and is the only place workerHandler is created. If it has not run, postToWorker and
 * getDeviceIdentifier throw NullPointerException, and getApplication logs a warning and returns
 * null.
 */
package com.calrovia.foundation;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calrovia.util.AppVersion;
import com.calrovia.util.Logger;

public class ApplicationHolder {

	/**
	 * Assigned only through setApplication, which ignores null.
	 */
	private static Application application = null;
	private static String cachedValue = null;

	private static int reserved1 = 0;
	private static int reserved2 = 0;

    /**
     * Bound to the main looper when the class loads, so postToMain works even before
     * setApplication.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Created once, by the first setApplication call; later calls reuse the same thread even if
	 * the Application changes.
	 */
	private static Handler workerHandler;
	/**
	 * Caches the result of getChannelName after the first lookup.
	 */
	private static String channelName = null;
	
	public static String getPackageName(){
		// Returns the literal text "null", not a null reference, when no Application is set.
		return getApplication() != null ? getApplication().getPackageName() : "null";
	}

	public static Application getApplication() {
		if (application == null) {
		    Logger.log("ApplicationHolder",
		            "Global ApplicationContext is null, Please call ApplicationHolder.setmApplication(application) at the onCreate() method of Activity and Application");
		}
		return application;
	}

	@Deprecated
	public static String getAppVersionName() {
	    return AppVersion.getVersionNameWithoutBuild(application);
	}

	@Deprecated
	public static String getDeviceModel() {
	    return AppVersion.getVersionName(getApplication());
	}

	@Deprecated
	public static int getAppVersionCode() {
	    return AppVersion.getVersionCode(getApplication());
	}

	@Deprecated
    public static String getOsVersion() {
        return AppVersion.getOsVersion();
    }

	public static void setApplication(Application application) {
		if (application == null) {
			Logger.log("ApplicationHolder", "try to set null application, return");
			return;
		}
		
		// Setting the same instance again does nothing; a different instance replaces the stored
		// one.
		if (application != ApplicationHolder.application){
			ApplicationHolder.application = application;
		}
		if (workerHandler == null){
		    // The thread is named after this class. HandlerThread.getLooper waits until the
		    // started thread has a looper, so the handler can be built right away.
		    HandlerThread workerThread = new HandlerThread(ApplicationHolder.class.getName());
		    workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
		}
	}

	public static void postToWorker(Runnable runnable){
	    workerHandler.post(runnable);
	}

    public static void postToMain(Runnable runnable){
        mainHandler.post(runnable);
    }

    public static String getDeviceIdentifier(){
        TelephonyManager telephonyManager = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE));
        String imei = telephonyManager.getDeviceId();
        // For example, an IMEI of "123" gives "M_123"; a null from getDeviceId gives "M_null".
        return String.format("M_%s", imei);
    }

    public static String getChannelName(){
        // Any non-empty cached value returns at once, including the fallback "unknown".
        if (!TextUtils.isEmpty(channelName)){
            return channelName;
        }
        // This early return does not cache anything, so a call made after setApplication still
        // reads the meta-data.
        if (application == null) return "unknown";

        channelName = readMetaData(application, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channelName)){
            channelName = "unknown";
        }
        // Removes spaces, so for example "my channel" becomes "mychannel".
        channelName = channelName.replace(" ", "");
        return channelName;
    }

    /**
     * Returns null for a null context, an empty name, a missing PackageManager, an application
     * with no meta-data, or an unknown package name.
     */
    public static String readMetaData(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            try {
                PackageManager info = context.getPackageManager();
                if (info != null) {
                    ApplicationInfo app = info.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    String retValue = null;
                    if (app != null && app.metaData != null) {
                        // Bundle.getString returns null when the key is absent or holds a value
                        // that is not a String.
                        retValue = app.metaData.getString(name);
                        return retValue;
                    }
                    return retValue;
                } else {
                    return null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
