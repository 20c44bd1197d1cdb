/*
 * Rebuilds the set of BLE devices to keep connected for the logged-in user. If an account is
 * logged in, BLE is supported and Bluetooth is on, it refills the helper's device map with the
 * active, non blood pressure devices from the database and asks each to connect. It then
 * disconnects every id the device library lists as unconnected that is absent from the new map.
 * Otherwise it only logs the three conditions.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.util.FileLogger;

import java.util.List;

final class ConnectAllRunnable implements Runnable {

    private final DeviceConnectHelper owner;

    private ConnectAllRunnable(DeviceConnectHelper owner) {
        this.owner = owner;
    }

    public static Runnable create(DeviceConnectHelper owner) {
        return new ConnectAllRunnable(owner);
    }

    public void run() {

        if (owner.canConnect()) {
            //remove old device from map.
            owner.deviceMap.clear();

            // The map was cleared just above, so after this loop it holds exactly the devices
            // asked to connect in this pass, and the removal loop below relies on that.
            List<Device> devices = owner.loadBleDevices();
            if (devices != null && !devices.isEmpty()) {

                // Example: three active devices, one of them a blood pressure meter, give two map
                // entries and two connectDevice calls.
                for (Device currentDevice : devices) {
                    if (!currentDevice.isActive()
                        || currentDevice.isBloodPressure()) {// blood pressure not need to connect
                        continue;
                    }
                    owner.deviceMap.put(currentDevice.getId(), currentDevice);
                    owner.connectDevice(currentDevice);
                }
                // The logged size counts the whole loaded list, skipped devices included.
                FileLogger.info("DeviceConnectHelper", "start success, size: " + devices.size());
            } else {
                FileLogger.info("DeviceConnectHelper", "device list is empty");
            }

            // drop devices that are no longer in the map
            List<String> unConnectDeviceIds = com.calrovia.component.device.DeviceManager.getInstance().getUnconnectedDeviceIds();
             // Collects only the ids actually disconnected, each followed by "; ", so nothing is
             // logged when every unconnected id is still wanted.
             StringBuilder builder = new StringBuilder();
            for (String unConnectDeviceId : unConnectDeviceIds) {

                // new device list not contains current unconnected device;
                if (!owner.deviceMap.containsKey(unConnectDeviceId)) {
                    com.calrovia.component.device.DeviceManager.getInstance().disconnect(unConnectDeviceId);

                    builder.append(unConnectDeviceId).append("; ");
                }
            }
            if (builder.length() > 0) {
                FileLogger.info("DeviceConnectHelper", "remove device: " + builder.toString());
            }
        } else {
            FileLogger.info("DeviceConnectHelper", "start failed, isLogin:"+LSAccountManager.getInstance().haslogin() + ",isSupportBle:" +com.calrovia.component.device.DeviceManager.getInstance().isSupportBle()
            + ",isBleEnable"+com.calrovia.component.device.DeviceManager.getInstance().isBluetoothEnabled());
        }
    }
}
