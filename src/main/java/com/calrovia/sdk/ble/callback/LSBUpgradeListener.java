package com.calrovia.sdk.ble.callback;

import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;

/**
 * The callback to receive progress of firmware upgrade.
 */
public interface LSBUpgradeListener {

    /**
     * Receive change of upgrade status.
     * @param status The enumeration of upgrade status
     * @param errorCode The status code
     */
    void onStatusChange(LSBUpgradeStatus status, int errorCode);

    /**
     * Receive progress of firmware upgrade.
     * @param progress The firmware upgrade progress.
     */
    void onProgress(float progress);
}
