/*
 * Converts BLE protocol objects into this component's model objects. These cover device
 * descriptions, connection states, measurement records such as steps, heart rate, sleep, sports,
 * weight, blood pressure and battery, and enum constants. Each method that builds a model object
 * gets its device id the same way: toDeviceId looks up the registered device for the record's MAC
 * address in DeviceRegistry. A device must therefore be registered before any of its records is
 * mapped. Sport converters share one pattern for copying state lists and reuse toSportFlag and
 * toSportMode. The enum converters fall back to a default for protocol values they do not list.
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
import com.calrovia.ble.protocol.model.PositioningMode;
import com.calrovia.ble.protocol.model.SportModeInfo;
import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.component.device.constant.LSConnectionState;
import com.calrovia.component.device.constant.LSSportFlag;
import com.calrovia.component.device.constant.LSSportMode;
import com.calrovia.component.device.constant.setting.LSWeightUnit;
import com.calrovia.component.device.converter.DeviceConverter;
import com.calrovia.component.device.capability.CapabilityResolver;
import com.calrovia.component.device.connection.DeviceRegistry;
import com.calrovia.component.device.model.DeviceState;
import com.calrovia.component.device.model.LSDevice;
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
import com.calrovia.component.device.model.data.LSSportData;
import com.calrovia.component.device.model.data.LSSportHeartRateData;
import com.calrovia.component.device.model.data.LSSportModeStateData;
import com.calrovia.component.device.model.data.LSSportSpeedData;
import com.calrovia.component.device.model.data.LSSwimmingData;
import com.calrovia.component.device.model.data.LSWalkingData;
import com.calrovia.component.device.model.data.LSWeightData;
import com.calrovia.component.device.model.data.LSWeightUnitData;
import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.constant.LSBConnectionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods. Most are package-private, while toBatteryInfo, toCyclingData and
 * toCommonSportData are public so callers in other packages, such as the battery adapter, can use
 * them.
 */
public class DataMapper {

    // region device

    static LSDeviceInfo toDeviceInfo(LSBDevice bdevice) {
        // The id comes from the registry lookup by this device's MAC, so the BLE device must
        // already be registered; the MAC is stored alongside it.
        LSDeviceInfo device = new LSDeviceInfo(toDeviceIdOf(bdevice), bdevice.getMacAddress());
        device.setName(bdevice.getName());
        device.setModel(bdevice.getModel());
        device.setSoftVersion(bdevice.getSoftwareVersion());
        device.setHardVersion(bdevice.getHardwareVersion());
        device.setDeviceType(DeviceConverter.toDeviceType(bdevice.getDeviceType()));
        // Capabilities are worked out from the model and the two versions read back from device,
        // so the three setters above must run first; moving this call earlier would pass unset
        // values.
        device.setFunctions(CapabilityResolver.resolveCapabilities(
                device.getModel(),
                device.getSoftVersion(),
                device.getHardVersion()
        ));
        return device;
    }

    static DeviceState toConnectionInfo(LSBDevice bdevice, LSBConnectionState bstate) {
        LSConnectionState state;
        // Only CONNECTED and CONNECTING keep their meaning; every other protocol state falls to
        // default and is reported as DISCONNECT.
        switch (bstate) {
            case CONNECTED:
                state = LSConnectionState.CONNECTED;
                break;
            case CONNECTING:
                state = LSConnectionState.CONNECTING;
                break;
            default:
                state = LSConnectionState.DISCONNECT;
                break;
        }
        // bdevice is used only to resolve the device id through its MAC address.
        return new DeviceState(toDeviceIdOf(bdevice), state);
    }

    // endregion

    // region data

    static LSWalkingData toWalkingData(WalkingData2 from) {
        LSWalkingData to = new LSWalkingData();
        // The MeasureData overload of toDeviceId resolves the id from the record's device address,
        // as in every measurement converter below.
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setCalories(from.getCalories());
        to.setDistance(from.getDistance());
        to.setStep(from.getStep());
        return to;
    }

