/*
 * Reports an upgrade that cannot start because no device record matched the id: run calls onResult
 * with false, 101 and an empty message. UpgradeTask posts it to the main thread only when its
 * callback is non-null.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.UpgradeCallback;

/**
 * Upgrade Callback 101
 */
final class DeviceNotFoundNotifier implements Runnable {

    private final UpgradeCallback callback;

    private DeviceNotFoundNotifier(UpgradeCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(UpgradeCallback callback) {
        return new DeviceNotFoundNotifier(callback);
    }

    public void run() {
        this.callback.onResult(false, 101, "");
    }
}
