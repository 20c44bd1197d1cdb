/*
 * Defines the abstract facade an app uses for the Bluetooth SDK, while the two static methods hand
 * over to BleClient, which both prepares the SDK with a Context and supplies the object returned
 * as the BleApi. Devices are named by LSBDeviceInfo for adding, pairing and upgrades but by a MAC
 * string for state queries. Settings and battery reads go through the BleDataCollector and
 * BleStorage objects this facade returns, and data coming back from connected devices arrives
 * through the ConnectionCallback set on it.
 */
package com.calrovia.sdk.ble;

import com.calrovia.sdk.ble.callback.LSBBluetoothStateListener;
import com.calrovia.sdk.ble.callback.LSBPairCallback;
import com.calrovia.sdk.ble.callback.LSBScanCallback;
import com.calrovia.sdk.ble.callback.LSBUpgradeListener;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBConnectionState;
import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.ble.protocol.healthdata.BloodPressureData2;
import com.calrovia.ble.protocol.healthdata.BodyCompositionData;
import com.calrovia.ble.protocol.healthdata.CommonSportData;
import com.calrovia.ble.protocol.healthdata.CyclingData2;
import com.calrovia.ble.protocol.healthdata.HealthWalkData;
import com.calrovia.ble.protocol.healthdata.HeartRateData2;
import com.calrovia.ble.protocol.healthdata.HeartRateStatistic;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.healthdata.RunningData2;
import com.calrovia.ble.protocol.healthdata.SleepingData2;
import com.calrovia.ble.protocol.healthdata.SportCalorie;
import com.calrovia.ble.protocol.healthdata.SportData;
import com.calrovia.ble.protocol.healthdata.SportHeartRate2;
import com.calrovia.ble.protocol.healthdata.SportModeData;
import com.calrovia.ble.protocol.healthdata.SportSpeed;
import com.calrovia.ble.protocol.healthdata.SwimData;
import com.calrovia.ble.protocol.healthdata.WalkingData2;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.ble.protocol.model.SportModeInfo;
import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.sdk.ble.model.LSBDevice;
import android.content.Context;

import com.calrovia.sdk.ble.api.BleClient;

import java.io.File;

/**
 * Entry point of the Bluetooth SDK: scanning, pairing, connections, settings and upgrades of devices.
 */
public abstract class BleApi {

    /**
     * Told of connection changes and of what connected devices send.
     */
    public interface ConnectionCallback {
        /**
         * Connection changes and device info carry an LSBDevice, while each data callback below
         * gets only its record type from the protocol healthdata package, with no LSBDevice
         * argument.
         */
        void onConnectionStateChanged(LSBDevice device, LSBConnectionState state);

        void onDeviceInfo(LSBDevice device);

        void onWalkingData(WalkingData2 d);

        void onHeartRateData(HeartRateData2 d);

        void onHeartRateStatistic(HeartRateStatistic d);

        void onSleepingData(SleepingData2 d);

        void onSportData(SportData d);

        void onSportHeartRate(SportHeartRate2 d);

        void onSportCalorie(SportCalorie d);

        void onSportSpeed(SportSpeed d);

        void onSportModeData(SportModeData d);

        void onWeightData(WeightData2 d);

        void onBodyCompositionData(BodyCompositionData d);

        void onBloodPressureData(BloodPressureData2 d);

        /**
         * Unlike the other data callbacks, this one names its device by an id string next to the
         * new unit, the same WeightUnit type that BleDataCollector.setWeightUnit writes.
         */
        void onWeightUnitChanged(String deviceid, WeightUnit weightUnit);

        void onBatteryInfo(BatteryInfo info);
    }

    public static BleApi getInstance() {
        // The returned object comes from BleClient; since BleApi is abstract, every concrete
        // behaviour of the methods below lives in whatever BleClient returns.
        return BleClient.getInstance();
    }

    public static void init(Context context) {
        BleClient.init(context);
    }

    public abstract boolean isBluetoothEnabled();

    public abstract boolean isLocationEnabled();

    public abstract void startScan(LSBScanCallback callback);

    public abstract void stopScan();

    public abstract void addDevice(LSBDeviceInfo device);

    public abstract void removeDevice(LSBDeviceInfo device);

    public abstract void setConnectionCallback(ConnectionCallback callback);

    public abstract void disconnectAll();

    /**
     * Queried by MAC string, not by LSBDeviceInfo as in addDevice and pair.
     */
    public abstract LSBConnectionState getConnectionState(String mac);

    public abstract BleDataCollector getDataCollector();

    public abstract BleStorage getStorage();

    public abstract void pair(LSBDeviceInfo device, LSBPairCallback callback);

    public abstract void cancelPair(LSBDeviceInfo device, int error);

    public abstract void upgrade(LSBDeviceInfo device, File patchFile, LSBUpgradeListener callback);

    public abstract void stopUpgrade(LSBDeviceInfo device);

    public abstract void setBluetoothStateListener(LSBBluetoothStateListener listener);
}
