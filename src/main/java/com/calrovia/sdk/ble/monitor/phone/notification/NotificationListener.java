/*
 * Callback through which notification sources deliver each parsed PhoneMessage.
 */
package com.calrovia.sdk.ble.monitor.phone.notification;

import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;

public interface NotificationListener {
	/**
	 * 
	 * @param message
	 *            notification message
	 */
	void onNotification(PhoneMessage message);
}
