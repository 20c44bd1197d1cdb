/*
 * Checks for new firmware, run on the IO scheduler for DeviceManager.checkFirmwareUpdate. It looks
 * up the stored device by id and, only when one exists, asks DeviceNetManager for newer firmware.
 * Every outcome is posted to the main thread, and a null callback means outcomes are dropped.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.FirmwareDelegate;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;

final class FirmwareCheckTask implements Runnable {

    private final DeviceManager manager;
    private final String deviceId;
    private final FirmwareUpdateCallback callback;

    private FirmwareCheckTask(DeviceManager manager, String deviceId, FirmwareUpdateCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public static Runnable create(DeviceManager manager, String deviceId, FirmwareUpdateCallback callback) {
        return new FirmwareCheckTask(manager, deviceId, callback);
    }

    @Override
    public void run() {
        // The database read happens on the IO thread. A missing device ends the task with no
        // network request.
        Device device = DeviceDbHelper.getDevice(deviceId);
        if (device == null) {
            if (callback != null) {
                SchedulerUtils.runOnMainThread(CheckRunnable.create(callback));
            }
            return;
        }
        // The delegate may be called on a network thread, so each branch posts to the main thread
        // before using the callback.
        DeviceNetManager.getInstance().checkNewFirmware(device, new FirmwareDelegate() {

            @Override
            public void onFirmwareFound(final FirmwareInfo firmwareInfo) {
                // A null firmware result is reported as failure code 10008 rather than through
                // onSuccess.
                if (firmwareInfo == null) {
                    if (callback != null) {
                        SchedulerUtils.runOnMainThread(CompleteRunnable.create(callback));
                    }
                } else if (callback != null) {
                    // A found firmware result travels to the callback through FirmwareRunnable.
                    SchedulerUtils.runOnMainThread(FirmwareRunnable.create(callback, firmwareInfo));

                }
            }

            // A network or server failure is passed on with its code and message.
            @Override
            public void onFailed(final String msg, final int code) {
                if (callback != null) {
                    SchedulerUtils.runOnMainThread(() -> callback.onFailed(code, msg));
                }
            }
        });
    }
}
