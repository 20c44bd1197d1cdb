package com.calrovia.component.device.callback;

import com.calrovia.component.device.constant.LSUpgradeStatus;

public interface UpgradeCallback {
    /**
     * Triggered when the upgrade status changes, with the current status and a status code
     */
    void onStatusChanged(LSUpgradeStatus status, int code);
    /**
     * The current upgrade progress
     */
    void onProgress(float progress);
}