    static LSHeartRateData toHeartRateData(HeartRateData2 from) {
        LSHeartRateData to = new LSHeartRateData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setTimeOffset(from.getTimeOffset());
        to.setHeartRates(from.getHeartRates());
        return to;
    }

    static LSHeartRateSectionData toHeartRateSectionData(HeartRateStatistic from) {
        LSHeartRateSectionData to = new LSHeartRateSectionData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setDuration1(from.getDuration1());
        to.setDuration2(from.getDuration2());
        to.setDuration3(from.getDuration3());
        return to;
    }

    /**
     * Unlike the other record converters, this one also needs the device info, which must be
     * non-null. The sleep payload is copied as a raw hex string and stamped with the model and
     * both versions taken from info, not from the record.
     */
    static LSSleepData toSleepData(LSDeviceInfo info, SleepingData2 from) {
        LSSleepData to = new LSSleepData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setTimeOffset(from.getTimeOffset());
        to.setHexString(from.getHexString());
        to.setModel(info.getModel());
        to.setSoftwareVersion(info.getSoftVersion());
        to.setHardwareVersion(info.getHardVersion());
        return to;
    }

    static LSRunningData toRunningData(RunningData2 from) {
        LSRunningData to = new LSRunningData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        // The record's positioning mode becomes a sport flag through toSportFlag, so any mode
        // outside the three listed cases becomes Manual.
        to.setSportFlag(toSportFlag(from.getSportFlag()));
        to.setTotalTime(from.getTotalTime());
        to.setSteps(from.getSteps());
        to.setCalories(from.getCalories());
        to.setDistance(from.getDistance());
        to.setMaxSpeed(from.getMaxSpeed());
        to.setAvgSpeed(from.getAvgSpeed());
        to.setMaxHeartRate(from.getMaxHeartRate());
        to.setAvgHeartRate(from.getAvgHeartRate());
        to.setMaxStepFreq(from.getMaxStepFreq());
        to.setAvgStepFreq(from.getAvgStepFreq());
        to.setStartTime(from.getStartTime());
        to.setEndTime(from.getEndTime());
        // Copies each protocol state into a new model state with the same state code and
        // timestamp, keeping the order. The for-each needs getSportStates to be non-null; an empty
        // list yields an empty list.
        List<LSSportData.SportState> states = new ArrayList<>();
        for (SportData.SportState fromState : from.getSportStates()) {
            states.add(new LSSportData.SportState(fromState.state, fromState.timestamp));
        }
        to.setRunningStates(states);
        return to;
    }

    static LSBriskWalkingData toBriskWalkingData(HealthWalkData from) {
        LSBriskWalkingData to = new LSBriskWalkingData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setSportFlag(toSportFlag(from.getSportFlag()));
        to.setTotalTime(from.getTotalTime());
        to.setSteps(from.getSteps());
        to.setCalories(from.getCalories());
        to.setDistance(from.getDistance());
        to.setStartTime(from.getStartTime());
        to.setEndTime(from.getEndTime());
        to.setMaxHeartRate(from.getMaxHeartRate());
        to.setAvgHeartRate(from.getAvgHeartRate());
        to.setMaxSpeed(from.getMaxSpeed());
        to.setAvgSpeed(from.getAvgSpeed());
        to.setMaxStepFreq(from.getMaxStepFreq());
        to.setAvgStepFreq(from.getAvgStepFreq());
        List<LSSportData.SportState> states = new ArrayList<>();
        for (SportData.SportState fromState : from.getSportStates()) {
            states.add(new LSSportData.SportState(fromState.state, fromState.timestamp));
        }
        // Same state copy as in toRunningData, but brisk walking stores it with setStateList
        // instead of setRunningStates.
        to.setStateList(states);
        return to;
    }

