package com.calrovia.ble.bean.constant;

/**
 * Device connection status
 */
public enum DeviceConnectState {
	/**
	 * Connection success
	 */
    CONNECTED_SUCCESS,
	/**
	 * Connecting
	 */
	CONNECTING,
	/**
	 * Disconnected
	 */
	DISCONNECTED;
}
