/*
 * Converts raw device readings from the LS model types into the app's receive beans, filling in
 * the owning app user and, for sport records, the device model from DeviceDbHelper. Most
 * converters copy fields one to one and call getUserIdByDevice, which yields 0 when no user is
 * bound to the device. Weight and body-composition readings instead go through resolveUser. It
 * matches a user by weight, recomputes BMI, writes the new weight back to that user's stored
 * records and can derive body composition from impedance. Sport converters take their start and
 * end times from the first and last sport state.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.device.constant.LSConnectionState;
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
import com.calrovia.component.device.model.data.LSSwimmingData;
import com.calrovia.component.device.model.data.LSWalkingData;
import com.calrovia.component.device.model.data.LSWeightData;
import com.calrovia.component.devicemanager.bean.datareceive.BadmintonData;
import com.calrovia.component.devicemanager.bean.datareceive.BasketballData;
import com.calrovia.component.devicemanager.bean.datareceive.BloodPressureData;
import com.calrovia.component.devicemanager.bean.datareceive.BodyBuildingData;
import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;
import com.calrovia.component.devicemanager.bean.datareceive.FootballData;
import com.calrovia.component.devicemanager.bean.datareceive.GamingData;
import com.calrovia.component.devicemanager.bean.datareceive.HRSectionStatisticData;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.PingPongData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;
import com.calrovia.component.devicemanager.bean.datareceive.VolleyballData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.bean.datareceive.YogaData;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.util.DeviceDateUtils;
import com.calrovia.component.devicemanager.util.HexUtils;
import com.calrovia.component.devicemanager.util.body.BodyCompositionCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换类
 */
public class DataConverter {


    /**
     * Copies the walking reading field by field. The user id comes from the device binding and is
     * 0 if the device has none.
     */
    static WalkingData convertWalking(LSWalkingData data) {
        WalkingData wdata = new WalkingData();
        wdata.setDeviceId(data.getDeviceId());
        wdata.setUserId(getUserIdByDevice(data.getDeviceId()));
        wdata.setStep(data.getStep());
        wdata.setCalories(data.getCalories());
        wdata.setDistance(data.getDistance());
        wdata.setMeasurementTime(data.getMeasurementTime());
        return wdata;
    }

    /**
     * Carries the heart-rate list and its time offset over unchanged. The user id is looked up
     * from the device binding.
     */
    public static HeartRateData convertHeartRate(LSHeartRateData data) {
        HeartRateData hrdata = new HeartRateData();
        hrdata.setDeviceId(data.getDeviceId());
        hrdata.setUserId(getUserIdByDevice(data.getDeviceId()));
        hrdata.setMeasurementTime(data.getMeasurementTime());
        hrdata.setTimeOffset(data.getTimeOffset());
        hrdata.setHeartRates(data.getHeartRates());

        return hrdata;

    }

    /**
     * Decodes the hex status string with HexUtils into a list of integers and stores both the list
     * and its size, so restCount always equals the number of decoded status entries.
     */
    public static SleepingData convertSleep(LSSleepData data) {
        SleepingData sData = new SleepingData();
        sData.setDeviceId(data.getDeviceId());
        sData.setUserId(getUserIdByDevice(data.getDeviceId()));
        sData.setMeasurementTime(data.getMeasurementTime());
        sData.setTimeOffset(data.getTimeOffset());
        List<Integer> list = HexUtils.hexStringToBytes(data.getHexString());
        sData.setRestCount(list.size());
        sData.setStatusList(list);
        return sData;
    }