    static LSSwimmingData toSwimmingData(SwimData from) {
        LSSwimmingData to = new LSSwimmingData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        // Swim records take the flag from their sub-mode, which has the positioning-mode type and
        // goes through the same toSportFlag mapping.
        to.setSportFlag(toSportFlag(from.getSubMode()));
        to.setTotalTime(from.getTotalTime());
        to.setLaps(from.getLaps());
        to.setCalories(from.getCalories());
        to.setStartTime(from.getStartTime());
        to.setEndTime(from.getEndTime());
        return to;
    }

    static LSSportHeartRateData toSportHeartRateData(SportHeartRate2 from) {
        LSSportHeartRateData to = new LSSportHeartRateData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setTimeOffset(from.getTimeOffset());
        to.setHeartRates(from.getHeartRates());
        // As in the calorie and speed converters, the flag comes from the sub-mode and the mode
        // goes through toSportMode.
        to.setSportFlag(toSportFlag(from.getSubMode()));
        // toSportMode handles Running, HealthWalk and Swim directly and looks up every other mode
        // by its numeric code.
        to.setSportMode(toSportMode(from.getSportMode()));
        return to;
    }

    static LSSportCalorieData toSportCalorieData(SportCalorie from) {
        LSSportCalorieData to = new LSSportCalorieData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setTimeOffset(from.getTimeOffset());
        to.setCalories(from.getCalories());
        to.setSportMode(toSportMode(from.getSportMode()));
        to.setSportFlag(toSportFlag(from.getSubMode()));
        return to;
    }

    static LSSportSpeedData toSportSpeedData(SportSpeed from) {
        LSSportSpeedData to = new LSSportSpeedData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setTimeOffset(from.getTimeOffset());
        to.setSpeeds(from.getSpeeds());
        to.setSportMode(toSportMode(from.getSportMode()));
        to.setSportFlag(toSportFlag(from.getSubMode()));
        return to;
    }

    static LSSportModeStateData toSportModeStateData(SportModeData from) {
        LSSportModeStateData to = new LSSportModeStateData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        // Mode, status and request type are copied as returned by the record, without going
        // through toSportMode.
        to.setSportMode(from.getSportMode());
        to.setSportStatus(from.getSportStatus());
        to.setRequestType(from.getRequestType());
        return to;
    }

    static LSWeightUnit toWeightUnit(WeightUnit unit) {
        // Starts as KG so that a protocol unit not listed in the switch still yields KG instead of
        // null.
        LSWeightUnit to = LSWeightUnit.KG;
        switch (unit) {
            case KG:
                to = LSWeightUnit.KG;
                break;
            case LB:
                to = LSWeightUnit.LB;
                break;
            case ST:
                to = LSWeightUnit.ST;
                break;
            case JIN:
                to = LSWeightUnit.JIN;
                break;
        }
        return to;
    }

    static LSWeightData toWeightData(WeightData2 from) {
        LSWeightData to = new LSWeightData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setUserNo(from.getUserNo());
        to.setWeight(from.getWeight());
        to.setBmi(from.getBmi());
        // The unit goes through toWeightUnit, so an unlisted protocol unit is reported as KG.
        to.setUnit(toWeightUnit(from.getUnit()));
        return to;
    }

    static LSBodyCompositionData toBodyCompositionData(BodyCompositionData from) {
        LSBodyCompositionData to = new LSBodyCompositionData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setUserNo(from.getUserNo());
        to.setWeight(from.getWeight());
        to.setBmi(from.getBmi());
        // Up to here the fields match toWeightData one for one; the block below adds the
        // body-composition values.
        to.setUnit(toWeightUnit(from.getUnit()));

        to.setBone(from.getBone());
        to.setMuscle(from.getMuscle());
        to.setPbf(from.getPbf());
        // The hasPbf flag is copied next to pbf, so the model keeps whether a body-fat value was
        // present.
        to.setHasPbf(from.isHasPbf());
        to.setImpedance(from.getImpedance());
        to.setWater(from.getWater());
        to.setWeightLevel(from.getWeightLevel());
        to.setBasalMetabolism(from.getBasalMetabolism());
        to.setMusclePercentage(from.getMusclePercentage());
        to.setSoftLeanMass(from.getSoftLeanMass());
        to.setFatFreeMass(from.getFatFreeMass());
        return to;
    }

