/*
 * Keeps two address-keyed registries, one of known devices and one of the GATT handlers driving
 * them, and links them to the connector and the event bus. Adding a device sets its mode and
 * requests a connection at once. When services arrive, onConnected records them, classifies the
 * device and builds a handler for its mode, or reports failure and removes the device. Removal
 * closes the handler, marks the device disconnected and stops the connector. The attach methods
 * rebuild a handler from a device's current mode and type.
 */
package com.calrovia.sdk.ble.device;

import android.bluetooth.BluetoothGattService;
import android.support.annotation.NonNull;

import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.device.DeviceChanged;
import com.calrovia.sdk.ble.event.pair.PairEvent;
import com.calrovia.sdk.ble.event.service.ServiceList;
import com.calrovia.sdk.ble.event.service.ServiceListByAddress;
import com.calrovia.sdk.ble.event.upgrade.UpgradeServiceList;
import com.calrovia.sdk.ble.event.upgrade.UpgradeStatusEvent;
import com.calrovia.sdk.ble.connect.LSConnector;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.gatt2.AdvertisementParser;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceManager {
    private static volatile DeviceManager instance;

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * A device stays here from addDeviceWithStatus until removeDevice, and it has no handler until
     * services have been discovered.
     */
    private Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    /**
     * Gets an entry only when ProtocolFactory returns a handler for the device's mode and type.
     */
    private Map<String, GattDeviceHandler> protocols = new ConcurrentHashMap<>();

    public void addDevice(@NonNull LSBDeviceInfo info) {
        addDeviceWithStatus(info, Mode.NORMAL);
    }

    /**
     * An address already present is ignored, so a second add neither changes the mode nor starts
     * another connection. A device failing hasName throws before anything is stored. The mode is
     * set before connecting because onConnected picks the handler by it.
     */
    public void addDeviceWithStatus(@NonNull LSBDeviceInfo info, Mode mode) {
        if (!devices.containsKey(info.getMacAddress())) {
            ConnectableDevice device = new ConnectableDevice(info);
            if (!device.hasName()) {
                throw new RuntimeException("macAddress address is required");
            }
            String address = info.getMacAddress();
            device.setConnection(mode);
            devices.put(address, device);
            LSConnector.getInstance().connect(address);
        }
    }

    public GattDeviceHandler getProtocol(String address) {
        return protocols.get(address);
    }

    public ConnectableDevice getDevice(String address) {
        return devices.get(address);
    }

    /**
     * Each step tolerates an absent address, and the connector is told to drop the address in
     * every case. The device is marked DISCONNECT and announced through DeviceChanged before it
     * leaves the map.
     */
    public void removeDevice(String address) {
        BleLogger.info(address, "send remove device request from worker manager.");
        // remove the formal protocol to stop the message handler
        GattDeviceHandler handler = protocols.get(address);
        if (handler != null) {
            handler.close();
            protocols.remove(address);
        }
        // remove the device if it existed in cache
        ConnectableDevice device = devices.get(address);
        if (null != device) {
            device.setDeviceStatus(ConnectStatus.DISCONNECT);
            BleEventBus.getInstance().post(new DeviceChanged(device));
            devices.remove(address);
        }
        // remove the connector to stop connector's worker.
        LSConnector.getInstance().removeDevice(address);
    }

    public void removeAllDevices() {
        // Addresses are copied out first because removeDevice deletes from protocols. Only
        // addresses that have a handler are removed, so a device still awaiting discovery stays in
        // devices.
        ArrayList<String> addresses = new ArrayList<>();
        Set<Map.Entry<String, GattDeviceHandler>> entries = protocols.entrySet();
        for (Map.Entry<String, GattDeviceHandler> entry : entries) {
            addresses.add(entry.getKey());
        }
        for (String address : addresses) {
            removeDevice(address);
        }
    }


    /**
     * Events for unregistered addresses are dropped. Pairing info is derived from the device name
     * and the discovered service UUIDs, and the factory switches on it together with the mode.
     */
    public final void onConnected(ServiceList response) {
        String address = response.address;
        ConnectableDevice device = devices.get(address);
        if (device == null) {
            return;
        }
        device.setDeviceStatus(ConnectStatus.CONNECTED);
        for (BluetoothGattService service : response.services) {
            device.addServiceUuid(service.getUuid());
        }
        device.setPairingInfo(AdvertisementParser.detectDeviceType(device.getName(), device.getServiceUuids()));
        if (protocols.get(address) == null) {
            GattDeviceHandler protocol = ProtocolFactory.createProtocol(device);
            // With no handler for this mode and type, OTA and PAIR callers get an UNSUPPORT
            // failure event before the device is removed and the reason is logged.
            if (protocol == null) {
                String message = "The device is not supported";
                Mode mode = device.getConnection();
                if (mode.equals(Mode.OTA)) {
                    message = "OTA is not supported";
                    BleEventBus.getInstance().post(new UpgradeStatusEvent(address, LSBUpgradeStatus.Failure, LSBStatusCode.UNSUPPORT));
                } else if (mode.equals(Mode.PAIR)) {
                    message = "Pairing is not supported";
                    BleEventBus.getInstance().post(new PairEvent(address, LSBPairStatus.Failure, LSBStatusCode.UNSUPPORT));
                } else {
                    removeDevice(address);
                }
                removeDevice(address);
                BleLogger.debug(address, message);
            } else {
                protocols.put(address, protocol);
                // OTA devices receive their services as UpgradeServiceList; all other modes
                // receive ServiceListByAddress.
                if (device.getConnection().equals(Mode.OTA)) {
                    BleEventBus.getInstance().post(new UpgradeServiceList(response.address, response.services));
                } else {
                    BleEventBus.getInstance().post(new ServiceListByAddress(response.address, response.services));
                }
            }
        } else {
            // A handler already exists for this address, so only the service list is re-sent.
            BleEventBus.getInstance().post(new ServiceListByAddress(response.address, response.services));
        }
    }

    // 切换协议
    public boolean attachProtocol(ConnectableDevice device) {
        // Builds from the device's current mode and pairing info, and put replaces any handler
        // already stored for the address. On null, the device is removed, an OTA failure with
        // UNSUPPORT is posted and false is returned.
        String address = device.getMacAddress();
        GattDeviceHandler protocol = ProtocolFactory.createProtocol(device);
        if (protocol == null) {
            BleLogger.debug(device.getMacAddress(), "unknown protocol");
            removeDevice(address);
            BleEventBus.getInstance().post(new UpgradeStatusEvent(address, LSBUpgradeStatus.Failure, LSBStatusCode.UNSUPPORT));
            return false;
        }
        protocols.put(address, protocol);
        return true;
    }

    // 切换协议
    public void attachPairProtocol(ConnectableDevice device) {
        // Unlike attachProtocol, failure is reported as a PairEvent and nothing is returned, so
        // callers learn of it only through the bus.
        String address = device.getMacAddress();
        GattDeviceHandler protocol = ProtocolFactory.createProtocol(device);
        if (protocol == null) {
            BleLogger.debug(device.getMacAddress(), "unknown protocol");
            removeDevice(address);
            BleEventBus.getInstance().post(new PairEvent(address, LSBPairStatus.Failure, LSBStatusCode.UNSUPPORT, null));
        } else {
            protocols.put(address, protocol);
        }
    }
}
