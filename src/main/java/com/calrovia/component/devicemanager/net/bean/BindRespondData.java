package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import java.util.List;

/**
 * The server's answer to a bind: the bound device, its users, settings and status.
 */
public class BindRespondData implements LSJSONSerializable {
    private Device device;
    private List<DeviceUser> deviceUsers;
    private List<DeviceSetting> deviceSettings;
    private DeviceStatus deviceStatus;
    private List<ActiveDeviceInfo> deviceUserExts;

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

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public List<ActiveDeviceInfo> getDeviceUserExts() {
        return deviceUserExts;
    }

    public void setDeviceUserExts(List<ActiveDeviceInfo> deviceUserExts) {
        this.deviceUserExts = deviceUserExts;
    }
}
