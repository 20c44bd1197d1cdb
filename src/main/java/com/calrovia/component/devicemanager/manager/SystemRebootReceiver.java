/*
 * Handles a broadcast by reconnecting devices: when an account is logged in, it resumes a running
 * device service, stops its auto-connect and posts a connect-all to the main handler.
 */
package com.calrovia.component.devicemanager.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.util.FileLogger;

public class SystemRebootReceiver extends BroadcastReceiver {

	/**
	 * Static, so one broadcast blocks later ones across receiver instances until
	 * setHandling(false); it is set before the login check, so a no-user return also leaves it
	 * set.
	 */
	private static boolean handling = false;
	private Handler handler = new Handler();

	public static void setHandling(boolean newHandling) {
		handling = newHandling;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("sky", "sky-NotificationAccessService broadcast >>" + intent);
		if (context == null | intent == null)
			return;
		if (handling)
			return;
		handling = true;
		if (!LSAccountManager.getInstance().haslogin()) {
			Log.e("sky", "sky-NotificationAccessService no user >>");
			return;
		}

		if (DeviceManager.getInstance().isServiceRunning()) {
			DeviceManager.getInstance().resumeDeviceService();
			DeviceManager.getInstance().stopAutoConnect();
		}

		// Posted to the handler so connecting runs after onReceive has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				DeviceConnectHelper.getInstance().connectAll();
				FileLogger.info("SystemRebootReceiver", "SystemRebootReceiver>>onReceive>>-------reboot-------");
			}
		});

	}

}