    static LSBloodPressureData toBloodPressureData(BloodPressureData2 from) {
        LSBloodPressureData to = new LSBloodPressureData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setUserNo(from.getUserNo());
        // The blood pressure unit is copied as returned, unlike the weight converters that map
        // units through toWeightUnit.
        to.setUnit(from.getUnit());
        to.setSystolic(from.getSystolic());
        to.setDiastolic(from.getDiastolic());
        to.setMap(from.getMap());
        // Each presence flag is copied next to the value it qualifies, for example havePulseRate
        // next to pulseRate and haveUserNo next to userNo.
        to.setHavePulseRate(from.isHavePulseRate());
        to.setPulseRate(from.getPulseRate());
        to.setHaveUserNo(from.isHaveUserNo());
        to.setHaveMeasurementStatus(from.isHaveMeasurementStatus());
        to.setBodyMovement(from.isBodyMovement());
        to.setCuffFitDetectionStatus(from.isCuffFitDetectionStatus());
        to.setIrregularPulse(from.isIrregularPulse());
        to.setPulseRateRangeStatus(from.getPulseRateRangeStatus());
        to.setMeasurementPositionStatus(from.isMeasurementPositionStatus());
        return to;
    }

    static LSWeightUnitData toWeightUnitData(String address, WeightUnit from) {
        LSWeightUnitData to = new LSWeightUnitData();
        // Takes a bare address instead of a measurement record and resolves the id through the
        // String overload of toDeviceId.
        to.setDeviceId(toDeviceId(address));
        // Starts as null, unlike toWeightUnit, so an unlisted protocol unit leaves the model unit
        // null; for the four listed units the result is the same as toWeightUnit.
        LSWeightUnit unit = null;
        switch (from) {
            case KG:
                unit = LSWeightUnit.KG;
                break;
            case LB:
                unit = LSWeightUnit.LB;
                break;
            case ST:
                unit = LSWeightUnit.ST;
                break;
            case JIN:
                unit = LSWeightUnit.JIN;
                break;
        }
        to.setUnit(unit);
        return to;
    }

    /**
     * Called by CollectorCallbackAdapter after a successful battery read; the id comes from the
     * address stored in the battery record.
     */
    public static LSBatteryInfo toBatteryInfo(BatteryInfo from) {
        LSBatteryInfo to = new LSBatteryInfo();
        to.setDeviceId(toDeviceId(from.getDeviceAddress()));
        to.setBattery(from.getBattery());
        to.setCharging(from.isCharging());
        return to;
    }


    static LSSportFlag toSportFlag(PositioningMode from) {
        LSSportFlag to;
        // The default branch covers every positioning mode except AutoIdentify, GpsConnectSucceed
        // and GpsConnectFail, mapping it to Manual.
        switch (from) {
            case AutoIdentify:
                to = LSSportFlag.Auto;
                break;
            case GpsConnectSucceed:
                to = LSSportFlag.GPS_OK;
                break;
            case GpsConnectFail:
                to = LSSportFlag.GPS_None;
                break;
            default:
                to = LSSportFlag.Manual;
                break;
        }
        return to;
    }

    static LSSportMode toSportMode(SportModeInfo from) {
        // Starts as Unknown so the check below can tell whether the switch matched.
        LSSportMode to = LSSportMode.Unknown;
        switch (from) {
            case Running:
                to = LSSportMode.Running;
                break;
            case HealthWalk:
                to = LSSportMode.BriskWalk;
                break;
            case Swim:
                to = LSSportMode.Swim;
                break;
            default:
                // compatible for other sport mode.
                break;
        }
        // Anything the switch did not match is looked up by code. For example, a mode other than
        // Running, HealthWalk or Swim leaves Unknown here, and
        // LSSportMode.getSportMode(from.getCode()) chooses the result from its numeric code.
        if (to == LSSportMode.Unknown) {
            to = LSSportMode.getSportMode(from.getCode());
        }
        return to;
    }


