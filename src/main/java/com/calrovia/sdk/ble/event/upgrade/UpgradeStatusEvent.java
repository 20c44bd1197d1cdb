package com.calrovia.sdk.ble.event.upgrade;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;

/**
 * progress here is an int, unlike the float in UpgradeProgress; neither value is range-checked.
 */
public class UpgradeStatusEvent implements Event {

    public final String address;
    public final LSBUpgradeStatus status;
    public final int progress;

    public UpgradeStatusEvent(String address, LSBUpgradeStatus status, int progress) {
        this.address = address;
        this.status = status;
        this.progress = progress;
    }

}
