package com.calrovia.commonlogic.logging;

/**
 * A logger that also sends log lines away; it takes the same level thresholds as Logger.
 */
public interface RemoteLogger {
	/**
	 * Threshold for lines written locally.
	 */
	void setConsoleLevel(int level);

	/**
	 * Threshold for lines sent away, set apart from the console one.
	 */
	void setRemoteLevel(int level);
}
