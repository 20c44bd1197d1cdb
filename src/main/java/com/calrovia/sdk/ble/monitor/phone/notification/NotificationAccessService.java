/*
 * Accessibility service that listens only for notification-state-changed events. It reads each
 * notification's title and text into a PhoneMessage and passes it to a static
 * NotificationListener. SMS and unresolved packages are skipped. The static connected and created
 * flags follow the lifecycle callbacks, so other code can query them without holding the instance
 * that the system creates. Until setListener supplies a non-null listener, every event is dropped.
 */
package com.calrovia.sdk.ble.monitor.phone.notification;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;

import com.calrovia.sdk.ble.monitor.phone.MessageType;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;
import com.calrovia.sdk.ble.monitor.phone.util.PackageTypeResolver;
import com.calrovia.sdk.ble.util.BleLogger;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NotificationAccessService extends AccessibilityService {

	/**
	 * Static because the system creates the service instance, so callers set the listener on the
	 * class.
	 */
	private static NotificationListener listener;
	private static boolean connected;// 是否已经绑定正确的服务
	private static boolean created;// 服务是否已经创建
	private static final String TAG = "NAS";

	public NotificationAccessService() {
	}

	public static void setListener(NotificationListener listener) {
		NotificationAccessService.listener = listener;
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
		log("onCreate");
		// A newly created service is not connected yet; only onServiceConnected sets connected to
		// true.
		connected = false;
		created = true;
	}

	@Override
	public void onInterrupt() {
		log("onInterrupt");
		connected = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log("onStartCommand");
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		connected = false;
		log("onDestroy");
		super.onDestroy();
		created = false;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		connected = false;
		log("onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		connected = false;
		log("onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		connected = false;
		log("onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	@Override
	protected void onServiceConnected() {
		connected = true;
		super.onServiceConnected();
		log("onServiceConnected");

		// The service info is set here at connect time. eventTypes limits delivery to notification
		// changes, and notificationTimeout sets a minimum gap of 100 ms between events of that
		// type.
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		// Set the type of events that this service wants to listen to. Others
		// won't be passed to this service.
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
		info.notificationTimeout = 100;
		this.setServiceInfo(info);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Events are dropped before any parsing when there is no payload, no source package or no
		// listener to receive them.
		if (event == null || event.getParcelableData() == null || event.getPackageName() == null || listener == null) {
			log("failed to get parcelable data,is null...");
			return;
		}
		if (AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED == event.getEventType()) { // Handle Notification
			String packageName = event.getPackageName().toString();
			MessageType type = PackageTypeResolver.getMessageType(this, packageName);
			Parcelable parcelable = event.getParcelableData();
			if (parcelable instanceof Notification) {
				Notification notification = (Notification) parcelable;
				// SMS notifications return silently, without the log line that unknown types get.
				if (type == MessageType.SMS)
					return; // 短信在这里过滤掉
				if (type != MessageType.UNKNOWN) {
					this.postNotification(notification, type);
				} else {
					this.log("failed to parse parcelable data,type error,packageName:" + packageName);
				}
			} else {
				this.log("failed to parse parcelable data,type error,packageName:" + packageName);
			}
		}
	}

	@SuppressLint("NewApi")
	private synchronized void postNotification(Notification notification, MessageType type) {
		Bundle extras = notification.extras;
		CharSequence titleText = extras.getCharSequence(Notification.EXTRA_TITLE);// 消息标题
		String title = titleText == null ? null : titleText.toString();
		CharSequence tickText = notification.tickerText;
		if (tickText == null) {
			BleLogger.debug(TAG, "notification sbn notification tickerText is null:" + type);
		}

		if (extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
			String text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			int unreadCount = 0; // 暂时没用
			BleLogger.info(TAG, "NAS<< unreadCount=0:" + type );
			PhoneMessage message = new PhoneMessage(title, text, System.currentTimeMillis(), type, unreadCount);
			listener.onNotification(message);
		} else {
			BleLogger.debug(TAG, "android.text is null\uff0c" + extras + ":" + type);
		}
	}

	private void log(String msg) {
		BleLogger.info(TAG, msg);
	}
}
