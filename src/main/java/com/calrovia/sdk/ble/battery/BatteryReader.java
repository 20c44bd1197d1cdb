/*
 * Reads a device's battery information through the event bus and returns the result to the
 * caller's callback. Every request, accepted or rejected, gets a fresh transaction key made from
 * the device address and a shared counter. Its callback is stored under that key before anything
 * is posted. Rejections post a PushResult with a status code, and accepted reads post InfoParams.
 * A matching InfoData later invokes and removes the callback, and a PushKey fails every pending
 * callback whose key contains its value.
 */
package com.calrovia.sdk.ble.battery;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.BleStorage;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.info.InfoData;
import com.calrovia.sdk.ble.event.info.InfoParams;
import com.calrovia.sdk.ble.event.push.PushKey;
import com.calrovia.sdk.ble.event.push.PushResult;
import com.calrovia.sdk.ble.callback.LSBCollectorCallback;
import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.constant.LSBConnectionState;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.product.LSBProductTools;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BatteryReader implements BleStorage {
    private static volatile BatteryReader instance;

    /**
     * Registering here means the subscribed methods below receive InfoData and PushKey events; it
     * runs only once, when the singleton is first created.
     */
    private BatteryReader() {
        BleEventBus.getInstance().register(this);
    }

    public static BatteryReader getInstance() {
        if (instance == null) {
            synchronized (BatteryReader.class) {
                if (instance == null) {
                    instance = new BatteryReader();
                }
            }
        }
        return instance;
    }

    private final AtomicLong atomicRequestId = new AtomicLong(0);
    /**
     * Maps transaction key to the caller's callback; every entry is removed once its callback has
     * been invoked. The map is safe for concurrent access.
     */
    private Map<String, LSBCollectorCallback> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Matching is by substring, and each key begins with its address, so passing an address fails
     * every pending request of that device. Each match gets FAIL with null data and is dropped
     * through the key-view iterator, which the concurrent map supports.
     */
    private void cancelPending(String macAddress) {
        if (pendingCallbacks.isEmpty()) {
            return;
        }
        Iterator<String> keys = pendingCallbacks.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.contains(macAddress)) {
                LSBCollectorCallback request = pendingCallbacks.get(key);
                request.onResult(LSBStatusCode.FAIL, null);
                keys.remove();
            }
        }
    }

    /**
     * Connection is checked before mode. A device that is not CONNECTED gets DISCONNECT, and a
     * connected one whose mode is not NORMAL gets DEVICE_BUSY. On either rejection the callback is
     * parked under a new key so that an event carrying that key can complete it, and false stops
     * the read.
     */
    private boolean ensureReady(String address, LSBCollectorCallback request) {
        if (!BleApi.getInstance().getConnectionState(address).equals(LSBConnectionState.CONNECTED)) {
            String transactionKey = newTransactionKey(address);
            pendingCallbacks.put(transactionKey, request);
            BleEventBus.getInstance().post(new PushResult(transactionKey, LSBStatusCode.DISCONNECT));
            return false;
        } else if (!DeviceManager.getInstance().getDevice(address)
                .getConnection().equals(Mode.NORMAL)) {
            String transactionKey = newTransactionKey(address);
            pendingCallbacks.put(transactionKey, request);
            BleEventBus.getInstance().post(new PushResult(transactionKey, LSBStatusCode.DEVICE_BUSY));
            return false;
        }
        return true;
    }

    /**
     * Asks LSBProductTools whether this model and software version can report battery; if not, the
     * callback is parked and UNSUPPORT is posted, the same way as in ensureReady.
     */
    private boolean checkBatterySupport(String address, LSBCollectorCallback request) {
        LSBDevice device = DeviceManager.getInstance().getDevice(address);
        boolean supportRead = LSBProductTools.isSupportReadBattery(device.getModel(), device.getSoftwareVersion());
        if (!supportRead) {
            String transactionKey = newTransactionKey(address);
            pendingCallbacks.put(transactionKey, request);
            BleEventBus.getInstance().post(new PushResult(transactionKey, LSBStatusCode.UNSUPPORT));
        }
        return supportRead;
    }

    private void dispatchRead(String address, DeviceInfoType infoType, final LSBCollectorCallback request) {
        String transactionKey = newTransactionKey(address);
        pendingCallbacks.put(transactionKey, request);
        InfoParams params = new InfoParams(transactionKey, address, infoType);
        BleEventBus.getInstance().post(params);
    }

    /**
     * Stops at the first failing check, since each failing check has already queued its own
     * status. Only a device that is connected, in NORMAL mode and supported reaches dispatchRead
     * with the Battery info type.
     */
    @Override
    public void readBattery(String address, final LSBCollectorCallback<BatteryInfo> request) {
        if (ensureReady(address, request)) {
            if (checkBatterySupport(address, request)) {
                dispatchRead(address, DeviceInfoType.Battery, request);
            }
        }
    }

    // the key starts with the address, so pending requests of a device can be found by it
    private String newTransactionKey(String address) {
        // The counter starts at zero and is shared by all addresses; for address A1 with the
        // counter at 6, the key is A17.
        long id = atomicRequestId.incrementAndGet();
        return address + id;
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onReadRespond(InfoData response) {
        // Keys not in the map, such as ones already answered or cancelled, are ignored; the
        // callback runs before its entry is removed.
        LSBCollectorCallback notify = pendingCallbacks.get(response.key);
        if (notify != null) {
            notify.onResult(response.code, response.data);
            pendingCallbacks.remove(response.key);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onClearEvent(PushKey request) {
        cancelPending(request.key);
    }
}
