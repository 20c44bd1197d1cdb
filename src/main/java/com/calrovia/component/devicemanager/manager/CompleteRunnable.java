/*
 * Carries a firmware update callback into a scheduled task. Running the task reports completion
 * through FirmwareCallbackHelper.onComplete with that same callback and does nothing else.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;

final class CompleteRunnable implements Runnable {

    private final FirmwareUpdateCallback callback;

    private CompleteRunnable(FirmwareUpdateCallback callback) {

        this.callback = callback;
    }

    public static Runnable create(FirmwareUpdateCallback callback) {

        return new CompleteRunnable(callback);
    }

    @Override
    public void run() {

        FirmwareCallbackHelper.onComplete(callback);
    }
}
