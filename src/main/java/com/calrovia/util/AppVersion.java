package com.calrovia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * App version info
 */
public class AppVersion {

	/**
	 * The list is declared here but nothing in this class reads or writes it.
	 */
	protected static ArrayList<WeakReference<Object>> references = new ArrayList<WeakReference<Object>>();

	/**
	 * Get App's versionCode
	 * @return versionCode, 0 if exception occurs
	 */
	public static int getVersionCode(Context context) {
		// Returns 0 when context is null or the package is not found.
		int versionCode = 0;
		PackageInfo pi = getPackageInfo(context);
		if (pi != null) {
			versionCode = pi.versionCode;
		}

		return versionCode;
	}

	/**
	 * Returns the version name without the build number.
	 * 
	 * @param context
	 *            Context of the application.
	 * @return versionName without the build number.
	 */
	public static String getVersionNameWithoutBuild(Context context) {
		String version = getVersionName(context);
		// Keeps the text before the first "(": "2.3.1(456)" becomes "2.3.1".
		if (version.contains("(")) {
			version = version.split("\\(")[0];
		}
		return version;
	}

	/**
	 * Returns the version name.
	 * 
	 * @param context
	 *            Context of the application.
	 * @return versionName
	 */
	public static String getVersionName(Context context) {
		// Throws NullPointerException when the package info lookup returns null, unlike
		// getVersionCode.
		return getPackageInfo(context).versionName;
	}

	protected static PackageInfo getPackageInfo(Context context) {
		if (context == null)
			return null;

		return getPackageInfo(context, context.getPackageName());
	}

	/**
	 * Get PackageInfo of the application
	 * 
	 * @param context
	 *            The Context to use
	 * @param pkgName
	 *            App's package name
	 * @return Returns the packageInfo object associated with the application,
	 *         or null if the application is not found on the device.
	 */
	protected static PackageInfo getPackageInfo(Context context, String pkgName) {
		PackageInfo packageInfo = null;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				// Flags 0 requests only basic package data; versionCode and versionName are part
				// of it.
				packageInfo = pm.getPackageInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException ex) {
				Logger.log("NameNotFoundException", "getPackageInfo NameNotFoundException");
			}
		}

		return packageInfo;
	}
	

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
