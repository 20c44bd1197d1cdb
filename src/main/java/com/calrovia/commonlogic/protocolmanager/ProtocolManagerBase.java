/*
 * Holds the process-wide ProtocolManager and an optional HTML request log. getInstance builds a
 * VolleyServerCommunicationImpl on first call using double-checked locking, and subclasses can
 * also set the protected instance. writeLog appends entries on a worker thread once logDirectory
 * is set.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.text.TextUtils;

import com.calrovia.commonlogic.protocolmanager.volley.VolleyServerCommunicationImpl;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.zip.BaseFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public abstract class ProtocolManagerBase implements ProtocolManager {

	protected static ProtocolManager instance;

	public static String logDirectory;

	/**
	 * 获取管理器实例
	 */
	public static ProtocolManager getInstance() {
		if (instance == null) {
			synchronized (ProtocolManagerBase.class) {
				if (instance == null) {
					instance = new VolleyServerCommunicationImpl();
				}
			}
		}
		return instance;
	}

	protected ProtocolManagerBase() {
	}

	public static void writeLog(final String data) {
		// Logging stays off while logDirectory is null or empty.
		if (TextUtils.isEmpty(logDirectory)) {
			return;
		}
		ApplicationHolder.postToWorker(new Runnable() {
			@Override
			public void run() {
				// The file name comes from the current date, so all entries with the same
				// formatted date share one file.
				File logFile = new File(BaseFileUtils.getDirectoryPath(logDirectory)
						+ DateUtils2.formatDate(DateUtils2.getDateFormat(), new Date()) + ".html");
				boolean needsAddFileBrief = false;
				if(!logFile.exists()){
					needsAddFileBrief = true;
					try {
						logFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						// If creation fails the charset header is skipped, but appending is still
						// tried below.
						needsAddFileBrief = false;
					}
				}

				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(logFile, true);
					if (needsAddFileBrief) {
						String fileBrief = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> ";
						outputStream.write(fileBrief.getBytes("UTF-8"));
					}
					// 写入时间
					outputStream.write(DateUtils2.formatTime(new Date()).getBytes("UTF-8"));
					outputStream.write("<br>".getBytes());

					// 写入内容
					outputStream.write(data.getBytes("UTF-8"));
					outputStream.write("<br>".getBytes());
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
