package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;

/**
 * Deferred task that sends the found firmware info to the callback through FirmwareCallbackHelper;
 * both values are captured when the task is created.
 */
final class FirmwareRunnable implements Runnable {

    private final FirmwareUpdateCallback callback;
    private final FirmwareInfo firmwareInfo;

    private FirmwareRunnable(FirmwareUpdateCallback callback, FirmwareInfo firmwareInfo) {
        this.callback = callback;
        this.firmwareInfo = firmwareInfo;
    }

    public static Runnable create(FirmwareUpdateCallback callback, FirmwareInfo firmwareInfo) {

        return new FirmwareRunnable(callback, firmwareInfo);
    }

    @Override
    public void run() {

        FirmwareCallbackHelper.onFirmwareFound(callback, firmwareInfo);
    }
}