    /**
     * Expects a non-empty state list. The first state's timestamp serves as both measurement and
     * start time and the last one's as end time, so a single state gives equal start and end. The
     * device must also be known to DeviceDbHelper, because getModel is called directly on the
     * lookup result. The type is the numeric code of the sport flag.
     */
    public static HealthWalkingData convertHealthWalking(LSBriskWalkingData data) {
        HealthWalkingData hData = new HealthWalkingData();
        List<LSSportData.SportState> states = data.getStateList();

        hData.setDeviceId(data.getDeviceId());
        hData.setDeviceMode(DeviceDbHelper.getDevice(data.getDeviceId()).getModel());
        hData.setUserId(getUserIdByDevice(data.getDeviceId()));
        hData.setMeasurementTime(states.get(0).timestamp);
        hData.setTotalTime(data.getTotalTime());
        hData.setTotalSteps(data.getSteps());
        hData.setTotalCalories(data.getCalories());
        hData.setMaxHeartRate(data.getMaxHeartRate());
        hData.setAvgHeartRate(data.getAvgHeartRate());
        hData.setMaxSpeed(data.getMaxSpeed());
        hData.setAvgSpeed(data.getAvgSpeed());
        hData.setDistance(data.getDistance());
        hData.setStartTime(states.get(0).timestamp);
        hData.setEndTime(states.get(states.size() - 1).timestamp);
        hData.setType(data.getSportFlag().code);
        hData.setMaxStepFreq(data.getMaxStepFreq());
        hData.setAvgStepFreq(data.getAvgStepFreq());
        return hData;

    }

    /**
     * Same shape as convertHealthWalking, but it reads the running states. The first and last
     * state bound the session, and the device record supplies the model.
     */
    public static RunningData convertRunning(LSRunningData data) {
        RunningData rData = new RunningData();
        List<LSSportData.SportState> states = data.getRunningStates();
        rData.setDeviceId(data.getDeviceId());
        rData.setDeviceMode(DeviceDbHelper.getDevice(data.getDeviceId()).getModel());
        rData.setUserId(getUserIdByDevice(data.getDeviceId()));
        rData.setMeasurementTime(states.get(0).timestamp);
        rData.setTotalTime(data.getTotalTime());
        rData.setTotalStep(data.getSteps());
        rData.setTotalCalories(data.getCalories());
        rData.setAvgHeartRate(data.getAvgHeartRate());
        rData.setAvgStepFreq(data.getAvgStepFreq());
        rData.setMaxHeartRate(data.getMaxHeartRate());
        rData.setMaxStepFreq(data.getMaxStepFreq());
        rData.setStartTime(states.get(0).timestamp);
        rData.setEndTime(states.get(states.size() - 1).timestamp);
        rData.setType(data.getSportFlag().code);
        rData.setMaxSpeed(data.getMaxSpeed());
        rData.setAvgSpeed(data.getAvgSpeed());
        rData.setDistance(data.getDistance());
        return rData;
    }

    /**
     * Unlike the state-based sport converters, the times come straight from the reading, and the
     * start time doubles as the measurement time.
     */
    public static SwimmingData convertSwimming(LSSwimmingData data) {
        SwimmingData sData = new SwimmingData();
        sData.setDeviceId(data.getDeviceId());
        sData.setDeviceMode(DeviceDbHelper.getDevice(data.getDeviceId()).getModel());
        sData.setUserId(getUserIdByDevice(data.getDeviceId()));
        sData.setMeasurementTime(data.getStartTime());
        sData.setStartTime(data.getStartTime());
        sData.setEndTime(data.getEndTime());
        sData.setType(data.getSportFlag().code);
        sData.setLaps(data.getLaps());
        sData.setTotalCalories(data.getCalories());
        sData.setTotalTime(data.getTotalTime());
        return sData;

    }

    /**
     * Mirrors convertHeartRate for heart rates recorded during a sport session.
     */
    public static SportHeartRateData convertSportHeartRate(LSSportHeartRateData data) {
        SportHeartRateData hData = new SportHeartRateData();
        hData.setDeviceId(data.getDeviceId());
        hData.setUserId(getUserIdByDevice(data.getDeviceId()));
        hData.setMeasurementTime(data.getMeasurementTime());
        hData.setTimeOffset(data.getTimeOffset());
        hData.setHeartRates(data.getHeartRates());
        return hData;
    }

    public static RunningCalorieData convertRunningCalorie(LSSportCalorieData data) {
        RunningCalorieData cdata = new RunningCalorieData();
        cdata.setDeviceId(data.getDeviceId());
        cdata.setUserId(getUserIdByDevice(data.getDeviceId()));
        cdata.setMeasurementTime(data.getMeasurementTime());
        cdata.setUtcoffset(data.getTimeOffset());
        // Each calorie value is narrowed from double to float by toFloatList, keeping the original
        // order.
        cdata.setCalorieList(toFloatList(data.getCalories()));
        return cdata;
    }

