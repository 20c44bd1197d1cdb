package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

/**
 * A list of devices (for example the devices used before).
 */
public interface DeviceListCallback {

    void onSuccess(List<Device> deviceList);

    /**
     * The failure is named onFailed here, but onFailure in DeviceCallback.
     */
    void onFailed(int errorCode, String errorMsg);
}
