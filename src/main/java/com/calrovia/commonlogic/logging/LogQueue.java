/*
 * Collects log entries: add ignores null, appends under the list's own monitor, then wakes one
 * thread waiting on lock.
 */
package com.calrovia.commonlogic.logging;

import java.util.ArrayList;

public class LogQueue {

	private Object lock = new Object();
	private ArrayList<LogEntry> entries = new ArrayList<LogEntry>();

	// ~ Public Methods

	public void add(LogEntry entry) {
		if (entry != null) {
			synchronized (entries) {
				entries.add(entry);
			}
			synchronized (lock) {
				lock.notify();
			}
		}
	}

}