    /**
     * Maps the two raw codes with fallbacks. Status 1 gives END and every other status gives
     * START. Mode 2 gives HEALTH_WALKING and every other mode gives RUNNABLE. For example, status
     * 1 with mode 3 yields an END event of type RUNNABLE.
     */
    public static TrackMode convertTrackMode(LSSportModeStateData data) {
        String deviceId = data.getDeviceId();
        int state = data.getSportStatus();
        TrackMode.TrackState ts = TrackMode.TrackState.START;
        switch (state) {
            case 0:
                ts = TrackMode.TrackState.START;
                break;
            case 1:
                ts = TrackMode.TrackState.END;
                break;
        }
        int mode = data.getSportMode();
        TrackMode.TrackType type = TrackMode.TrackType.RUNNABLE;
        switch (mode) {
            case 1:
                type = TrackMode.TrackType.RUNNABLE;
                break;
            case 2:
                type = TrackMode.TrackType.HEALTH_WALKING;
                break;
        }

        return new TrackMode(deviceId, type, ts);
    }


    /**
     * Copies the scale's BMI and user number. resolveUser then attaches the matching user and
     * replaces the BMI when exactly one user fits the weight.
     */
    public static WeightData convertWeight(LSWeightData data) {
        WeightData wdata = new WeightData();
        wdata.setDeviceId(data.getDeviceId());
        wdata.setMeasurementTime(data.getMeasurementTime());
        wdata.setBmi(data.getBmi());
        wdata.setUserNo(data.getUserNo());
        wdata.setWeight(data.getWeight());
        resolveUser(wdata);
        return wdata;
    }

    /**
     * Marks the record as having body-fat values and stores the scale impedance as resistance50K.
     * Because bone is copied here, resolveUser derives composition only when the scale reported
     * bone as 0.
     */
    public static WeightData convertBodyComposition(LSBodyCompositionData data) {
        WeightData wdata = new WeightData();
        wdata.setDeviceId(data.getDeviceId());
        wdata.setMeasurementTime(data.getMeasurementTime());
        // The scale's BMI is kept; resolveUser overwrites it with a
        // computed BMI when exactly one user matches.
        wdata.setBmi(data.getBmi());
        wdata.setBone(data.getBone());
        wdata.setHasPbf(true);
        wdata.setMuscle(data.getMuscle());
        wdata.setPbf(data.getPbf());
        wdata.setResistance50K(data.getImpedance());
        wdata.setUserNo(data.getUserNo());
        wdata.setWater(data.getWater());
        wdata.setWeight(data.getWeight());
        resolveUser(wdata);
        return wdata;
    }

    /**
     * Maps the numeric codes to enums: unit 0 is MmHg and 1 is KPa, and pulse range 0 is
     * WithinRange, 1 is Morethan and 2 is Below. Any other code skips the setter and leaves that
     * field at whatever BloodPressureData starts with. The flag fields are copied as they are. No
     * user lookup is done here; only the user number is kept.
     */
    public static BloodPressureData convertBloodPressure(LSBloodPressureData data) {
        BloodPressureData bpData = new BloodPressureData();
        bpData.setDeviceId(data.getDeviceId());
        bpData.setUserNo(data.getUserNo());
        switch (data.getUnit()) {
            case 0:
                bpData.setUnit(BloodPressureData.BloodPressureUnit.MmHg);
                break;
            case 1:
                bpData.setUnit(BloodPressureData.BloodPressureUnit.KPa);
                break;
        }
        bpData.setMeasurementTime(data.getMeasurementTime());
        bpData.setSystolic(data.getSystolic());
        bpData.setDiastolic(data.getDiastolic());
        bpData.setMap(data.getMap());
        bpData.setHavePulseRate(data.isHavePulseRate());
        bpData.setPulseRate(data.getPulseRate());
        bpData.setHaveUserNo(data.isHaveUserNo());
        bpData.setHaveMeasurementStatus(data.isHaveMeasurementStatus());
        bpData.setBodyMovement(data.isBodyMovement());
        bpData.setCuffFitDetectionStatus(data.isCuffFitDetectionStatus());
        bpData.setIrregularPulse(data.isIrregularPulse());
        switch (data.getPulseRateRangeStatus()) {
            case 0:
                bpData.setPulseRateRangeStatus(BloodPressureData.PulseRateRangeStatus.WithinRange);
                break;
            case 1:
                bpData.setPulseRateRangeStatus(BloodPressureData.PulseRateRangeStatus.Morethan);
                break;
            case 2:
                bpData.setPulseRateRangeStatus(BloodPressureData.PulseRateRangeStatus.Below);
                break;
        }
        bpData.setMeasurementPositionStatus(data.isMeasurementPositionStatus());
        return bpData;
    }

