/*
 * Builds the firmware check request from a stored Device, sending its id, its model and both of
 * its version strings.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.devicemanager.database.entity.Device;

/**
 * Asks for the newest firmware for a device's model and hardware.
 */
public class GetLastFirmwareRequest extends BaseBusinessLogicRequest {

    /**
     * device must not be null, because its getters are called directly.
     */
    public GetLastFirmwareRequest(Device device) {
        addStringValue("deviceId", device.getId());
        addStringValue("model", device.getModel());
        addStringValue("softwareVersion", device.getSoftwareVersion());
        addStringValue("hardwareVersion", device.getHardwareVersion());
    }
}
