/*
 * Stages and end results of an upgrade run, from searching through to success or failure.
 */
package com.calrovia.sdk.ble.model.constant;

public enum LSBUpgradeStatus {
    Searching,
    Connecting,
    Upgrading,
    Success,
    Failure,
    EnterUpgradeMode
}
