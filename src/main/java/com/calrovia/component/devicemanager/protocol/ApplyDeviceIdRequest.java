package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.device.model.LSDeviceInfo;

/**
 * Asks the server for the id of a newly found device, by its MAC address and serial number.
 */
public class ApplyDeviceIdRequest extends BaseBusinessLogicRequest {

    /**
     * deviceInfo must not be null, since every getter is called without a check.
     */
    public ApplyDeviceIdRequest(LSDeviceInfo deviceInfo) {
        addStringValue("mac", deviceInfo.getMacAddress());
        addStringValue("name", deviceInfo.getName());
        // the BLE layer keeps the serial number a device reports as its name (ConnectableDevice.setSerialNumber)
        addStringValue("sn", deviceInfo.getName());
        addStringValue("model", deviceInfo.getModel());
        addStringValue("softwareVersion", deviceInfo.getSoftVersion());
        addStringValue("hardwareVersion", deviceInfo.getHardVersion());
    }
}
