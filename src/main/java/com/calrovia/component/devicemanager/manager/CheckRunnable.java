/*
 * Defers the end of a firmware check. The runnable holds only the update callback and, when run,
 * hands it to the DeviceManager singleton's onFirmwareCheckFinished.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;

final class CheckRunnable implements Runnable {

    private final FirmwareUpdateCallback callback;

    private CheckRunnable(FirmwareUpdateCallback callback) {

        this.callback = callback;
    }

    public static Runnable create(FirmwareUpdateCallback callback) {

        return new CheckRunnable(callback);
    }

    @Override
    public void run() {

        DeviceManager.getInstance().onFirmwareCheckFinished(callback);
    }
}
