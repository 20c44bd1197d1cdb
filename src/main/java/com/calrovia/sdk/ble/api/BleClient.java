/*
 * Public singleton entry point of the Bluetooth SDK. init sets up logging, context, crash
 * handling, the event bus and Bluetooth and phone monitoring, and only after that can getInstance
 * build the client. Scan, device, pairing and upgrade calls are forwarded to LSConnector,
 * DeviceManager, PairSession and FirmwareUpgrade. Results come back as events on BleEventBus,
 * which the client subscribes to in its constructor. The client relays them on the main thread to
 * the single ConnectionCallback and LSBBluetoothStateListener set by the app, and drops them when
 * no listener is set.
 */
package com.calrovia.sdk.ble.api;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.ble.protocol.healthdata.BloodPressureData2;
import com.calrovia.ble.protocol.healthdata.BodyCompositionData;
import com.calrovia.ble.protocol.healthdata.HeartRateData2;
import com.calrovia.ble.protocol.healthdata.HeartRateStatistic;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.healthdata.SleepingData2;
import com.calrovia.ble.protocol.healthdata.SportCalorie;
import com.calrovia.ble.protocol.healthdata.SportData;
import com.calrovia.ble.protocol.healthdata.SportHeartRate2;
import com.calrovia.ble.protocol.healthdata.SportModeData;
import com.calrovia.ble.protocol.healthdata.SportSpeed;
import com.calrovia.ble.protocol.healthdata.WalkingData2;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.logger.Logger;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.BleDataCollector;
import com.calrovia.sdk.ble.BleStorage;
import com.calrovia.sdk.ble.battery.BatteryReader;
import com.calrovia.sdk.ble.connect.LSConnector;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.setting.SettingManager;
import com.calrovia.sdk.ble.callback.LSBBluetoothStateListener;
import com.calrovia.sdk.ble.callback.LSBPairCallback;
import com.calrovia.sdk.ble.callback.LSBScanCallback;
import com.calrovia.sdk.ble.callback.LSBUpgradeListener;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.device.DeviceChanged;
import com.calrovia.sdk.ble.event.device.DeviceFound;
import com.calrovia.sdk.ble.event.pair.PairResult;
import com.calrovia.sdk.ble.event.response.ContentResponse;
import com.calrovia.sdk.ble.event.response.FlagResponse;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.event.response.PayloadResponse;
import com.calrovia.sdk.ble.event.upgrade.UpgradeAddress;
import com.calrovia.sdk.ble.event.SubscriberIndex;
import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBConnectionState;
import com.calrovia.sdk.ble.model.constant.LSBProductModel;
import com.calrovia.sdk.ble.monitor.BluetoothMonitor;
import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;
import com.calrovia.sdk.ble.product.LSBProductTools;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.AppInitializer;
import com.calrovia.sdk.ble.util2.BatteryUtils;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.CrashHandler;
import com.calrovia.sdk.ble.util2.PermissionUtils;
import com.calrovia.sdk.ble.util2.ProcessUtils;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.io.File;

public class BleClient extends BleApi {

    /**
     * Volatile so the double-checked locking in getInstance hands a fully built client to other
     * threads.
     */
    private static volatile BleApi instance;
    /**
     * Set once by init and never cleared; the private constructor throws while it is false.
     */
    private static volatile boolean initialized = false;

    /**
     * Must be called after init, because the constructor throws a RuntimeException until
     * initialized is true; the first successful call creates and registers the only client.
     */
    public static BleApi getInstance() {
        if (instance == null) {
            synchronized (BleClient.class) {
                if (instance == null) {
                    instance = new BleClient();
                }
            }
        }

        return instance;
    }

    /**
     * Runs its setup only once: the flag is checked outside and inside the lock, so repeated or
     * concurrent calls do nothing after the first. The context's application context must be an
     * Application, because it is cast for AppInitializer.
     */
    public static void init(Context context) {
        if (!initialized) {
            synchronized (BleClient.class) {
                if (!initialized) {
                    // Raised before the setup steps run, so any later call skips the whole block.
                    initialized = true;

                    Logger.init(context);
                    AppContext.init(context);
                    CrashHandler.getInstance();
                    AppInitializer.init((Application) context.getApplicationContext());
                    // Added here, before getInstance can run the constructor that registers this
                    // client on the bus.
                    BleEventBus.getInstance().addSubscriber(new SubscriberIndex());

                    // Start watching Bluetooth and phone state
                    BluetoothMonitor.register(context);

                    PhoneCentre.getInstance().setEnabled(true);

                    // Logs one banner with the SDK build details, the process id and name, and
                    // permission info, so each initialisation can be traced in the log.
                    BleLogger.info("Init", "\n--------------------Bluetooth SDK Init--------------------\n======== Version: [0.1.3-SNAPSHOT][Branch 0.1.3][Build 7][Git 1880ef3][release]" +
                        "\n======== Pid: " +
                        ProcessUtils.getPid() +
                        "  Process Name: " +
                        ProcessUtils.getProcessName(context) +
                        "\n======== Permissions: " +
                        PermissionUtils.getPermissionsInfo(AppContext.getContext()) +
                        "\n");
                }
            }
        }
    }

