/*
 * Parses the weight scale and body composition responses, reusing DeviceInfoMapper for every other
 * code. fillCommandCodes extends the inherited code table, and parse reads the package type from
 * the first map and picks a handler by comparing it with the same four literals. Each handler
 * reads only that first map, converts integer 0/1 flags into booleans and stores one typed record
 * as the packet's data. Any type outside the four falls through to fillDeviceInfo.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.BodyCompositionData;
import com.calrovia.ble.protocol.healthdata.BodyCompositionFeature;
import com.calrovia.ble.protocol.healthdata.CurrentTimeData;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.ble.protocol.healthdata.WeightScaleFeature;
import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.utils.TimeUtils;

import java.util.List;
import java.util.Map;

class ScaleDataMapper extends DeviceInfoMapper {
    @Override
    protected void fillCommandCodes(Map<CommandType, Integer> commandCodeMap) {
        // Calling super first keeps all device-info, time and user codes in the table, so this
        // mapper answers for both sets.
        super.fillCommandCodes(commandCodeMap);
        // These codes must match the literals tested in parse; changing one without the other
        // sends that type to fillDeviceInfo instead.
        commandCodeMap.put(CommandType.StandardScaleData, 10909);
        commandCodeMap.put(CommandType.StandardScaleFeature, 10910);
        commandCodeMap.put(CommandType.StandardScaleBodyCompositionData, 10908);
        commandCodeMap.put(CommandType.StandardScaleBodyCompositionFeature, 10907);
    }

    @Override
    public PacketData parse(List<Map<String, Object>> parameter) {

        // Prints the raw input to standard output on each call, including null.
        System.out.println("scale data maps >> " + parameter);

        PacketData packetData = new PacketData();


        // Null or empty input yields an Error packet with no type or data set. Otherwise the
        // status is Perfect before any handler runs, so a failing cast inside a handler surfaces
        // as an exception.
        if (parameter == null || parameter.isEmpty()) {
            packetData.setPacketStatus(PacketStatus.Error);
        } else {
            packetData.setPacketStatus(PacketStatus.Perfect);

            //PackTypeId
            Map<String, Object> header = parameter.get(0);
            // Only the first map's packageType decides the route; later maps in the list are not
            // read by any branch.
            int packageType = (Integer) header.get("packageType");
            packetData.setPackageType(packageType);

            // For example, a first map with packageType 10908 goes to fillBodyCompositionData,
            // while 10777 goes on to fillDeviceInfo and becomes a battery value.
            if (10909 == packageType) {
                fillWeightData(packetData, parameter.get(0));
            } else if (10910 == packageType) {
                //读取体重称特征
                fillFeatureData(packetData, parameter.get(0));
            } else if (10907 == packageType) {
                //读取体成分特征
                fillBodyCompositionFeature(packetData, parameter.get(0));
            } else if (10908 == packageType) {
                //读取体成分数据
                fillBodyCompositionData(packetData, parameter.get(0));
            } else {
                // Handles device info, battery, current time and user control results. Because the
                // type was set just above, fillDeviceInfo can branch on it.
                super.fillDeviceInfo(packetData, parameter.get(0));
            }

        }

        return packetData;
    }

    /**
     * 体重数据
     *
     * @param packetData
     * @param parameter
     * @return
     */
    private PacketData fillWeightData(PacketData packetData, Map<String, Object> parameter) {

        WeightData2 weightData = new WeightData2();
        // Unit 0 means kilograms, and any other number, not just 1, means pounds.
        int unit = (Integer) parameter.get("unit");
        if (unit == 0) {
            weightData.setUnit(WeightUnit.KG);
        } else {
            weightData.setUnit(WeightUnit.LB);
        }
        // Weight and height are required here and must be Double values.
        weightData.setWeight((Double) parameter.get("weight"));
        weightData.setHeight((Double) parameter.get("height"));
        // Each presence flag counts only when it equals 1, so 0 or 2 both leave the matching
        // fields unread. The flag keys themselves must exist or unboxing fails.
        boolean haveDateTime = (Integer) parameter.get("haveDateTime") == 1;
        boolean haveUserId = (Integer) parameter.get("haveUserId") == 1;
        boolean haveBMI = (Integer) parameter.get("haveBMI") == 1;


        // The date parts are copied into a CurrentTimeData, formatted, and parsed back by
        // TimeUtils into seconds. The offset TimeUtils reports is stored alongside, so measurement
        // time and offset are set together or not at all.
        if (haveDateTime) {
            //测量时间
            CurrentTimeData timeData = new CurrentTimeData();

            timeData.setYear((Integer) parameter.get("year"));
            timeData.setMonth((Integer) parameter.get("month"));
            timeData.setDay((Integer) parameter.get("day"));
            timeData.setHour((Integer) parameter.get("hour"));
            timeData.setMinute((Integer) parameter.get("minute"));
            timeData.setSecond((Integer) parameter.get("second"));


            weightData.setTimeData(timeData);
            long time = TimeUtils.parseToSeconds(timeData.formatDateTime());
            weightData.setMeasurementTime(time);
            weightData.setGmtOffset(TimeUtils.getTimeZoneOffsetSeconds());
        }


        // BMI and user number stay unset unless their flags are 1.
        if (haveBMI) {
            //BMI
            weightData.setBmi((Double) parameter.get("bmi"));

        }

        if (haveUserId) {
            //userID
            weightData.setUserNo((Integer) parameter.get("userId"));
        }

        // The return value is the same packetData passed in; parse ignores it and relies on the
        // mutation.
        packetData.setData(weightData);

        return packetData;

    }

    /**
     * 特征数据
     *
     * @param packetData
     * @param parameter
     * @return
     */
    private PacketData fillFeatureData(PacketData packetData, Map<String, Object> parameter) {
        WeightScaleFeature feature = new WeightScaleFeature();
        // Every key is required. The support flags become true only for the value 1, and the two
        // resolutions are passed through as raw integers without scaling.
        boolean isSupportBMI = ((Integer) parameter.get("isSupportBMI")) == 1;
        feature.setSupportBmi(isSupportBMI);

        int weightMeasurementResolution = (Integer) parameter.get("weightMeasurementResolution");
        feature.setWeightMeasurementResolution(weightMeasurementResolution);

        int heightMeasurementResolution = (Integer) parameter.get("heightMeasurementResolution");
        feature.setHeightMeasurementResolution(heightMeasurementResolution);

        boolean isSupportTimestamp = (Integer) parameter.get("isSupportTimestamp") == 1;
        feature.setSupportTimestamp(isSupportTimestamp);

        boolean isSupportMultiUser = (Integer) parameter.get("isSupportMultiUser") == 1;
        feature.setSupportMultiUser(isSupportMultiUser);
        packetData.setData(feature);

        return packetData;

    }


    /**
     * 体成分特征数据
     *
     * @param packetData
     * @param parameter
     * @return
     */
    private PacketData fillBodyCompositionFeature(PacketData packetData, Map<String, Object> parameter) {
        BodyCompositionFeature feature = new BodyCompositionFeature();
        // Follows the same pattern as fillFeatureData, with nine support flags plus the mass and
        // height resolutions; none of the keys is optional.
        boolean isSupportBM = ((Integer) parameter.get("isSupportBM")) == 1;
        feature.setSupportBodyMass(isSupportBM);
        boolean isSupportMP = ((Integer) parameter.get("isSupportMP")) == 1;
        feature.setSupportMultiPacket(isSupportMP);
        boolean isSupportMM = ((Integer) parameter.get("isSupportMM")) == 1;
        feature.setSupportMuscleMass(isSupportMM);
        boolean isSupportFFM = ((Integer) parameter.get("isSupportFFM")) == 1;
        feature.setSupportFatFreeMass(isSupportFFM);
        boolean isSupportSLM = ((Integer) parameter.get("isSupportSLM")) == 1;
        feature.setSupportSoftLeanMass(isSupportSLM);
        boolean isSupportBWM = ((Integer) parameter.get("isSupportBWM")) == 1;
        feature.setSupportBodyWaterMass(isSupportBWM);
        boolean isSupportImpedance = ((Integer) parameter.get("isSupportImpedance")) == 1;
        feature.setSupportImpedance(isSupportImpedance);
        boolean isSupportWeight = ((Integer) parameter.get("isSupportWeight")) == 1;
        feature.setSupportWeight(isSupportWeight);
        boolean isSupportHeight = ((Integer) parameter.get("isSupportHeight")) == 1;
        feature.setSupportHeight(isSupportHeight);
        int massMeasurementResolution = (Integer) parameter.get("massMeasurementResolution");
        feature.setMassMeasurementResolution(massMeasurementResolution);
        int heightMeasurementResolution = (Integer) parameter.get("heightMeasurementResolution");
        feature.setHeightMeasurementResolution(heightMeasurementResolution);
        boolean isSupportTimestamp = (Integer) parameter.get("isSupportTimestamp") == 1;
        feature.setSupportTimestamp(isSupportTimestamp);
        boolean isSupportMultiUser = (Integer) parameter.get("isSupportMultiUser") == 1;
        feature.setSupportMultiUser(isSupportMultiUser);
        packetData.setData(feature);

        return packetData;
    }

    /**
     * 构建体成分数据
     *
     * @param packetData
     * @param parameter
     * @return
     */
    private PacketData fillBodyCompositionData(PacketData packetData, Map<String, Object> parameter) {

        BodyCompositionData bodyCompositionData = new BodyCompositionData();

        // As in fillWeightData, 0 selects kilograms and every other value selects pounds.
        int unit = (Integer) parameter.get("unit");
        if (unit == 0) {
            bodyCompositionData.setUnit(WeightUnit.KG);
        } else {
            bodyCompositionData.setUnit(WeightUnit.LB);
        }

        // Body fat percentage is the one measurement read unconditionally; the rest depend on
        // their have flags.
        double bfp = (Double) parameter.get("bfp");
        bodyCompositionData.setPbf(bfp);

        // All eleven flags are read up front, so a packet must carry every flag key even when the
        // device reports only some fields.
        boolean haveDateTime = (Integer) parameter.get("haveDateTime") == 1;
        boolean haveUserId = (Integer) parameter.get("haveUserId") == 1;
        boolean haveBM = (Integer) parameter.get("haveBM") == 1;
        boolean haveMP = (Integer) parameter.get("haveMP") == 1;
        boolean haveMM = (Integer) parameter.get("haveMM") == 1;
        boolean haveFFM = (Integer) parameter.get("haveFFM") == 1;
        boolean haveSLM = (Integer) parameter.get("haveSLM") == 1;
        boolean haveBWM = (Integer) parameter.get("haveBWM") == 1;
        boolean haveImpedance = (Integer) parameter.get("haveImpedance") == 1;
        boolean haveWeight = (Integer) parameter.get("haveWeight") == 1;
        boolean haveHeight = (Integer) parameter.get("haveHeight") == 1;


        // Same conversion as in fillWeightData: the time and the offset are set only when the flag
        // is 1.
        if (haveDateTime) {
            //测量时间
            CurrentTimeData timeData = new CurrentTimeData();

            timeData.setYear((Integer) parameter.get("year"));
            timeData.setMonth((Integer) parameter.get("month"));
            timeData.setDay((Integer) parameter.get("day"));
            timeData.setHour((Integer) parameter.get("hour"));
            timeData.setMinute((Integer) parameter.get("minute"));
            timeData.setSecond((Integer) parameter.get("second"));


            bodyCompositionData.setTimeData(timeData);
            long time = TimeUtils.parseToSeconds(timeData.formatDateTime());
            bodyCompositionData.setMeasurementTime(time);
            bodyCompositionData.setGmtOffset(TimeUtils.getTimeZoneOffsetSeconds());
        }


        if (haveUserId) {
            //userID
            bodyCompositionData.setUserNo((Integer) parameter.get("userId"));
        }

        // bm must be stored as an Integer, unlike the Double fields below.
        if (haveBM) {
            //BM
            bodyCompositionData.setBasalMetabolism((Integer) parameter.get("bm"));
        }

        if (haveMP) {
            //MP
            bodyCompositionData.setMusclePercentage((Double) parameter.get("mp"));
        }

        if (haveMM) {
            //MM
            bodyCompositionData.setMuscle((Double) parameter.get("mm"));
        }

        if (haveFFM) {
            //FFM
            bodyCompositionData.setFatFreeMass((Double) parameter.get("ffm"));
        }

        if (haveSLM) {
            //SLM
            bodyCompositionData.setSoftLeanMass((Double) parameter.get("slm"));
        }

        if (haveBWM) {
            //BWM
            bodyCompositionData.setWater((Double) parameter.get("bwm"));
        }

        // The impedance here is a single Double from "imp", with no frequency precision set,
        // unlike the impedance records in PacketMapper.
        if (haveImpedance) {
            //Imp
            bodyCompositionData.setImpedance((Double) parameter.get("imp"));
        }

        if (haveWeight) {
            //体重
            bodyCompositionData.setWeight((Double) parameter.get("weight"));
        }

        if (haveHeight) {
            //身高
            bodyCompositionData.setHeight((Double) parameter.get("height"));
        }

        // The multi-packet flag is read regardless of the have flags, so isMultiPacket is also a
        // required key.
        bodyCompositionData.setMultiPacket((Integer) parameter.get("isMultiPacket") == 1);

        packetData.setData(bodyCompositionData);

        return packetData;

    }


}
