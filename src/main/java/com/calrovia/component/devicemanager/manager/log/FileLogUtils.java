/*
 * Appends timestamped lines to per-type text files inside a directory set through setLogDirectory,
 * and deletes those files when they are stale or too large. writeLog hands its work to
 * TaskExecutor, so the file is resolved and written off the caller's thread. getLogFile builds the
 * path from the Type's file name and creates the file if needed. Until an existing directory is
 * set, getLogFile returns null and both writing and clearing do nothing.
 */
package com.calrovia.component.devicemanager.manager.log;

import android.text.TextUtils;

import com.calrovia.common.DateTimeUtils;
import com.calrovia.component.devicemanager.thread.TaskExecutor;
import com.calrovia.component.devicemanager.util.DeviceDateUtils;
import com.calrovia.component.devicemanager.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class FileLogUtils {

	public enum Type {
		BIND_DEVICE("binDevice.txt"),
		START_DEVICE("startDevice.txt"),
		MATCHING_WIFI("matchingWifi.txt");

		private String name;

		Type(String name) {
			this.name = name;
		}
	}

	/**
	 * Shared by every call; null until setLogDirectory runs.
	 */
	private static String logDirectory;

	
	public static void setLogDirectory(String path) {
		logDirectory = path;
	}

	/**
	 * Messages are joined with no separator, so writeLog(BIND_DEVICE, "a", "b") appends one line
	 * holding "ab".
	 */
	public static void writeLog(final Type type, final String... messages) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File file = getLogFile(type);
				if (file != null) {
					StringBuilder builder = new StringBuilder();
					for (String message : messages) {
						builder.append(message);
					}
					appendLine(file, builder.toString());
				}
			}
		});
	}

	private static void appendLine(File file, String message) {
		FileWriter writer = null;
		try {
			String time = DateTimeUtils.getDateTimeFormat().format(new Date(System.currentTimeMillis()));
			// Each entry becomes the bracketed time, a tab, the message and CRLF.
			message = new StringBuilder().append("[").append(time).append("]").append("\t").append(message)
					.append("\r\n").toString();
			LogUtils.log("log file message >>" + message);
			// Nothing is written if the file could not be created; the writer opens in append
			// mode.
			if (file != null && file.isFile() && file.exists()) {
				writer = new FileWriter(file, true);
				writer.write(message);
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getLogDirectory() {
		return logDirectory;
	}

	/**
	 * 日志文件不是当天修改的或者超过300k时删除
	 */
	public static void clearExpiredLog(Type type) {
		File file = getLogFile(type);
		if (file != null) {
			boolean isOverTime = DeviceDateUtils.getDay(file.lastModified()) != DeviceDateUtils.getDay(DeviceDateUtils.currentTime());
			// 300 * 1024 = 307200 bytes; a file of exactly that size is kept.
			boolean isOverSize = file.length() > 300 * 1024;
			boolean isDelete = isOverTime || isOverSize;
			if (file.isFile() && file.exists() && isDelete) {
				file.delete();
			}
		}
	}

	/** 管理清楚绑定过程使用的日志 */
	public static void clearBindDeviceLog() {
		clearExpiredLog(Type.BIND_DEVICE);
	}

	/** 获取日志文件 */
	public static File getLogFile(Type type) {
		if (TextUtils.isEmpty(logDirectory)) {
			return null;
		}
		File logFile = new File(logDirectory);
		if (!logFile.exists()) {
			return null;
		}
		if (!logFile.isDirectory()) {
			return null;
		}
		String path = logFile.getAbsolutePath() + File.separator + type.name;
		LogUtils.log("log file message >>" + path);
		logFile = new File(path);
		try {
			// Creates an empty file when missing; if that fails the exception is only printed and
			// the File is still returned.
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return logFile;
	}
}
