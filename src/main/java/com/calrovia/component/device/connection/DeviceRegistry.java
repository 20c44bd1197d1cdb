/*
 * Static, in-memory registry of bound devices. Each device is indexed both by id and by MAC, and
 * each id has its own connected flag. register fills all three maps and starts the device as not
 * connected, and remove clears them by id.
 */
package com.calrovia.component.device.connection;

import com.calrovia.component.device.model.LSDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备状态
 */
public class DeviceRegistry {
    
    private static Map<String, LSDevice> devicesById = new HashMap<>();
    private static Map<String, LSDevice> devicesByMac = new HashMap<>();
    private static Map<String, Boolean> connectedById = new HashMap<>();

    static void register(LSDevice info) {
        // Registering the same id again replaces the stored device and resets its flag to false.
        devicesById.put(info.getId(), info);
        devicesByMac.put(info.getMacAddress(), info);
        connectedById.put(info.getId(), false);
    }
    
    static void markConnected(LSDevice info) {
        connectedById.put(info.getId(), true);
    }
    
    public static boolean isConnected(String deviceId) {
        // containsKey is checked first, so an unknown id yields false instead of unboxing a null.
        return connectedById.containsKey(deviceId) && connectedById.get(deviceId);
    }

    public static List<String> getUnconnectedIds() {
        // A new list is built on each call. Its order follows HashMap iteration and is therefore
        // unspecified.
        List<String> keys = new ArrayList<>();
        Set<Map.Entry<String, Boolean>> entrySet = connectedById.entrySet();
        for (Map.Entry<String, Boolean> entry: entrySet) {
            if (!entry.getValue()) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
    
    public static void remove(String deviceId) {
        LSDevice info = devicesById.remove(deviceId);
        connectedById.remove(deviceId);
        // For an unknown id, the flag is still removed; only the MAC index needs the stored
        // device.
        if (info == null) return ;
        devicesByMac.remove(info.getMacAddress());
    }

    public static LSDevice getDeviceByMac(String mac) {
        return devicesByMac.get(mac);
    }

    public static LSDevice getDevice(final String deviceId) {
        return devicesById.get(deviceId);
    }
}
