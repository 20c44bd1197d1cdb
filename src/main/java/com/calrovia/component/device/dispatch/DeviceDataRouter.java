/*
 * Receives BLE connection, device-info and measurement callbacks as one process-wide instance and
 * drops any whose MAC address is not in DeviceRegistry. The rest are converted with DataMapper and
 * handed to the single DataListener set through setListener. Device info is also posted on
 * BleEventBus, where DeviceInfoRecorder stores it, and is cached by id so that later sleep data
 * can be mapped with it. Sport data arrives through one callback and is split by sport mode into
 * typed handlers.
 */
package com.calrovia.component.device.dispatch;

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
import com.calrovia.component.device.callback.BooleanCallback;
import com.calrovia.component.device.callback.DataListener;
import com.calrovia.component.device.connection.DeviceRegistry;
import com.calrovia.component.device.b.info.DeviceInfoWrapper;
import com.calrovia.component.device.model.DeviceState;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.device.model.data.LSWeightUnitData;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.callback.LSBBluetoothStateListener;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.constant.LSBConnectionState;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards connection events and measured data of registered devices to the data listener.
 */
public class DeviceDataRouter implements BleApi.ConnectionCallback, LSBBluetoothStateListener{
    /**
     * The private constructor and the holder class below give lazy creation: the JVM builds
     * INSTANCE when getInstance first touches InstanceHolder, and class initialisation runs only
     * once.
     */
    private DeviceDataRouter(){
    }

    private static class InstanceHolder{
        private static final DeviceDataRouter INSTANCE = new DeviceDataRouter();
    }

    public static DeviceDataRouter getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private DataListener listener;
    private BooleanCallback stateListener;
    /**
     * Only one listener is kept, so a later call replaces the earlier one, and passing null stops
     * all forwarding to a listener.
     */
    public void setListener(DataListener listener){
        this.listener = listener;
    }


    /**
     * Filled by onDeviceInfo and read by onSleepingData; entries are never removed here, so a
     * device keeps its last reported info.
     */
    private Map<String, LSDeviceInfo> deviceInfoMap = new HashMap<>();


    @Override
    public void onConnectionStateChanged(LSBDevice device, LSBConnectionState state){
        if (!isRegisteredDevice(device))
            return;

        // Registration is checked by MAC before mapping, so unregistered devices produce no
        // DeviceState. If the registry still reports the mapped id as connected, that entry is
        // removed before the listener sees the new state.
        DeviceState deviceState = DataMapper.toConnectionInfo(device, state);
        String deviceId = deviceState.getDeviceId();
        if (DeviceRegistry.isConnected(deviceId))
            DeviceRegistry.remove(deviceId);
        if (null != listener)
            listener.onDeviceData(deviceState);
    }
    @Override
    public void onDeviceInfo(LSBDevice device) {
        if (!isRegisteredDevice(device)) return;
        LSDeviceInfo info = DataMapper.toDeviceInfo(device);
        // Posting comes before caching and before the listener, and it happens even when no
        // listener is set.
        BleEventBus.getInstance().post(new DeviceInfoWrapper(info));
        deviceInfoMap.put(info.getId(), info);
        if (null != listener)
            listener.onDeviceInfo(info);
    }

    /**
     * Each public data callback keeps the same order: registration check, then null-listener
     * check, then DataMapper conversion, so nothing is converted while no listener is set.
     */
    @Override
    public void onWalkingData(WalkingData2 d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onWalking(DataMapper.toWalkingData(d));
    }

    /**
     * Shared by the BodyBuilding case and by sport modes in the Basketball to Gaming range.
     */
    private void onBodyBuildingData(CommonSportData data) {
        if (!isRegistered(data)) return;
        if (null != listener)
            listener.onCommonSport(DataMapper.toCommonSportData(data));
    }

    @Override
    public void onHeartRateData(HeartRateData2 d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onHeartRate(DataMapper.toHeartRateData(d));
    }

    @Override
    public void onHeartRateStatistic(HeartRateStatistic d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onHeartRateSection(DataMapper.toHeartRateSectionData(d));
    }

    @Override
    public void onSleepingData(SleepingData2 d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onSleep(DataMapper.toSleepData(deviceInfoMap.get(DataMapper.toDeviceId(d)), d));
    }

