package com.calrovia.util;

import android.util.Log;

import com.calrovia.commonlogic.logging.LogEntry;
import com.calrovia.commonlogic.logging.LogQueue;
import com.calrovia.commonlogic.logging.RemoteLogger;

public class Logger {

	private static RemoteLogger remoteLogger = null;

	// Levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error; 10 disables output.
	private static int consoleLevel = 10;
	private static int remoteLevel = 10;

	private static LogQueue sink = null;

	// Put before every console tag once set.
	private static String appId = "";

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
			ret = Log.v(tagOf(tag), msg);

		if (1 >= remoteLevel)
			dispatch(1, tag, msg);

		return ret;
	}

	public static int debug(String tag, String msg) {
		int ret = 0;

		if (2 >= consoleLevel)
			ret = Log.d(tagOf(tag), msg);

		if (2 >= remoteLevel)
			dispatch(2, tag, msg);

		return ret;
	}

	public static int info(String tag, String msg) {
		int ret = 0;

		if (3 >= consoleLevel)
			ret = Log.i(tagOf(tag), msg);

		if (3 >= remoteLevel)
			dispatch(3, tag, msg);

		return ret;
	}

	public static int warn(String tag, String msg) {
		int ret = 0;

		if (4 >= consoleLevel)
			ret = Log.w(tagOf(tag), msg);

		if (4 >= remoteLevel)
			dispatch(4, tag, msg);

		return ret;
	}

	public static int error(String tag, String msg) {
		int ret = 0;

		if (5 >= consoleLevel)
			ret = Log.e(tagOf(tag), msg);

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

	/** The console threshold alone (the remote one stays). */
	public static void setLogLevel(int console) {
		setLevels(console, remoteLevel);
	}

	public static void setAppId(String id) {
		appId = id == null ? "" : id;
	}

	private static String tagOf(String tag) {
		return appId.length() == 0 ? tag : appId + ":" + tag;
	}

	public static int log(String tag, String msg) {
		return debug(tag, msg);
	}

	public static int log(String tag, String msg, Throwable tr) {
		return debug(tag, msg + '\n' + Log.getStackTraceString(tr));
	}

	public static int debug(String msg) {
		return debug("Logger", msg);
	}

	public static int logMessage(String tag, String msg) {
		return info(tag, msg);
	}

	public static int error(String tag, String msg, Throwable tr) {
		return error(tag, msg + '\n' + Log.getStackTraceString(tr));
	}

	// Tracing of a request's steps: each marks where a step starts or ends.

	public static void begin(String name) {
		verbose("trace", "begin " + name);
	}

	public static void end(String name) {
		verbose("trace", "end " + name);
	}

	public static void enter(String name) {
		verbose("trace", "enter " + name);
	}

	public static void exit(String name) {
		verbose("trace", "exit " + name);
	}

	public static void startTrace(String name) {
		verbose("trace", "start " + name);
	}

	public static void endTrace(String name) {
		verbose("trace", "stop " + name);
	}

	public static void trace(String name) {
		verbose("trace", name);
	}
}
