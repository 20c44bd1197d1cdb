/*
 * One log record holding level, tag and text, stamped with the current time in milliseconds when
 * Logger.dispatch creates it.
 */
package com.calrovia.commonlogic.logging;

public class LogEntry {
	private String tag = null;
	private String message = null;
	private long timeMillis = 0;
	private int level = 10;

	public LogEntry(int level, String tag, String text) {
		this.level = level;
		this.tag = tag;
		message = text;
		timeMillis = System.currentTimeMillis();
	}

}
