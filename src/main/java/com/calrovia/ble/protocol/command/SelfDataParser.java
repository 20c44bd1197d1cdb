/*
 * Turns packets that the device sends, already decoded into lists of string-keyed maps, into typed
 * PacketData results, and supplies the one-byte codes for outgoing commands. parse checks the list
 * and sets the status, and dispatch then reads packageType and packageIndex from the first map and
 * hands the packet to one parser. Most parsers build one model object per map and store the whole
 * list as the packet's data. The 0xE2 sport report first unwraps each map's nested "data" map and
 * then picks a parser by the mode in the first map. Parsing device info also keeps the result in
 * the public deviceInfo field.
 */
package com.calrovia.ble.protocol.command;

import android.util.Log;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.CommonSportData;
import com.calrovia.ble.protocol.healthdata.CyclingData2;
import com.calrovia.ble.protocol.healthdata.HealthWalkData;
import com.calrovia.ble.protocol.healthdata.HeartRateData2;
import com.calrovia.ble.protocol.healthdata.HeartRateStatistic;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.healthdata.RunningData2;
import com.calrovia.ble.protocol.healthdata.SleepingData2;
import com.calrovia.ble.protocol.healthdata.SportCalorie;
import com.calrovia.ble.protocol.healthdata.SportData;
import com.calrovia.ble.protocol.healthdata.SportHeartRate2;
import com.calrovia.ble.protocol.healthdata.SportModeData;
import com.calrovia.ble.protocol.healthdata.SportSpeed;
import com.calrovia.ble.protocol.healthdata.SwimData;
import com.calrovia.ble.protocol.healthdata.WalkingData2;
import com.calrovia.ble.protocol.model.PositioningMode;
import com.calrovia.ble.protocol.model.SportModeInfo;
import com.calrovia.ble.protocol.model2.DeviceInfo2;
import com.calrovia.ble.protocol.packet.EmptyData;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.TextValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each (int), (Double) or (String) cast below unboxes or checks a map value. A missing numeric key
 * throws NullPointerException, and a value of another boxed type throws ClassCastException. A
 * missing string key just yields null.
 */
class SelfDataParser extends CommandEncoder {
    /**
     * Starts as null and is set only by parseDeviceInfo, so it holds the most recent 0x50 packet's
     * device info, each new one replacing the last.
     */
    public DeviceInfo2 deviceInfo;

    /**
     * Writes command type to code pairs into the caller's map, and put replaces any entry already
     * there for the same type. Several codes reuse numbers that dispatch reads as incoming package
     * types: 0x01, 0x50, 0x7B, 0xE1 and 0xE3.
     */
    @Override
    protected void fillCommandCodes(Map<CommandType, Integer> codes) {
        codes.put(CommandType.Login, 0x01);
        codes.put(CommandType.PairLogin, 0x04);
        codes.put(CommandType.RespondUserInfo, 0x50);
        codes.put(CommandType.DataRespond, 0x03);
        codes.put(CommandType.PushUserInfo, 0x68);
        codes.put(CommandType.AlarmClock, 0x69);
        codes.put(CommandType.SetRemind, 0x6A);
        codes.put(CommandType.Sedentary, 0x6E);
        codes.put(CommandType.AntiLost, 0x6F);
        codes.put(CommandType.HeartRateRange, 0x74);
        codes.put(CommandType.SportHeartRateRange, 0x71);
        codes.put(CommandType.HeartRateSwitch, 0x6D);
        codes.put(CommandType.StepEncourage, 0x70);
        codes.put(CommandType.Encourage, 0xA5);
        codes.put(CommandType.NightMode, 0x77);
        codes.put(CommandType.WearingStyle, 0x7A);
        codes.put(CommandType.ScreenDirection, 0x7D);
        codes.put(CommandType.ScreenContent, 0x7E);
        codes.put(CommandType.HeartRateDetectMode, 0x76);
        codes.put(CommandType.HeartRateAlert, 0xA8);
        codes.put(CommandType.PhoneFunctionDetect, 0xE1);
        codes.put(CommandType.UpdateGPSStatus, 0xA7);
        codes.put(CommandType.HourSystem, 0x79);
        codes.put(CommandType.DistanceUnit, 0x78);
        codes.put(CommandType.DialStyle, 0xA1);
        codes.put(CommandType.SportDetectSwitch, 0xA2);
        codes.put(CommandType.EventRemind, 0xA3);
        codes.put(CommandType.Weather, 0xA6);
        codes.put(CommandType.SendPairRandom, 0x7B);
        codes.put(CommandType.CheckPairResult, 0xE3);
        codes.put(CommandType.Language, 0xAA);
        codes.put(CommandType.PaceParam, 0xAB);
        codes.put(CommandType.SwimParam, 0xAC);
    }

