/*
 * Converts each posted notification into a PhoneMessage: the posting package picks the
 * MessageType, then body text and title are read from the notification extras. The created and
 * connected flags follow the service lifecycle callbacks, and the static listener can be set
 * before or after the system starts the service.
 */
package com.calrovia.sdk.ble.monitor.phone.notification;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calrovia.sdk.ble.monitor.phone.MessageType;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;
import com.calrovia.sdk.ble.monitor.phone.util.PackageTypeResolver;
import com.calrovia.sdk.ble.util.BleLogger;

/**
 * Notification listener that hands posted notifications to the listener; like
 * NotificationAccessService its flags and listener are static so others can check them.
 */
public class NotificationService extends NotificationListenerService {

	private static final String TAG = "NLS";
	private static NotificationListener listener;
	private static boolean connected;
	private static boolean created;

	public static void setListener(NotificationListener listener) {
		NotificationService.listener = listener;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isCreated() {
		return created;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BleLogger.info(TAG, "onCreate");
		// A new instance starts unbound; only onListenerConnected sets connected to true.
		connected = false;
		created = true;
	}

	@Override
	public void onDestroy() {
		connected = false;
		created = false;
		BleLogger.info(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onListenerConnected() {
		connected = true;
		BleLogger.info(TAG, "onListenerConnected");
	}

	@Override
	public void onListenerDisconnected() {
		connected = false;
		BleLogger.info(TAG, "onListenerDisconnected");
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Notifications posted while no listener is set are dropped, not queued.
		if (sbn == null || sbn.getNotification() == null || listener == null) {
			return;
		}
		MessageType type = PackageTypeResolver.getMessageType(this, sbn.getPackageName());
		// SMS reaches the device through the SMS monitor, so it is skipped here as in NAS.
		if (type == MessageType.SMS || type == MessageType.UNKNOWN) {
			return;
		}
		Bundle extras = sbn.getNotification().extras;
		CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
		// A notification without body text is skipped, while a missing title is passed on as null.
		if (text == null) {
			BleLogger.debug(TAG, "android.text is null," + type);
			return;
		}
		CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
		// The time is taken when the notification is handled, not its post time, and the last
		// argument is 0 where both SMS sources pass 1.
		listener.onNotification(new PhoneMessage(title == null ? null : title.toString(), text.toString(),
				System.currentTimeMillis(), type, 0));
	}
}
