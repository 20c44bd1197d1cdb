/*
 * Builds the app's cache directory path and creates the directory. It prefers external storage and
 * otherwise uses the application cache dir; file and log paths are derived from it.
 */
package com.calrovia.commonlogic.file;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.zip.BaseFileUtils;

/**
 * 缓存路径
 */
public class CachePaths extends BaseFileUtils {

	protected static String cacheDirName = null;

	static {
		// Computed once at class load as app id, then mode, then a trailing slash, so getCachePath
		// can append a file name directly.
		cacheDirName = AppConfig.getAppId() + AppConfig.getMode() + "/";
	}

	/**
	 * 返回程序缓存文件夹
	 *
	 * @return
	 */
	public static String getCacheDir() {
		String dir = "";
		if (isExternalStorageAvailable()) {
			dir = String.format("%s/%s", getExternalStorageDir(), cacheDirName);
		} else {
			dir = String.format("%s/%s", ApplicationHolder.getApplication()
					.getCacheDir(), cacheDirName);
		}

		// The directory is requested from createDir on every call before its path is returned.
		createDir(dir);

		return dir;
	}

	/**
	 * 返回缓存文件路径
	 *
	 * @param filename
	 * @return
	 */
	public static String getCachePath(String filename) {
		return getCacheDir() + filename;
	}

	/**
	 * 返回日志文件夹
	 *
	 * @return
	 */
	public static String getLogDir() {
		// Because the cache dir already ends in "/", the result contains "//log".
		return getCacheDir() + "/log";
	}

}
