/*
 * Lists the outcomes a device upgrade can report, starting from UNKNOWN.
 */
package com.calrovia.ble.bean.constant;

public enum DeviceUpgradeStatus {
    UNKNOWN,
    UPGRADE_FAILURE,
    UPGRADE_SUCCESS;
}