    @Override
    public boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    @Override
    public boolean isLocationEnabled() {
        // Reports whether location services are on, through either the GPS or the network provider.
        LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void startScan(@NonNull LSBScanCallback callback) {
        LSConnector.getInstance().startScan(callback);
    }

    @Override
    public void stopScan() {
        LSConnector.getInstance().stopScan();
    }

    /**
     * Not one of the BleApi overrides; returns whatever DeviceManager holds for the MAC, and
     * onReceiveData uses it to look up the model and software version.
     */
    public LSBDevice getDevice(String mac) {
        return DeviceManager.getInstance().getDevice(mac);
    }

    @Override
    public void addDevice(@NonNull LSBDeviceInfo device) {
        DeviceManager.getInstance().addDevice(device);
    }

    @Override
    public void removeDevice(@NonNull LSBDeviceInfo device) {
        BleLogger.info(device.getMacAddress(), "remove device from user");
        // Removal is keyed only on the MAC address; the other fields of the passed info are not
        // used.
        DeviceManager.getInstance().removeDevice(device.getMacAddress());
    }

    /**
     * Only one callback is held: a later setConnectionCallback replaces it, and null silences the
     * connection, device-info, data, unit and battery relays below.
     */
    private ConnectionCallback connectionCallback;
    /**
     * Receives only FlagResponse events, and is held separately from the connection callback; null
     * silences them.
     */
    private LSBBluetoothStateListener bluetoothStateListener;

    @Override
    public void setConnectionCallback(ConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    @Override
    public void disconnectAll() {
        // Implemented by removing every device from DeviceManager, so afterwards the manager holds
        // no device at all.
        DeviceManager.getInstance().removeAllDevices();
    }

    /**
     * Maps the manager's device status to the public state. An empty MAC or an unknown device
     * gives DISCONNECT, CONNECTING stays CONNECTING, LOGIN counts as CONNECTED, and every other
     * status is DISCONNECT.
     */
    @Override
    public LSBConnectionState getConnectionState(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return LSBConnectionState.DISCONNECT;
        }

        ConnectableDevice device = DeviceManager.getInstance().getDevice(mac);
        if (device == null) {
            return LSBConnectionState.DISCONNECT;
        }

        switch (device.getDeviceStatus()) {
            case CONNECTING:
                return LSBConnectionState.CONNECTING;

            case LOGIN:
                return LSBConnectionState.CONNECTED;

            default:
                return LSBConnectionState.DISCONNECT;
        }
    }

    @Override
    public BleDataCollector getDataCollector() {
        return SettingManager.getInstance();
    }

    @Override
    public BleStorage getStorage() {
        return BatteryReader.getInstance();
    }

    @Override
    public void pair(LSBDeviceInfo device, LSBPairCallback callback) {
        // A fresh PairSession is built on every call, and the client keeps no reference to it.
        PairSession session = new PairSession(device);
        session.setCallback(callback);
        session.startPair();
    }

    @Override
    public void cancelPair(LSBDeviceInfo device, int error) {
        BleLogger.debug(device.getMacAddress(), "cancel pair");
        // Does not reach a session directly: it posts a PairResult carrying the caller's error
        // code for the device's MAC, for whichever bus subscriber handles pairing for that
        // address.
        BleEventBus.getInstance().post(new PairResult(device.getMacAddress(), error));
    }

    @Override
    public void upgrade(LSBDeviceInfo device, File patchFile, LSBUpgradeListener callback) {
        // FirmwareUpgrade registers itself on the bus in its constructor. The listener is set
        // before start because start can report a failure at once, and statuses sent while the
        // listener is null are lost.
        FirmwareUpgrade upgrade = new FirmwareUpgrade(device, patchFile);
        upgrade.setListener(callback);
        upgrade.start();
    }

    @Override
    public void stopUpgrade(LSBDeviceInfo device) {
        // Posts UpgradeAddress; a running FirmwareUpgrade whose primary MAC matches ends with
        // Failure and INTERRUPT.
        BleEventBus.getInstance().post(new UpgradeAddress(device.getMacAddress()));
    }

    @Override
    public void setBluetoothStateListener(LSBBluetoothStateListener listener) {
        this.bluetoothStateListener = listener;
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onDeviceStatusChanged(DeviceChanged event) {
        if (connectionCallback != null) {
            LSBConnectionState state;

            switch (event.device.getDeviceStatus()) {
                case CONNECTING:
                    state = LSBConnectionState.CONNECTING;
                    break;

                case LOGIN:
                    state = LSBConnectionState.CONNECTED;
                    break;

                default:
                    state = LSBConnectionState.DISCONNECT;
                    break;
            }

            connectionCallback.onConnectionStateChanged(event.device, state);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onReceiveDeviceInfo(DeviceFound event) {
        if (connectionCallback != null) {
            connectionCallback.onDeviceInfo(event.device);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onReceiveData(ItemsResponse event) {
        if (connectionCallback != null) {
            MeasureData measure = event.items.get(0);
            if (measure instanceof WalkingData2) {
                // Built from the first walking item only, and sent once after all walking items
                // have been delivered.
                BatteryInfo battery = null;

                for (MeasureData data : event.items) {
                    WalkingData2 walking = (WalkingData2) data;

                    // Callback battery information separately
                    if (battery == null) {
                        battery = new BatteryInfo();
                        battery.setDeviceAddress(walking.getDeviceAddress());
                        battery.setBattery(-1);

                        LSBDevice device = getDevice(walking.getDeviceAddress());
                        LSBProductModel model = LSBProductTools.judgeModel(device.getModel(), device.getSoftwareVersion());
                        // The level is converted from the first item's battery voltage, using the
                        // product model judged from the stored device's model and software
                        // version.
                        battery.setBattery(BatteryUtils.getBatteryLevel(walking.getBatteryVoltage(), model));
                    }

                    connectionCallback.onWalkingData(walking);
                }

                // Sent only when the conversion gave a non-negative level.
                if (battery != null && battery.getBattery() >= 0) {
                    connectionCallback.onBatteryInfo(battery);
                }
            } else if (measure instanceof HeartRateData2) {
                for (MeasureData data : event.items) {
                    connectionCallback.onHeartRateData((HeartRateData2) data);
                }
            } else if (measure instanceof HeartRateStatistic) {
                for (MeasureData data : event.items) {
                    connectionCallback.onHeartRateStatistic((HeartRateStatistic) data);
                }
            } else if (measure instanceof SportData) {
                for (MeasureData data : event.items) {
                    connectionCallback.onSportData((SportData) data);
                }
            } else if (measure instanceof SportCalorie) {
                for (MeasureData data : event.items) {
                    connectionCallback.onSportCalorie((SportCalorie) data);
                }
            } else if (measure instanceof SportHeartRate2) {
                for (MeasureData data : event.items) {
                    connectionCallback.onSportHeartRate((SportHeartRate2) data);
                }
            } else if (measure instanceof SportSpeed) {
                for (MeasureData data : event.items) {
                    connectionCallback.onSportSpeed((SportSpeed) data);
                }
            } else if (measure instanceof SleepingData2) {
                for (MeasureData data : event.items) {
                    connectionCallback.onSleepingData((SleepingData2) data);
                }
            } else if (measure instanceof WeightData2) {
                for (MeasureData data : event.items) {
                    // As elsewhere, the first item's type decides between body-composition and
                    // plain weight delivery for every item.
                    if (measure instanceof BodyCompositionData) {
                        connectionCallback.onBodyCompositionData((BodyCompositionData) data);
                    } else {
                        connectionCallback.onWeightData((WeightData2) data);
                    }
                }
            } else if (measure instanceof SportModeData) {
                for (MeasureData data : event.items) {
                    connectionCallback.onSportModeData((SportModeData) data);
                }
            } else if (measure instanceof BloodPressureData2) {
                for (MeasureData data : event.items) {
                    connectionCallback.onBloodPressureData((BloodPressureData2) data);
                }
            }
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onUnitChange(ContentResponse event) {
        if (connectionCallback != null) {
            // Forwards the device address and the new weight unit carried by the response.
            connectionCallback.onWeightUnitChanged(event.address, event.unit);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onRecvBattery(PayloadResponse event) {
        if (connectionCallback != null) {
            // The payload is passed on unchanged as battery info.
            connectionCallback.onBatteryInfo(event.payload);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onBluetoothStateChange(FlagResponse event) {
        // Bluetooth on/off changes go to the separate state listener, not to the connection
        // callback.
        if (bluetoothStateListener != null) {
            bluetoothStateListener.onStateChange(event.enabled);
        }
    }

    private BleClient() {
        if (!initialized) {
            throw new RuntimeException("sdk is not initialize");
        }

        BleEventBus.getInstance().register(this);
    }
}
