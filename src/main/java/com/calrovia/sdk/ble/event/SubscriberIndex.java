/*
 * Lists, for each subscribing class, which of its methods receive which event type and on which
 * thread mode. The event bus reads it when an object is registered. The table is filled once, in
 * the static block, and is only read after that. Several event types reach more than one class,
 * sometimes on different threads: FlagResponse goes to BleClient on the main thread and to
 * GattCallbackManager in the background. Each of those receivers runs independently of the others.
 */
package com.calrovia.sdk.ble.event;

import com.calrovia.sdk.eventbus.LSThreadMode;
import com.calrovia.sdk.eventbus.meta.SimpleSubscriberInfo;
import com.calrovia.sdk.eventbus.meta.SubscriberInfo;
import com.calrovia.sdk.eventbus.meta.SubscriberInfoIndex;
import com.calrovia.sdk.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

// Maps each subscriber class to its subscriber methods, event types and thread modes.
public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a subclass that is not listed itself finds no entry
     * here.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        subscriberInfos = new HashMap<>();

        // SettingManager shares PushKey with BatteryReader below. Both handlers run on the main
        // thread, so each one gets every PushKey that is posted.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.setting.SettingManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPushRespond", com.calrovia.sdk.ble.event.push.PushResult.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onClearEvent", com.calrovia.sdk.ble.event.push.PushKey.class, LSThreadMode.MAIN),
        }));

        // The name onWorkerSwitch appears twice with different event types, so the class has two
        // overloads and each is matched by its parameter type. GattServicesEvent also reaches
        // FirmwareUpgrade, and ServiceListByAddress also reaches GattDeviceHandler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.api.PairSession.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWorkerSwitch", com.calrovia.sdk.ble.event.service.ServiceListByAddress.class, LSThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onWorkerSwitch", com.calrovia.sdk.ble.c.a.gatt.GattServicesEvent.class, LSThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onStatusChange", com.calrovia.sdk.ble.event.pair.PairEvent.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onStopPairEvent", com.calrovia.sdk.ble.event.pair.PairResult.class, LSThreadMode.BACKGROUND),
        }));

        // Progress and status updates are delivered on the main thread. Worker setup, restart and
        // stop run in the background. ConnectionState is also delivered to LSConnector.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.api.FirmwareUpgrade.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleConnection", com.calrovia.sdk.ble.event.connection.ConnectionState.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onWorkerCreated", com.calrovia.sdk.ble.event.upgrade.UpgradeServiceList.class, LSThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onWorkerSwitch", com.calrovia.sdk.ble.c.a.gatt.GattServicesEvent.class, LSThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onRestart", com.calrovia.sdk.ble.event.upgrade.UpgradeKey.class, LSThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onStatusChange", com.calrovia.sdk.ble.event.upgrade.UpgradeStatusEvent.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onProgress", com.calrovia.sdk.ble.event.upgrade.UpgradeProgress.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onStopUpgradeEvent", com.calrovia.sdk.ble.event.upgrade.UpgradeAddress.class, LSThreadMode.BACKGROUND),
        }));

        // Scan events use ASYNC rather than BACKGROUND, the only such entry apart from
        // discoverService below.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.connect.ScanSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onScanEvent", com.calrovia.sdk.ble.event.connection.ConnectionStatus.class, LSThreadMode.ASYNC),
        }));

        // BaseOtaWorker and BaseOtaAncsWorker both take UpgradePackage in the background. Because
        // lookup is by exact class, each needs its own entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.device.session.BaseOtaWorker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWorkerStart", com.calrovia.sdk.ble.event.upgrade.UpgradePackage.class, LSThreadMode.BACKGROUND),
        }));

        // All six BleClient handlers run on the main thread, so the callbacks they make happen
        // there.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.api.BleClient.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeviceStatusChanged", com.calrovia.sdk.ble.event.device.DeviceChanged.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveDeviceInfo", com.calrovia.sdk.ble.event.device.DeviceFound.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveData", com.calrovia.sdk.ble.event.response.ItemsResponse.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onUnitChange", com.calrovia.sdk.ble.event.response.ContentResponse.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onRecvBattery", com.calrovia.sdk.ble.event.response.PayloadResponse.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateChange", com.calrovia.sdk.ble.event.response.FlagResponse.class, LSThreadMode.MAIN),
        }));

        // No entry here names a thread mode, so every one gets whatever mode the shorter
        // SubscriberMethodInfo constructor defaults to.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.device.session.GattDeviceHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePushCmdEvent", com.calrovia.sdk.ble.event.push.PushCmdEvent.class),
            new SubscriberMethodInfo("handleReadEvent", com.calrovia.sdk.ble.event.info.InfoParams.class),
            new SubscriberMethodInfo("handleGattNofity", com.calrovia.sdk.ble.event.service.ServiceStatus.class),
            new SubscriberMethodInfo("handleConnectionEvent", com.calrovia.sdk.ble.event.connection.ConnectionInfo.class),
            new SubscriberMethodInfo("handleEvent", com.calrovia.sdk.ble.event.service.ServiceListByAddress.class),
            new SubscriberMethodInfo("onBluetoothStateChange", com.calrovia.sdk.ble.c.a.monitor.FlagEvent.class),
        }));

        // FlagResponse is delivered here in the background, while BleClient receives the same
        // event on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.gatt.GattCallbackManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGattWrite", com.calrovia.sdk.ble.event.service.ServiceChange.class),
            new SubscriberMethodInfo("discoverService", com.calrovia.sdk.ble.event.service.ServiceAddress.class, LSThreadMode.ASYNC),
            new SubscriberMethodInfo("onBluetoothStateChange", com.calrovia.sdk.ble.event.response.FlagResponse.class, LSThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handleRefreshService", com.calrovia.sdk.ble.event.service.ServiceId.class, LSThreadMode.BACKGROUND),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.device.session.BaseOtaAncsWorker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWorkerStart", com.calrovia.sdk.ble.event.upgrade.UpgradePackage.class, LSThreadMode.BACKGROUND),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.battery.BatteryReader.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReadRespond", com.calrovia.sdk.ble.event.info.InfoData.class, LSThreadMode.MAIN),
            new SubscriberMethodInfo("onClearEvent", com.calrovia.sdk.ble.event.push.PushKey.class, LSThreadMode.MAIN),
        }));

        // Only onConnectionEvent and onBluetoothStateChange pass the two extra arguments after the
        // thread mode, 1 and false. The other three entries use the shorter constructor.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.connect.LSConnector.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnectionEvent", com.calrovia.sdk.ble.event.connection.ConnectionState.class, LSThreadMode.POSTING, 1, false),
            new SubscriberMethodInfo("onServicesDiscovered", com.calrovia.sdk.ble.event.service.ServiceList.class),
            new SubscriberMethodInfo("onBluetoothStateChange", com.calrovia.sdk.ble.c.a.monitor.FlagEvent.class, LSThreadMode.POSTING, 1, false),
            new SubscriberMethodInfo("handleRequestConnect", com.calrovia.sdk.ble.event.connection.ConnectionKey.class),
            new SubscriberMethodInfo("handleScanClearEvent", com.calrovia.sdk.ble.event.connection.ConnectionMac.class),
        }));

        // The two phone events arrive in the background, off the thread that posts them.
        putSubscriberInfo(new SimpleSubscriberInfo(com.calrovia.sdk.ble.device.session.AncsPushWorker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCallState", com.calrovia.sdk.ble.c.a.monitor.PhoneAddressEvent.class, LSThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onMsgReceived", com.calrovia.sdk.ble.c.a.monitor.PhoneEvent.class, LSThreadMode.BACKGROUND),
        }));

    }

    /**
     * HashMap.put replaces an earlier entry, so listing a class twice would keep only its last
     * list of methods.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class that has no entry in the static table.
        SubscriberInfo subscriberInfo = subscriberInfos.get(subscriberClass);
        if (subscriberInfo != null) {
            return subscriberInfo;
        } else {
            return null;
        }
    }
}
