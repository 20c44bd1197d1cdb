/*
 * Start-up step for DeviceManager.startDeviceManager, run on the IO scheduler. It stops unless an
 * account is logged in. Otherwise it initializes AppState and, when BLE is supported, starts
 * DeviceService and dispatches a screen-on event.
 */
package com.calrovia.component.devicemanager.manager;

import android.content.Context;
import android.content.Intent;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.app.ContextProvider;
import com.calrovia.component.devicemanager.manager.alive.ScreenStateHolder;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.component.devicemanager.util.FileLogger;

final class StartDeviceTask implements Runnable {

    private final DeviceManager manager;

    private StartDeviceTask(DeviceManager manager) {
        this.manager = manager;
    }

    public static Runnable create(DeviceManager manager) {
        return new StartDeviceTask(manager);
    }

    @Override
    public void run() {
        if (!LSAccountManager.getInstance().haslogin()) {
            FileLogger.info("DeviceManager", "startDeviceManger-->isLogin--false");
            return;
        }
        // Runs only after the login check passes, so AppState is never set up for a logged-out
        // user.
        AppState.init();
        FileLogger.info("DeviceManager", "-------->startDeviceManger isSupportBle--" + manager.isSupportBle());
        if (manager.isSupportBle()) {
            Context context = ContextProvider.getContext();
            // The service starts only on phones where the underlying SDK reports BLE support.
            context.startService(new Intent(context, DeviceService.class));
            ScreenStateHolder.dispatchScreenOn();
        }
    }
}
