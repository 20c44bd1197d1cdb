/*
 * Holds a download-sync reply once fastjson has filled it by property names, as
 * SyncDownloadResponse does. Each list stays null when its key is missing, while maxTs falls back
 * to 0.
 */
package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

/**
 * The account's devices, settings and device users as the server keeps them, with the newest
 * change time.
 */
public class SyncFromServerData implements LSJSONSerializable {
    /**
     * A primitive long, so it reads 0 rather than null when the reply has no maxTs key.
     */
    private long maxTs;
    /**
     * The devices of the account; null when the reply has no devices key.
     */
    private List<Device> devices;
    private List<DeviceSetting> deviceSettings;
    private List<DeviceUser> deviceUsers;

    public long getMaxTs() {
        return maxTs;
    }

    public void setMaxTs(long maxTs) {
        this.maxTs = maxTs;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(List<DeviceSetting> deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public List<DeviceUser> getDeviceUsers() {
        return deviceUsers;
    }

    public void setDeviceUsers(List<DeviceUser> deviceUsers) {
        this.deviceUsers = deviceUsers;
    }
}