    /**
     * A null or empty list returns at once with Error status and no data set. Otherwise the status
     * is set to Perfect before dispatch runs, so an exception thrown while parsing propagates to
     * the caller and no PacketData comes back.
     */
    @Override
    @SuppressWarnings("unchecked")
    public PacketData parse(List<Map<String, Object>> value) {
        PacketData packetData = new PacketData();
        if (value == null || value.isEmpty()) {
            packetData.setPacketStatus(PacketStatus.Error);
            return packetData;
        } else packetData.setPacketStatus(PacketStatus.Perfect);

        dispatch(packetData, value);
        return packetData;
    }

    /**
     * The header fields come from the first map only, so every map in the list is taken to share
     * one package type. The single-record packets (0x01, 0x50, 0x7B) read only that first map, and
     * the list packets read every map. For example, packageType 0x57 follows the same path as 0x51
     * and yields a list of WalkingData2.
     */
    private void dispatch(PacketData packetData, List<Map<String, Object>> value) {
        Map<String, Object> data = value.get(0);
        int type = (int) data.get("packageType");
        packetData.setPackageIndex((int) data.get("packageIndex"));
        packetData.setPackageType(type);

        // Logs the whole raw list at error level on every parsed packet.
        Log.e("LS-BLE", "parse self data >> " + value.toString());
        switch (type) {
            case 0x01:// md5
                parseMd5(packetData, data);
                break;
            case 0x50:// device info
                parseDeviceInfo(packetData, data);
                break;
            case 0x51:// step
            case 0x57:// step
                parseStepList(packetData, value);
                break;
            case 0x52:// rest
                parseRestList(packetData, value);
                break;
            case 0x53:// heart rate
                parseHeartRateList(packetData, value);
                break;
            case 0x72:// running
                parseRunningList(packetData, value);
                break;
            case 0x73:// sport heart rate
            case 0xE5:// sport heart rate
                parseModeRates(packetData, value);
                break;
            case 0x75:// heart rate zones
                parseHeartRateZones(packetData, value);
                break;
            case 0x7B:// pairing random number
                parsePairNum(packetData, data);
                break;
            case 0x7F:// sport calorie
            case 0xE6:// sport calorie
                parseCalorieList(packetData, value);
                break;
            case 0xE1:// sport events
                parseEventList(packetData, value);
                break;
            case 0xE2:// sport report by mode
                parseSportMode(packetData, value);
                break;
            case 0xE3:// pair result
                // A pair result carries no fields, so EmptyData is stored and the packet's data is
                // not left empty.
                packetData.setData(new EmptyData());
                break;
            case 0xE4:// speed config
                parseSpeedConfigList(packetData, value);
                break;
            default:
                // parse does not catch this, so an unlisted package type ends the call with this
                // exception instead of an Error status.
                throw new IllegalArgumentException("unknown command: " + type);
        }
    }

    /**
     * parse md5 login from device
     */
    private void parseMd5(PacketData packetData, Map<String, Object> value) {
        // The md5 string is stored as it is. A missing key gives a null md5 rather than an
        // exception.
        LoginInfo info = new LoginInfo();
        info.setMd5((String) value.get("md5"));
        packetData.setData(info);
    }

