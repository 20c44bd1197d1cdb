/*
 * Upgrade states passed to UpgradeCallback.onStatusChanged together with an integer code.
 */
package com.calrovia.component.device.constant;

public enum LSUpgradeStatus {
    Upgrading,
    Success,
    Failure,
    EnterUpgradeMode
}
