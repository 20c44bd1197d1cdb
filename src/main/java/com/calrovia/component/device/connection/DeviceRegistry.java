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
    
    /**
     * Three tables are kept in step by register and remove: device by ID, device by MAC address,
     * and a connected flag by ID.
     */
    private static Map<String, LSDevice> sp1 = new HashMap<>();
    private static Map<String, LSDevice> sp2 = new HashMap<>();
    private static Map<String, Boolean> sp3 = new HashMap<>();

    /**
     * Registering an ID again overwrites its entry and resets its connected flag to false.
     */
    static void register(LSDevice info) {
        sp1.put(info.getId(), info);
        sp2.put(info.getMacAddress(), info);
        sp3.put(info.getId(), false);
    }
    
    static void markConnected(LSDevice info) {
        sp3.put(info.getId(), true);
    }
    
    public static boolean isConnected(String deviceId) {
        // The containsKey guard makes an unknown ID count as not connected rather than unboxing
        // null.
        return sp3.containsKey(deviceId) && sp3.get(deviceId);
    }

    public static List<String> getUnconnectedIds() {
        List<String> keys = new ArrayList<>();
        Set<Map.Entry<String, Boolean>> entrySet = sp3.entrySet();
        for (Map.Entry<String, Boolean> entry: entrySet) {
            if (!entry.getValue()) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
    
    public static void remove(String deviceId) {
        LSDevice info = sp1.remove(deviceId);
        sp3.remove(deviceId);
        // The MAC entry can only be found through the stored device, so an unknown ID stops after
        // the flag is cleared.
        if (info == null) return ;
        sp2.remove(info.getMacAddress());
    }

    public static LSDevice getDeviceByMac(String mac) {
        return sp2.get(mac);
    }

    public static LSDevice getDevice(final String deviceId) {
        return sp1.get(deviceId);
    }
}
