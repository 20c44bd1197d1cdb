package com.calrovia.sdk.ble.event.upgrade;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;

/**
 * code is the status code reported with the status; it is not range-checked.
 */
public class UpgradeStatusEvent implements Event {

    public final String address;
    public final LSBUpgradeStatus status;
    public final int code;

    public UpgradeStatusEvent(String address, LSBUpgradeStatus status, int code) {
        this.address = address;
        this.status = status;
        this.code = code;
    }

}
