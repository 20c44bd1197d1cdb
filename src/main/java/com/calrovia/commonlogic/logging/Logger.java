package com.calrovia.commonlogic.logging;

import android.util.Log;

public class Logger {

	private static RemoteLogger remoteLogger = null;

	// Levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error; 10 disables output.
	private static int consoleLevel = 10;
	private static int remoteLevel = 10;

	private static LogQueue sink = null;

	/**
	 * Thresholds are stored here and also pushed to remoteLogger when one exists, so both stay in
	 * step.
	 */
	public static void setLevels(int console, int remote) {
		consoleLevel = console;
		remoteLevel = remote;

		if (remoteLogger != null) {
			remoteLogger.setConsoleLevel(consoleLevel);
			remoteLogger.setRemoteLevel(remoteLevel);
		}
	}

	/**
	 * Send a verbose log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int verbose(String tag, String msg) {
		// Returns 0 when the console is below threshold, otherwise the value from
		// android.util.Log.
		int ret = 0;

		if (1 >= consoleLevel)
			ret = Log.v(tag, msg);

		if (1 >= remoteLevel)
			dispatch(1, tag, msg);

		return ret;
	}

	public static int debug(String tag, String msg) {
		int ret = 0;

		if (2 >= consoleLevel)
			ret = Log.d(tag, msg);

		if (2 >= remoteLevel)
			dispatch(2, tag, msg);

		return ret;
	}

	public static int info(String tag, String msg) {
		int ret = 0;

		if (3 >= consoleLevel)
			ret = Log.i(tag, msg);

		if (3 >= remoteLevel)
			dispatch(3, tag, msg);

		return ret;
	}

	public static int warn(String tag, String msg) {
		int ret = 0;

		if (4 >= consoleLevel)
			ret = Log.w(tag, msg);

		if (4 >= remoteLevel)
			dispatch(4, tag, msg);

		return ret;
	}

	public static int error(String tag, String msg) {
		int ret = 0;

		if (5 >= consoleLevel)
			ret = Log.e(tag, msg);

		if (5 >= remoteLevel)
			dispatch(5, tag, msg);
		return ret;
	}

	/**
	 * Remote entries are only queued when a sink is set; with no sink, remote output is silently
	 * skipped.
	 */
	private static void dispatch(int level, String tag, String msg) {
		if (sink != null) {
			LogEntry entry = new LogEntry(level, tag, msg);
			sink.add(entry);
		}
	}
}