    /**
     * The other two overloads end here. getId is called on whatever getDeviceByMac returns, so the
     * address must belong to a device held by DeviceRegistry.
     */
    static String toDeviceId(String macAddress) {
        LSDevice device = DeviceRegistry.getDeviceByMac(macAddress);
        return device.getId();
    }

    /**
     * Every measurement record passed here is a MeasureData, so one overload serves all record
     * types through their device address.
     */
    static String toDeviceId(MeasureData data) {
        return toDeviceId(data.getDeviceAddress());
    }

    /**
     * Used by the device and connection converters, which hold a BLE device instead of a
     * measurement record.
     */
    static String toDeviceIdOf(LSBDevice bdevice) {
        return toDeviceId(bdevice.getMacAddress());
    }

    // endregion

    // region sport

    public static LSCyclingData toCyclingData(CyclingData2 from) {
        LSCyclingData to = new LSCyclingData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setSportFlag(toSportFlag(from.getSportFlag()));
        to.setTotalTime(from.getTotalTime());
        to.setCalories(from.getCalories());
        to.setDistance(from.getDistance());
        to.setMaxSpeed(from.getMaxSpeed());
        to.setAvgSpeed(from.getAvgSpeed());
        to.setMaxHeartRate(from.getMaxHeartRate());
        to.setAvgHeartRate(from.getAvgHeartRate());
        to.setStartTime(from.getStartTime());
        to.setEndTime(from.getEndTime());
        // Same state copy as in toRunningData; getSportStates must be non-null for the for-each.
        List<LSSportData.SportState> states = new ArrayList<>();
        for (SportData.SportState fromState : from.getSportStates()) {
            states.add(new LSSportData.SportState(fromState.state, fromState.timestamp));
        }
        to.setRunningStates(states);
        // Unlike toRunningData, the cycling model also gets a sport mode, mapped from the record's
        // mode info through toSportMode.
        to.setSportMode(toSportMode(from.getSportModeInfo()));
        to.setSportFlag(toSportFlag(from.getSportFlag()));

        return to;
    }

    /**
     * Carries the same fields as toRunningData plus a sport mode from toSportMode, and stores the
     * copied states with setRunningStates.
     */
    public static LSCommonSportData toCommonSportData(CommonSportData from) {
        LSCommonSportData to = new LSCommonSportData();
        to.setDeviceId(toDeviceId(from));
        to.setMeasurementTime(from.getMeasurementTime());
        to.setGmtOffset(from.getGmtOffset());
        to.setSportFlag(toSportFlag(from.getSportFlag()));
        to.setTotalTime(from.getTotalTime());
        to.setSteps(from.getSteps());
        to.setCalories(from.getCalories());
        to.setDistance(from.getDistance());
        to.setMaxSpeed(from.getMaxSpeed());
        to.setAvgSpeed(from.getAvgSpeed());
        to.setMaxHeartRate(from.getMaxHeartRate());
        to.setAvgHeartRate(from.getAvgHeartRate());
        to.setMaxStepFreq(from.getMaxStepFreq());
        to.setAvgStepFreq(from.getAvgStepFreq());
        to.setStartTime(from.getStartTime());
        to.setEndTime(from.getEndTime());
        List<LSSportData.SportState> states = new ArrayList<>();
        for (SportData.SportState fromState : from.getSportStates()) {
            states.add(new LSSportData.SportState(fromState.state, fromState.timestamp));
        }
        to.setRunningStates(states);
        // Modes outside Running, HealthWalk and Swim reach the model through the code lookup in
        // toSportMode.
        to.setSportMode(toSportMode(from.getSportModeInfo()));
        to.setSportFlag(toSportFlag(from.getSportFlag()));

        return to;
    }


    // endregion

}
