/*
 * Checks an upgrade's preconditions off the main thread and then starts it. It loads the device
 * record by id and checks that the file path exists. A missing record or file is reported through
 * the callback on the main thread with code 101 or 103, and that run goes no further. When both
 * are present it posts the keep-screen-on step to the main thread and then calls
 * UpgradeManager.doUpgrade from the current thread.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;

import com.calrovia.component.devicemanager.callback.UpgradeCallback;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;

import java.io.File;

/**
 * Upgrade task for UpgradeManager
 */

final class UpgradeTask implements Runnable {

    private final UpgradeManager owner;
    private final String deviceId;
    private final UpgradeCallback callback;
    private final String filePath;
    private final Activity activity;

    private UpgradeTask(UpgradeManager owner, String deviceId, UpgradeCallback callback, String filePath, Activity activity) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.callback = callback;
        this.filePath = filePath;
        this.activity = activity;
    }

    public static Runnable create(UpgradeManager owner, String deviceId, UpgradeCallback callback, String filePath, Activity activity) {
        return new UpgradeTask(owner, deviceId, callback, filePath, activity);
    }

    public void run() {
        Device device = DeviceDbHelper.getDevice(this.deviceId);
        if (device == null) {
            // With a null callback a missing device goes unreported and the task simply ends; the
            // same holds for a missing file below.
            if (this.callback != null) {
                SchedulerUtils.runOnMainThread(DeviceNotFoundNotifier.create(this.callback));
            }

        } else {
            File file = new File(this.filePath);
            if (!file.exists()) {
                if (this.callback != null) {
                    SchedulerUtils.runOnMainThread(FileNotFoundNotifier.create(this.callback));
                }

            } else {


                // Posted before doUpgrade is called so the screen-on request is queued first; the
                // activity is passed on without a null check.
                SchedulerUtils.runOnMainThread(DismissDialogRunnable.create(activity));
                this.owner.doUpgrade(device, file, activity, this.callback);
            }
        }
    }
}