    /**
     * Starts from DISCONNECTED, so DISCONNECT and any state not listed map to it. CONNECTED
     * becomes CONNECTED_SUCCESS.
     */
    public static DeviceConnectState convertConnectionState(LSConnectionState connectionState) {
        DeviceConnectState dcs = DeviceConnectState.DISCONNECTED;
        switch (connectionState) {
            case CONNECTING:
                dcs = DeviceConnectState.CONNECTING;
                break;
            case CONNECTED:
                dcs = DeviceConnectState.CONNECTED_SUCCESS;
                break;
            case DISCONNECT:
                dcs = DeviceConnectState.DISCONNECTED;
                break;
        }
        return dcs;
    }

    /**
     * Copies the three heart-rate section durations into the numbered section-time fields in the
     * same order, with the user taken from the device binding.
     */
    public static HRSectionStatisticData convertHeartRateSection(LSHeartRateSectionData data) {
        HRSectionStatisticData hData = new HRSectionStatisticData();
        hData.setDeviceId(data.getDeviceId());
        hData.setUserId(getUserIdByDevice(data.getDeviceId()));
        hData.setMeasurementTime(data.getMeasurementTime());
        hData.setHrSectionTime1(data.getDuration1());
        hData.setHrSectionTime2(data.getDuration2());
        hData.setHrSectionTime3(data.getDuration3());

        return hData;
    }

    /**
     * 根据DeviceId获取userId
     */
    private static long getUserIdByDevice(String deviceId) {
        // A missing binding yields 0, which the converters store as the user id, so 0 stands for
        // no bound user.
        DeviceUser deviceUser = DeviceDbHelper.getDeviceUser(deviceId);
        if (deviceUser != null) {
            return deviceUser.getUserId();
        }

        return 0;

    }


    /**
     * Unboxes each value and narrows it to float, keeping the order. The list and its elements
     * must be non-null, and values lose precision; for example, 0.1 becomes the nearest float.
     */
    private static List<Float> toFloatList(List<Double> list) {
        List<Float> data = new ArrayList<Float>();
        for (double d : list) {
            data.add((float) d);
        }
        return data;
    }


    /**
     * Attributes a weight reading only when DeviceDbHelper returns exactly one user of this device
     * for the weight. A null, empty or multi-user result sets user id 0 and leaves the scale's BMI
     * and composition values as they are.
     */
    private static void resolveUser(WeightData weightData) {
        double weight = weightData.getWeight();
        List<DeviceUser> users = DeviceDbHelper.getDeviceUsersByWeight(weightData.getDeviceId(), weight);
        if (users != null && users.size() == 1) {

            DeviceUser user = users.get(0);
            // Height is divided by 100 before the BMI calculation, so 170 becomes 1.7, and a
            // weight of 70.0 then gives calcBmi(70.0, 1.7).
            double height = (double) user.getHeight() / (double) 100;
            weightData.setUserId(user.getUserId());
            weightData.setBmi(BodyCompositionCalculator.calcBmi(weight, height));


            // update user weight
            List<DeviceUser> sameUsers = DeviceDbHelper.getDeviceUsers(user.getUserId());
            // Every stored DeviceUser record with this user id gets the new weight, and the whole
            // list is saved in one call, so all records of the user carry the latest weight.
            if (sameUsers != null && sameUsers.size() > 0) {
                for (DeviceUser deviceUser : sameUsers) {
                    deviceUser.setWeight(weight);
                }
                DeviceDbHelper.saveDeviceUsers(sameUsers);
            }

            // derive body composition from the impedance when it was not measured
            if ((weightData.getResistance5K() != 0 || weightData.getResistance50K() != 0)
                    && weightData.getBone() == 0) {

                // Only reached when some impedance is present and bone is still 0, so values
                // already sent by a body-composition scale are kept.
                weightData.setHasPbf(true);
                boolean isMale = user.isMale();
                // The 50K resistance is preferred, and the 5K value is used only when the 50K one
                // is 0. For example, a 50K of 0 and a 5K of 480 gives 480.
                double impedance = weightData.getResistance50K() == 0 ? weightData.getResistance5K() : weightData
                        .getResistance50K();
                // Age comes from the user's birthday timestamp, so the birthday must be set, since
                // getTime is called on it. Body fat must be computed first because the muscle
                // estimate below takes it as input.
                double pbf = BodyCompositionCalculator.calcBodyFatPercent(isMale, weight, height, 0,
                        DeviceDateUtils.getAge(user.getBirthday().getTime()),
                        impedance, false);
                weightData.setPbf(pbf);
                double muscle = BodyCompositionCalculator.calcMuscleMass(isMale, weight, pbf);
                weightData.setMuscle(muscle);
                // Bone mass depends only on sex and weight, while water also uses height and
                // impedance.
                weightData.setBone(BodyCompositionCalculator.getBoneMassValue(isMale, weight));
                weightData.setWater(BodyCompositionCalculator.calcWaterPercent(isMale, height, weight, impedance));


            }
        } else {
            weightData.setUserId(0L);
        }
    }

