/*
 * Time-sync reply holding a UTC value, a time zone and a date string, exposed through getters
 * only, with no setters or constructor.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 时间同步
 *
 */
public class SetTimeMsg {

	private int utc;

	private int timeZone;

	private String dateString;

	public int getUtc() {
		return utc;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public String getDateString() {
		return dateString;
	}

	@Override
	public String toString() {
		return "A6SetTimeMsg{" +
				"utc=" + utc +
				", timeZone=" + timeZone +
				", dateString='" + dateString + '\'' +
				'}';
	}
}