    /**
     * parse device info
     */
    private void parseDeviceInfo(PacketData packetData, Map<String, Object> value) {
        // Missing string fields become null, but each missing numeric field throws. Only an
        // isOpenHR value of exactly 1 turns heart rate on, so 0, 2 or any other number gives
        // false.
        DeviceInfo2 d = new DeviceInfo2();
        d.setMac((String) value.get("mac"));
        d.setModel((String) value.get("model"));
        d.setSoftVer((String) value.get("softVer"));
        d.setHardVer((String) value.get("hardVer"));
        d.setOpenHR((int) value.get("isOpenHR") == 1);
        d.setHrStartHour((int) value.get("hrStartHour"));
        d.setHrStartMin((int) value.get("hrStartMin"));
        d.setHrEndHour((int) value.get("hrEndHour"));
        d.setHrEndMin((int) value.get("hrEndMin"));
        d.setGmtOffset((int) value.get("gmtOffset"));
        packetData.setData(d);

        // Kept on the parser as well as in the packet, so later code can read the last device info
        // without holding the packet.
        deviceInfo = d;
    }

    /**
     * parse step list
     */
    private void parseStepList(PacketData packetData, List<Map<String, Object>> value) {
        // Builds one WalkingData2 per map, in list order. The decimal fields must arrive as Double
        // and are narrowed to float.
        List<WalkingData2> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            WalkingData2 d = new WalkingData2();
            d.setStep((int) v.get("step"));
            d.setMeasurementTime((int) v.get("time"));
            // An Integer stored under this key would fail the Double cast with ClassCastException,
            // even for a whole number.
            d.setExerciseAmount(((Double) v.get("exerciseAmount")).floatValue());
            d.setCalories(((Double) v.get("calories")).floatValue());
            d.setExerciseTime((int) v.get("exerciseTime"));
            d.setDistance((int) v.get("distance"));
            d.setBatteryLevel((Integer) v.get("batteryLevel"));
            d.setExerciseIntensity((int) v.get("exerciseIntensity"));
            d.setBatteryVoltage(((Double) v.get("batteryVoltage")).floatValue());
            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse body rest list
     */
    private void parseRestList(PacketData packetData, List<Map<String, Object>> value) {
        // The status list is handed over by reference through an unchecked cast. Because of
        // generic erasure, its elements are not checked as Integer until someone reads them.
        List<SleepingData2> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            SleepingData2 d = new SleepingData2();
            d.setMeasurementTime((int) v.get("time"));
            d.setTimeOffset((int) v.get("timeOffset"));
            d.setRestCount((int) v.get("restCount"));
            d.setStatusList((List<Integer>) v.get("status"));
            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse heart rate list
     */
    private void parseHeartRateList(PacketData packetData, List<Map<String, Object>> value) {
        // Same shape as the rest list, but the per-sample values come from "rates".
        List<HeartRateData2> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            HeartRateData2 d = new HeartRateData2();
            d.setMeasurementTime((int) v.get("time"));
            d.setTimeOffset((int) v.get("timeOffset"));
            d.setRestCount((int) v.get("restCount"));
            d.setHeartRates((List<Integer>) v.get("rates"));
            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse sport heart rate list
     */
    private void parseModeRates(PacketData packetData, List<Map<String, Object>> value) {
        // Used for both 0x73 and 0xE5.
        List<SportHeartRate2> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            SportHeartRate2 d = new SportHeartRate2();
            d.setMeasurementTime((int) v.get("time"));
            d.setTimeOffset((int) v.get("timeOffset"));
            d.setRestCount((int) v.get("restCount"));
            d.setHeartRates((List<Integer>) v.get("rates"));
            // Here mode and subMode are optional, and an absent key leaves the object's own
            // default. A present mode goes through toSportType, so 0x03 becomes Cycling and 0x07
            // becomes Unknown.
            if (v.containsKey("mode")) d.setSportMode(toSportType((int) v.get("mode")));
            if (v.containsKey("subMode")) d.setSubMode(toSubMode((int) v.get("subMode")));
            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse sport calorie list
     */
    private void parseCalorieList(PacketData packetData, List<Map<String, Object>> value) {
        List<SportCalorie> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            SportCalorie d = new SportCalorie();
            d.setMeasurementTime((int) v.get("time"));
            d.setTimeOffset((int) v.get("timeOffset"));
            d.setRestCount((int) v.get("restCount"));
            d.setCalories(toDoubles((List<Integer>) v.get("calories")));
            if (v.containsKey("mode")) d.setSportMode(toSportType((int) v.get("mode")));
            if (v.containsKey("subMode")) d.setSubMode(toSubMode((int) v.get("subMode")));
            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse sport data by mode
     */
    private void parseSportMode(PacketData packetData, List<Map<String, Object>> value) {
        // The mode is read from the first map only, and every record in the packet is parsed under
        // it.
        int mode = (int) value.get(0).get("mode");
        // extract child parameters
        List<Map<String, Object>> data = new ArrayList<>();
        // Each outer map is replaced by its nested "data" map, so the parsers below see the inner
        // fields. If a map has no "data", a null is added and the chosen parser throws when it
        // reads from it.
        for (Map<String, Object> v : value) data.add((Map<String, Object>) v.get("data"));
        // A mode that matches neither this switch nor the range check below leaves the packet's
        // data unset, while its status stays Perfect.
        switch (mode) {
            case 0x01:// running
                parseRunningList(packetData, data);
                break;
            case 0x02:// walking
                parseHealthWalkList(packetData, data);
                break;
            case 0x03:// cycling
                parseCyclingList(packetData, data);
                break;
            case 0x04:// swimming
                parseSwimList(packetData, data);
                break;
            case 0x05:// fitness
                parseSportByType(packetData, data, mode);
                break;
            case 0x06:// running with distance and speed
                parseRunningSpeedList(packetData, data);
                break;
        }

        // This check runs after the switch and does not depend on it. If a mode matches both, the
        // second parser's setData replaces the list from the first.
        if (mode >= SportModeInfo.Basketball.getValue() && mode <= SportModeInfo.Gaming.getValue())
            parseSportByType(packetData, data, mode);
    }

    /**
     * parse running data
     */
    private void parseRunningList(PacketData packetData, List<Map<String, Object>> value) {
        // Reached both for top-level 0x72 packets and for unwrapped 0xE2 maps of mode 0x01. Unlike
        // parseModeRates, subMode is required here.
        List<RunningData2> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            RunningData2 d = new RunningData2();
            d.setSportModeInfo(SportModeInfo.Running);
            d.setSportFlag(toSubMode((int) v.get("subMode")));
            d.setTotalTime((int) v.get("time"));
            d.setCalories(((Double) v.get("calories")).floatValue());
            d.setSteps((int) v.get("step"));
            d.setMaxHeartRate((int) v.get("maxHR"));
            d.setAvgHeartRate((int) v.get("avgHR"));
            d.setMaxStepFreq((int) v.get("maxStepFreq"));
            d.setAvgStepFreq((int) v.get("avgStepFreq"));

            // parse sport states
            List<Map<String, Object>> states = (List<Map<String, Object>>) v.get("data");
            List<SportData.SportState> dataStates = new ArrayList<>();
            for (Map<String, Object> s : states) {
                int state = (int) s.get("state");
                // The value is unboxed as Integer and then widened, so 3600 becomes 3600L. A Long
                // stored under "time" would throw ClassCastException.
                long time = (long) (int) s.get("time");
                dataStates.add(new SportData.SportState(state, time));
            }
            // Start and measurement time come from the first state and end time from the last, in
            // the order delivered, with no sorting. States at 100, 400 and 900 give start 100 and
            // end 900. An empty state list throws IndexOutOfBoundsException.
            d.setStartTime(dataStates.get(0).timestamp);
            d.setMeasurementTime(dataStates.get(0).timestamp);
            d.setEndTime(dataStates.get(dataStates.size() - 1).timestamp);
            d.setSportStates(dataStates);

            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse speed data
     */
    private void parseRunningSpeedList(PacketData packetData, List<Map<String, Object>> value) {
        // Follows the same steps as parseRunningList and also reads distance and max and average
        // speed. The sport info is still set to Running, so these records share that label with
        // mode 0x01 records.
        List<RunningData2> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            RunningData2 d = new RunningData2();
            d.setSportModeInfo(SportModeInfo.Running);
            d.setSportFlag(toSubMode((int) v.get("subMode")));
            d.setTotalTime((int) v.get("time"));
            d.setCalories(((Double) v.get("calories")).floatValue());
            d.setSteps((int) v.get("step"));
            d.setMaxHeartRate((int) v.get("maxHR"));
            d.setAvgHeartRate((int) v.get("avgHR"));
            d.setMaxStepFreq((int) v.get("maxStepFreq"));
            d.setAvgStepFreq((int) v.get("avgStepFreq"));

            // parse sport states
            List<Map<String, Object>> states = (List<Map<String, Object>>) v.get("data");
            List<SportData.SportState> dataStates = new ArrayList<>();
            for (Map<String, Object> s : states) {
                int state = (int) s.get("state");
                long time = (long) (int) s.get("time");
                dataStates.add(new SportData.SportState(state, time));
            }
            d.setStartTime(dataStates.get(0).timestamp);
            d.setMeasurementTime(dataStates.get(0).timestamp);
            d.setEndTime(dataStates.get(dataStates.size() - 1).timestamp);
            d.setSportStates(dataStates);

            d.setDistance((int) v.get("distance"));
            d.setMaxSpeed(((Double) v.get("maxSpeed")).floatValue());
            d.setAvgSpeed(((Double) v.get("avgSpeed")).floatValue());

            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse walking data
     */
    private void parseHealthWalkList(PacketData packetData, List<Map<String, Object>> value) {
        // The walking record reads distance and speeds before its state list. Its start,
        // measurement and end times come from the first and last states, as in running.
        List<HealthWalkData> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            HealthWalkData d = new HealthWalkData();
            d.setSportModeInfo(SportModeInfo.HealthWalk);
            d.setSportFlag(toSubMode((int) v.get("subMode")));
            d.setTotalTime((int) v.get("time"));
            d.setCalories(((Double) v.get("calories")).floatValue());
            d.setSteps((int) v.get("step"));
            d.setMaxHeartRate((int) v.get("maxHR"));
            d.setAvgHeartRate((int) v.get("avgHR"));
            d.setDistance((int) v.get("distance"));
            d.setMaxSpeed(((Double) v.get("maxSpeed")).floatValue());
            d.setAvgSpeed(((Double) v.get("avgSpeed")).floatValue());
            d.setMaxStepFreq((int) v.get("maxStepFreq"));
            d.setAvgStepFreq((int) v.get("avgStepFreq"));

            // parse sport states
            List<Map<String, Object>> states = (List<Map<String, Object>>) v.get("data");
            List<SportData.SportState> dataStates = new ArrayList<>();
            for (Map<String, Object> s : states) {
                int state = (int) s.get("state");
                long time = (long) (int) s.get("time");
                dataStates.add(new SportData.SportState(state, time));
            }
            d.setStartTime(dataStates.get(0).timestamp);
            d.setMeasurementTime(dataStates.get(0).timestamp);
            d.setEndTime(dataStates.get(dataStates.size() - 1).timestamp);
            d.setSportStates(dataStates);

            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse swim data
     */
    private void parseSwimList(PacketData packetData, List<Map<String, Object>> value) {
        // Swim maps use their own keys ("duration", "startUTC", "endUTC", "laps") and have no
        // state list. The measurement time copies the start time, so startUTC 1000 with endUTC
        // 2800 is filed at 1000.
        List<SwimData> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            SwimData d = new SwimData();
            d.setSportMode(SportModeInfo.Swim);
            d.setSubMode(toSubMode((int) v.get("subMode")));
            d.setTotalTime((int) v.get("duration"));
            d.setCalories(((Double) v.get("calories")).floatValue());
            d.setStartTime((long) (int) v.get("startUTC"));
            d.setEndTime((long) (int) v.get("endUTC"));
            d.setLaps((int) v.get("laps"));
            d.setMeasurementTime(d.getStartTime());

            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse heart rate zone data
     */
    private void parseHeartRateZones(PacketData packetData, List<Map<String, Object>> value) {
        // Each record holds one time and three durations read from hr1time, hr2time and hr3time.
        // Only the time is widened to long.
        List<HeartRateStatistic> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            HeartRateStatistic d = new HeartRateStatistic();
            d.setMeasurementTime((long) (int) v.get("time"));
            d.setDuration1((int) v.get("hr1time"));
            d.setDuration2((int) v.get("hr2time"));
            d.setDuration3((int) v.get("hr3time"));

            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse speed config data
     */
    private void parseSpeedConfigList(PacketData packetData, List<Map<String, Object>> value) {
        // Unlike parseModeRates, mode and subMode are both required here, and a missing key
        // throws.
        List<SportSpeed> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            SportSpeed d = new SportSpeed();
            d.setMeasurementTime((int) v.get("time"));
            d.setTimeOffset((int) v.get("timeOffset"));
            d.setRestCount((int) v.get("restCount"));
            d.setSpeeds((List<Integer>) v.get("speedCfgs"));
            d.setSportMode(toSportType((int) v.get("mode")));
            d.setSubMode(toSubMode((int) v.get("subMode")));
            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse event data
     */
    private void parseEventList(PacketData packetData, List<Map<String, Object>> value) {
        // The sport mode is stored as the raw integer and is not mapped through toSportType.
        List<SportModeData> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            SportModeData d = new SportModeData();
            d.setRequestType((int) v.get("type"));
            d.setSportStatus((int) v.get("state"));
            d.setSportMode((int) v.get("sportMode"));
            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse random number & device pair data
     */
    private void parsePairNum(PacketData packetData, Map<String, Object> value) {
        // Only the first map is read. Its pairNum string is wrapped in TextValue, and a missing
        // key wraps null.
        packetData.setData(new TextValue((String) value.get("pairNum")));
    }

    /**
     * Maps only codes 1 to 5, and every other value becomes Unknown. For example, 0x06 gives
     * Unknown even though parseSportMode treats mode 6 as running with speed.
     */
    private SportModeInfo toSportType(int mode) {
        SportModeInfo type;
        switch (mode) {
            case 0x01:
                type = SportModeInfo.Running;
                break;
            case 0x02:
                type = SportModeInfo.HealthWalk;
                break;
            case 0x03:
                type = SportModeInfo.Cycling;
                break;
            case 0x04:
                type = SportModeInfo.Swim;
                break;
            case 0x05:
                type = SportModeInfo.BodyBuilding;
                break;
            default:
                type = SportModeInfo.Unknown;
                break;
        }
        return type;
    }

    /**
     * The default label shares a branch with case 0, so any value outside 0 to 3, such as 7 or -1,
     * gives Manual instead of throwing.
     */
    private PositioningMode toSubMode(int subMode) {
        PositioningMode mode;
        switch (subMode) {
            default:
            case 0:
                mode = PositioningMode.Manual;
                break;
            case 1:
                mode = PositioningMode.AutoIdentify;
                break;
            case 2:
                mode = PositioningMode.GpsConnectSucceed;
                break;
            case 3:
                mode = PositioningMode.GpsConnectFail;
                break;
        }
        return mode;
    }

    /**
     * parse cycling data
     */
    private void parseCyclingList(PacketData packetData, List<Map<String, Object>> value) {
        // Cycling records read no steps or step frequencies, but they do take distance and speeds
        // after the state list.
        List<CyclingData2> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            CyclingData2 d = new CyclingData2();
            d.setSportModeInfo(SportModeInfo.Cycling);
            d.setSportFlag(toSubMode((int) v.get("subMode")));
            d.setTotalTime((int) v.get("time"));
            d.setCalories(((Double) v.get("calories")).floatValue());
            d.setMaxHeartRate((int) v.get("maxHR"));
            d.setAvgHeartRate((int) v.get("avgHR"));

            // parse sport states
            List<Map<String, Object>> states = (List<Map<String, Object>>) v.get("data");
            List<SportData.SportState> dataStates = new ArrayList<>();
            for (Map<String, Object> s : states) {
                int state = (int) s.get("state");
                long time = (long) (int) s.get("time");
                dataStates.add(new SportData.SportState(state, time));
            }
            d.setStartTime(dataStates.get(0).timestamp);
            d.setMeasurementTime(dataStates.get(0).timestamp);
            d.setEndTime(dataStates.get(dataStates.size() - 1).timestamp);
            d.setSportStates(dataStates);

            d.setDistance((int) v.get("distance"));
            d.setMaxSpeed(((Double) v.get("maxSpeed")).floatValue());
            d.setAvgSpeed(((Double) v.get("avgSpeed")).floatValue());

            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * parse sport data of the given sport type
     */
    private void parseSportByType(PacketData packetData, List<Map<String, Object>> value, int mode) {
        // Used for mode 0x05 and for modes in the range checked in parseSportByMode. It requires
        // step, step frequency, distance and speed keys, and any missing one throws.
        List<CommonSportData> list = new ArrayList<>();
        for (Map<String, Object> v : value) {
            CommonSportData d = new CommonSportData();
            // The raw mode number is passed to fromValue instead of toSportType, so modes above 5
            // can keep their own SportModeInfo.
            d.setSportModeInfo(SportModeInfo.fromValue(mode));
            d.setSportFlag(toSubMode((int) v.get("subMode")));
            d.setTotalTime((int) v.get("time"));
            d.setCalories(((Double) v.get("calories")).floatValue());
            d.setSteps((int) v.get("step"));
            d.setMaxHeartRate((int) v.get("maxHR"));
            d.setAvgHeartRate((int) v.get("avgHR"));
            d.setMaxStepFreq((int) v.get("maxStepFreq"));
            d.setAvgStepFreq((int) v.get("avgStepFreq"));

            // parse sport states
            List<Map<String, Object>> states = (List<Map<String, Object>>) v.get("data");
            List<SportData.SportState> dataStates = new ArrayList<>();
            for (Map<String, Object> s : states) {
                int state = (int) s.get("state");
                long time = (long) (int) s.get("time");
                dataStates.add(new SportData.SportState(state, time));
            }
            d.setStartTime(dataStates.get(0).timestamp);
            d.setMeasurementTime(dataStates.get(0).timestamp);
            d.setEndTime(dataStates.get(dataStates.size() - 1).timestamp);
            d.setSportStates(dataStates);

            d.setDistance((int) v.get("distance"));
            d.setMaxSpeed(((Double) v.get("maxSpeed")).floatValue());
            d.setAvgSpeed(((Double) v.get("avgSpeed")).floatValue());

            list.add(d);
        }
        packetData.setData(list);
    }

    /**
     * Returns a new list with the same size and order. An empty input gives an empty list, and a
     * null element throws NullPointerException at doubleValue.
     */
    private static List<Double> toDoubles(List<Integer> values) {
        List<Double> list = new ArrayList<>();
        for (Integer value : values) {
            list.add(value.doubleValue());
        }
        return list;
    }
}
