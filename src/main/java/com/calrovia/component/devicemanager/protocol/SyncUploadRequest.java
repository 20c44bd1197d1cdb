/*
 * Builds a server request carrying two lists, devices and device settings. Each list is serialized
 * with fastjson and reparsed into an org.json JSONArray under the keys "devices" and
 * "deviceSettings". The fields keep the very list objects passed in, so the getters return those
 * same lists, not copies.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Sends the devices and settings changed on the phone; the lists are kept for the callback.
 */
public class SyncUploadRequest extends BaseBusinessLogicRequest {
    private final List<Device> devices;
    private final List<DeviceSetting> deviceSettings;

    public SyncUploadRequest(List<Device> devices, List<DeviceSetting> deviceSettings) {
        this.devices = devices;
        this.deviceSettings = deviceSettings;
        addValue("devices", toJsonArray(devices));
        addValue("deviceSettings", toJsonArray(deviceSettings));
    }

    /**
     * A null list is sent as an empty array. If org.json cannot parse the fastjson text, the
     * JSONException is swallowed and an empty array is used, so the request still builds but
     * carries nothing for that list.
     */
    private static JSONArray toJsonArray(List<?> list) {
        try {
            return new JSONArray(list == null ? "[]" : JSON.toJSONString(list));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }
}
