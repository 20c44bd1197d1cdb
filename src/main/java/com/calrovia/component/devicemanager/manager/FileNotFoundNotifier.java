/*
 * Reports that the upgrade file path does not exist: run calls onResult(false, 103, "") on the
 * held callback. UpgradeTask posts it to the main thread only when its callback is non-null.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.UpgradeCallback;

/**
 * Upgrade Callback 103
 */
final class FileNotFoundNotifier implements Runnable {

    private final UpgradeCallback callback;

    private FileNotFoundNotifier(UpgradeCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(UpgradeCallback callback) {
        return new FileNotFoundNotifier(callback);
    }

    public void run() {
        this.callback.onResult(false, 103, "");
    }
}
