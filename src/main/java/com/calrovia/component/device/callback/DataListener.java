/*
 * Listener through which device readings and state reach the app, with one method per kind of
 * record: device info, connection state, battery, blood pressure, body composition, sleep, weight,
 * heart rate and several sport activities. The interface declares no default methods, so an
 * implementer must provide every method, even for record kinds its devices never send.
 */
package com.calrovia.component.device.callback;

import com.calrovia.component.device.constant.setting.LSWeightUnit;
import com.calrovia.component.device.model.DeviceState;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.device.model.data.LSBatteryInfo;
import com.calrovia.component.device.model.data.LSBloodPressureData;
import com.calrovia.component.device.model.data.LSBodyCompositionData;
import com.calrovia.component.device.model.data.LSBriskWalkingData;
import com.calrovia.component.device.model.data.LSCommonSportData;
import com.calrovia.component.device.model.data.LSCyclingData;
import com.calrovia.component.device.model.data.LSHeartRateData;
import com.calrovia.component.device.model.data.LSHeartRateSectionData;
import com.calrovia.component.device.model.data.LSRunningData;
import com.calrovia.component.device.model.data.LSSleepData;
import com.calrovia.component.device.model.data.LSSportCalorieData;
import com.calrovia.component.device.model.data.LSSportHeartRateData;
import com.calrovia.component.device.model.data.LSSportModeStateData;
import com.calrovia.component.device.model.data.LSSportSpeedData;
import com.calrovia.component.device.model.data.LSSwimmingData;
import com.calrovia.component.device.model.data.LSWalkingData;
import com.calrovia.component.device.model.data.LSWeightData;

public interface DataListener {

    /**
     * Carries an LSDeviceInfo, the same model type that PairCallback uses for found devices and
     * pairing steps.
     */
    void onDeviceInfo(LSDeviceInfo deviceInfo);

    void onDeviceData(DeviceState deviceState);

    void onBattery(LSBatteryInfo battery);

    void onBloodPressure(LSBloodPressureData data);

    void onBodyComposition(LSBodyCompositionData data);

    void onBriskWalking(LSBriskWalkingData data);

    void onCommonSport(LSCommonSportData data);

    void onCycling(LSCyclingData data);

    void onHeartRate(LSHeartRateData data);

    void onHeartRateSection(LSHeartRateSectionData data);

    void onRunning(LSRunningData data);

    void onSleep(LSSleepData data);

    /**
     * onSportCalorie, onSportHeartRate, onSportModeState and onSportSpeed each take their own
     * model type, separate from the per-activity records such as onRunning or onCycling.
     */
    void onSportCalorie(LSSportCalorieData sportCalorieData);

    void onSportHeartRate(LSSportHeartRateData sportHeartRateData);

    void onSportModeState(LSSportModeStateData sportModeStateData);

    void onSportSpeed(LSSportSpeedData sportSpeedData);

    void onSwimming(LSSwimmingData data);

    void onWalking(LSWalkingData data);

    void onWeight(LSWeightData data);

    /**
     * Unlike every other method here, this one takes a plain String naming the device, not a model
     * object, alongside the new unit, which is one of KG, LB, ST or JIN.
     */
    void onWeightUnitChanged(String device, LSWeightUnit unit);
}
