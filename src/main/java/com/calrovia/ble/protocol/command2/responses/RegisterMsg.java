/*
 * Registration reply holding a device ID and a status code as plain mutable fields; it does not
 * extend ResponseMsg, so it has no result code.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 注册响应
 *
 */
public class RegisterMsg {
	private String deviceId;

	private int status;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "A6RegisterMsg{" +
				"deviceId='" + deviceId + '\'' +
				", status=" + status +
				'}';
	}
}