    @Override
    public void onSportData(SportData d) {
        // There is no registration check here, because each typed handler performs its own. The
        // casts assume the object's class matches its sport mode; otherwise a ClassCastException
        // is thrown.
        switch (d.getSportModeInfo()){
            case Running:
                onRunningData((RunningData2) d);
                break;
            case HealthWalk:
                onHealthWalkData((HealthWalkData) d);
                break;
            case Swim:
                onSwimData((SwimData) d);
                break;
            case BodyBuilding:
                onBodyBuildingData((CommonSportData) d);
                break;
            case Cycling:
                onCyclingData((CyclingData2) d);
                break;
            default:
                break;
        }
        // sport modes from Basketball to Gaming are reported as common sport data
        if (d.getSportModeInfo().getValue() >= SportModeInfo.Basketball.getValue() && d.getSportModeInfo().getValue() <= SportModeInfo.Gaming.getValue()){
            onBodyBuildingData((CommonSportData) d);
        }


    }

    @Override
    public void onSportHeartRate(SportHeartRate2 d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onSportHeartRate(DataMapper.toSportHeartRateData(d));
    }

    @Override
    public void onSportCalorie(SportCalorie d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onSportCalorie(DataMapper.toSportCalorieData(d));
    }

    @Override
    public void onSportSpeed(SportSpeed d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onSportSpeed(DataMapper.toSportSpeedData(d));
    }

    @Override
    public void onSportModeData(SportModeData d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onSportModeState(DataMapper.toSportModeStateData(d));
    }

    @Override
    public void onWeightData(WeightData2 d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onWeight(DataMapper.toWeightData(d));
    }

    @Override
    public void onBodyCompositionData(BodyCompositionData d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onBodyComposition(DataMapper.toBodyCompositionData(d));
    }

    @Override
    public void onBloodPressureData(BloodPressureData2 d) {
        if (!isRegistered(d)) return;
        if (null != listener)
            listener.onBloodPressure(DataMapper.toBloodPressureData(d));
    }

    @Override
    public void onWeightUnitChanged(String deviceid, WeightUnit weightUnit) {
        // Here the device id is looked up as a MAC address, and DataMapper's result, not the raw
        // arguments, supplies the id and unit that are passed on.
        if (DeviceRegistry.getDeviceByMac(deviceid) == null) return;
        if (null != listener){
            LSWeightUnitData data = DataMapper.toWeightUnitData(deviceid, weightUnit);
            listener.onWeightUnitChanged(data.getDeviceId(), data.getUnit());
        }

    }

    @Override
    public void onBatteryInfo(BatteryInfo info) {
        // Battery info is checked against the registry by its own device address.
        if (DeviceRegistry.getDeviceByMac(info.getDeviceAddress()) == null) return;
        if (null != listener)
            listener.onBattery(DataMapper.toBatteryInfo(info));
    }

    private void onHealthWalkData(HealthWalkData data){
        if(!isRegistered(data)) return;
        if (null != listener)
            listener.onBriskWalking(DataMapper.toBriskWalkingData(data));
    }

    private void onRunningData(RunningData2 data){
        if(!isRegistered(data)) return;
        if (null != listener)
            listener.onRunning(DataMapper.toRunningData(data));
    }

    private void onCyclingData(CyclingData2 data){
        if(!isRegistered(data)) return;
        if(null != listener){
            listener.onCycling(DataMapper.toCyclingData(data));
        }
    }
    private void onSwimData(SwimData data){
        if(!isRegistered(data)) return;
        if (null != listener)
            listener.onSwimming(DataMapper.toSwimmingData(data));
    }

    /**
     * Both checks treat a device as registered when DeviceRegistry returns a device for its MAC
     * address.
     */
    private boolean isRegistered(MeasureData data){
        return DeviceRegistry.getDeviceByMac(data.getDeviceAddress()) != null;
    }

    private boolean isRegisteredDevice(LSBDevice device){
        return DeviceRegistry.getDeviceByMac(device.getMacAddress()) != null;
    }

    @Override
    public void onStateChange(boolean state) {
        if (null != stateListener){
            stateListener.onResult(state);
        }
    }
}