    /**
     * Like convertRunning but without step counts. It needs at least one running state for the
     * time bounds and a known device for the model.
     */
    public static CyclingData convertCycling(LSCyclingData data) {
        CyclingData rData = new CyclingData();
        List<LSSportData.SportState> states = data.getRunningStates();
        rData.setDeviceId(data.getDeviceId());
        rData.setDeviceMode(DeviceDbHelper.getDevice(data.getDeviceId()).getModel());
        rData.setUserId(getUserIdByDevice(data.getDeviceId()));
        rData.setMeasurementTime(states.get(0).timestamp);
        rData.setTotalTime(data.getTotalTime());
        rData.setTotalCalories(data.getCalories());
        rData.setMaxHeartRate(data.getMaxHeartRate());
        rData.setAvgHeartRate(data.getAvgHeartRate());
        rData.setMaxSpeed(data.getMaxSpeed());
        rData.setAvgSpeed(data.getAvgSpeed());
        rData.setDistance(data.getDistance());
        rData.setStartTime(states.get(0).timestamp);
        rData.setEndTime(states.get(states.size() - 1).timestamp);
        rData.setType(data.getSportFlag().code);
        return rData;
    }

    public static SportsData convertCommonSport(LSCommonSportData data) {
        List<LSSportData.SportState> states = data.getRunningStates();

        SportsData sData = null;
        // Picks the bean subclass from the sport mode. Only these eight modes assign sData, and
        // the shared setters below require it to be assigned.
        switch (data.getSportMode()) {
            case Badminton:
                sData = new BadmintonData();
                break;
            case BodyBuilding:
                sData = new BodyBuildingData();
                break;
            case Yoga:
                sData = new YogaData();
                break;
            case Basketball:
                sData = new BasketballData();
                break;
            case Football:
                sData = new FootballData();
                break;
            case Gaming:
                sData = new GamingData();
                break;
            case Volleyball:
                sData = new VolleyballData();
                break;
            case Pingpong:
                sData = new PingPongData();
                break;
        }

        // Common fields are filled through the SportsData type, so every subclass gets the same
        // device, user, heart-rate, calorie and time values. Start and end are taken from the
        // first and last state.
        sData.setDeviceId(data.getDeviceId());
        sData.setDeviceMode(DeviceDbHelper.getDevice(data.getDeviceId()).getModel());
        sData.setUserId(getUserIdByDevice(data.getDeviceId()));
        sData.setMeasurementTime(states.get(0).timestamp);
        sData.setTotalTime(data.getTotalTime());
        sData.setMaxHeartRate(data.getMaxHeartRate());
        sData.setAvgHeartRate(data.getAvgHeartRate());
        sData.setTotalCalories(data.getCalories());
        sData.setStartTime(states.get(0).timestamp);
        sData.setEndTime(states.get(states.size() - 1).timestamp);
        sData.setType(data.getSportFlag().code);
        return sData;
    }


}
