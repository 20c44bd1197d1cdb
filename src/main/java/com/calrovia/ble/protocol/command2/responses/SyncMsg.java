/*
 * Sync reply pairing a user number with a status code, both plain settable ints; it does not
 * extend ResponseMsg, so it has no result field.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 同步应答
 *
 */
public class SyncMsg {
	private int userNum;
	private int status;

	public int getUserNum() {
		return userNum;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "A6SyncMsg{" +
				"userNum=" + userNum +
				", status=" + status +
				'}';
	}
}
