/*
 * Holds a binding reply once fastjson has filled it, matching JSON keys to these property names,
 * as BindByDeviceIdResponse does. Any part whose key is missing from the reply stays null, so each
 * getter's result must be checked before use.
 */
package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

/**
 * The server's answer to a binding: the bound device, its users, its settings, the users' active
 * device records and the device's status.
 */
public class BindRespondData implements LSJSONSerializable {
    /**
     * The bound device's own record.
     */
    private Device device;
    /**
     * The users attached to the bound device.
     */
    private List<DeviceUser> deviceUsers;
    /**
     * The bound device's settings.
     */
    private List<DeviceSetting> deviceSettings;
    /**
     * Read from the JSON key deviceUserExts, so renaming this field or its accessors changes which
     * key is read; its entries are ActiveDeviceInfo records, not DeviceUser.
     */
    private List<ActiveDeviceInfo> deviceUserExts;
    /**
     * The device's current status record.
     */
    private DeviceStatus deviceStatus;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<DeviceUser> getDeviceUsers() {
        return deviceUsers;
    }

    public void setDeviceUsers(List<DeviceUser> deviceUsers) {
        this.deviceUsers = deviceUsers;
    }

    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(List<DeviceSetting> deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public List<ActiveDeviceInfo> getDeviceUserExts() {
        return deviceUserExts;
    }

    public void setDeviceUserExts(List<ActiveDeviceInfo> deviceUserExts) {
        this.deviceUserExts = deviceUserExts;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
