/*
 * Switches notification monitoring on or off by installing or removing itself as the listener on
 * both notification services. It forwards received messages to PhoneCentre and drops any whose
 * title and text match the last forwarded pair within 500 ms.
 */
package com.calrovia.sdk.ble.monitor.phone.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;
import com.calrovia.sdk.ble.util.BleLogger;

public class NotificationHandler implements NotificationListener {
	private final Context context;
	private String lastText = "";
	private String lastTitle = "";
	private long lastTime = 0;
	private boolean enabled = false;//是否启用获取通知栏的消息功能

	public NotificationHandler(Context context) {
		this.context = context;
	}

	/**
	 * 功能：开启或关闭监控通知功能
	 * @param enable
	 */
	public void setEnabled(boolean enable) {
		if (enable != enabled) {
			if (enable) {
				// The listener is set before the component restart, so events that arrive once
				// NotificationService is enabled again already have a receiver.
				NotificationService.setListener(this);
				restartNotificationService(context);
				NotificationAccessService.setListener(this);
			} else {
				NotificationService.setListener(null);
				NotificationAccessService.setListener(null);
			}
			enabled = enable;
		}
	}

	@Override
	public void onNotification(PhoneMessage message) {
		String title = message.getContent();
		String text = message.getTitle();
		// Example: the same pair arrives at 0 ms and again at 300 ms, and the second is dropped;
		// at 600 ms it passes. Dropped messages do not refresh lastTime, so the window runs from
		// the last forwarded message.
		if (lastTitle.equals(title) && lastText.equals(text) && (System.currentTimeMillis() - lastTime) < 500) {
			BleLogger.info("NotificationHandle", "notification message same");
			return;
		} else {
			lastTitle = title;
			lastText = text;
			lastTime = System.currentTimeMillis();
			PhoneCentre.getInstance().pushMessage(message);
		}
	}

	// 重新启动监听通知的服务
	private void restartNotificationService(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ComponentName name = new ComponentName(context.getPackageName(), NotificationService.class.getName());
			// Disabling and then re-enabling the component forces NotificationService to be
			// rebound. DONT_KILL_APP keeps the app's process alive, and any failure is only
			// printed.
			pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
