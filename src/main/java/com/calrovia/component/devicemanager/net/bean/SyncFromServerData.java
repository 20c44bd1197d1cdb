package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import java.util.List;

/**
 * Devices, users and settings changed on the server since a time; maxTs is the newest change.
 */
public class SyncFromServerData implements LSJSONSerializable {
    private List<Device> devices;
    private List<DeviceUser> deviceUsers;
    private List<DeviceSetting> deviceSettings;
    private long maxTs;

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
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

    public long getMaxTs() {
        return maxTs;
    }

    public void setMaxTs(long maxTs) {
        this.maxTs = maxTs;
    }
}
