/*
 * Converts the list of field maps decoded from one packet of the push protocol into a PacketData
 * whose data is a typed record or a list of records. parse marks the result Error for null or
 * empty input and Perfect otherwise. dispatchPackets then reads the type and index from the first
 * map and routes on the type. The login, device-info and push-switch handlers read only the first
 * map, while the step, sleep and impedance handlers turn every map in the list into one record.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.BodyCompositionData;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.healthdata.SleepingData2;
import com.calrovia.ble.protocol.healthdata.WalkingData2;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.ble.protocol.model2.DeviceInfo2;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.wechat.WechatDevInitData;
import com.calrovia.ble.protocol.packet.wechat.WechatDevRespondData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PacketMapper extends CommandEncoder {

    @Override
    protected void fillCommandCodes(Map<CommandType, Integer> commandCodeMap) {
        // Login and UpgradeLogin share code 1, so both arrive at the same login branch of
        // dispatchPackets.
        commandCodeMap.put(CommandType.Login,                       1);
        commandCodeMap.put(CommandType.UpgradeLogin,                1);
        commandCodeMap.put(CommandType.Init,                        2);
        commandCodeMap.put(CommandType.DataRespond,                 3);
        commandCodeMap.put(CommandType.PushUserInfo,                128);
        commandCodeMap.put(CommandType.Encourage,                   144);
        commandCodeMap.put(CommandType.AlarmClock,                  145);
        commandCodeMap.put(CommandType.SetRemind,                   146);
        commandCodeMap.put(CommandType.WechatRespond,               140);
    }

    /**
     * The status is set to Perfect before dispatching, so an unknown type or a missing or mistyped
     * key escapes as an exception rather than turning into an Error status.
     */
    @Override
    public PacketData parse(List<Map<String, Object>> parameter) {

        PacketData packetData = new PacketData();

        if (parameter == null || parameter.isEmpty()) {
            packetData.setPacketStatus(PacketStatus.Error);
        } else {
            packetData.setPacketStatus(PacketStatus.Perfect);
            dispatchPackets(packetData, parameter);
            
        }

        return packetData;

    }

    /**
     * 根据类型构造不同解析
     *
     * @param packetData
     * @param parameter
     */
    private void dispatchPackets(PacketData packetData, List<Map<String, Object>> parameter) {
        //PackTypeId
        int packageType = (Integer) parameter.get(0).get("packageType");
        //包序
        int packageIndex = (Integer) parameter.get(0).get("packageIndex");
        packetData.setPackageIndex(packageIndex);
        packetData.setPackageType(packageType);
        // Several types share a handler: 128, 199 and 204 are device info; 130, 139, 201 and 202
        // are step records; 131, 132 and 206 are sleep; 140 and 141 are push settings. Any type
        // not listed throws IllegalArgumentException.
        switch (packageType) {

            case 1:

                //获取登陆信息
                fillMd5Info(packetData, parameter.get(0));
                break;

            case 2:

                //初始化数据
                WechatDevInitData devInitData = new WechatDevInitData();

                // The init packet carries no fields to copy, so a fresh empty WechatDevInitData is
                // the whole result.
                packetData.setData(devInitData);
                break;

            case 128:
            case 199:
            case 204:
                //微信绑定提交用户信息
                putCode(CommandType.PushUserInfo, packageType);
                fillDeviceBaseInfo(packetData, parameter.get(0));
                break;

            case 130:
            case 139:
            case 201:
            case 202:
                //微信计步数据
                fillStepRecords(packetData, parameter);
                break;

            case 131:
            case 132:
            case 206:
                //睡眠
                fillRestRecords(packetData, parameter);
                break;

            case 195:
                // 阻抗数据
                fillImpedanceRecords(packetData, parameter);
                break;

            case 140:
            case 141:
                //微信推送数据
                fillPushCommand(packetData, parameter.get(0));
                break;

            default:
                throw new IllegalArgumentException("unknown command: " + packageType);
        }

    }

    /**
     * 获取登陆信息
     *
     * @param packetData
     * @param parameter
     */
    private void fillMd5Info(PacketData packetData, Map<String, Object> parameter) {
        LoginInfo loginInfo = new LoginInfo();
        // A missing md5 key leaves the login info with a null hash, and a non-String value throws
        // ClassCastException.
        loginInfo.setMd5( (String) parameter.get("md5"));
        packetData.setData(loginInfo);

    }


    /**
     * 进入微信推送,设备信息基本数据
     *
     * @param packetData
     * @param parameter
     */
    private void fillDeviceBaseInfo(PacketData packetData, Map<String, Object> parameter) {
        DeviceInfo2 info = new DeviceInfo2();
        info.setMac((String) parameter.get("mac"));
        info.setModel( (String) parameter.get("model"));
        info.setSoftVer( (String) parameter.get("softVer"));
        info.setHardVer( (String) parameter.get("hardVer"));
        info.setGmtOffset((Integer)parameter.get("gmtOffset"));

        packetData.setData(info);

    }

    /**
     * 微信计步数据
     *
     * @param packetData
     * @param parameter
     */
    private void fillStepRecords(PacketData packetData, List<Map<String, Object>> parameter) {

        List<WalkingData2> list = new ArrayList<>();

        for (Map<String, Object> map : parameter) {

            WalkingData2 data = new WalkingData2();
            data.setStep((Integer) map.get("step"));
            // The time arrives as an Integer and is unboxed and widened to long, so a value stored
            // as a Long would fail the cast.
            data.setMeasurementTime((long) (Integer) map.get("time"));
            // Decimal fields must be stored as Double and are narrowed to float; for example,
            // 12.345678901 becomes about 12.345679.
            data.setExerciseAmount( ((Double) map.get("exerciseAmount")).floatValue());
            data.setCalories(  ((Double) map.get("calories")).floatValue());
            data.setExerciseTime((Integer) map.get("exerciseTime"));
            data.setDistance( (Integer) map.get("distance"));
            data.setBatteryLevel((Integer) map.get("batteryLevel"));
            data.setExerciseIntensity( (Integer) map.get("exerciseIntensity"));
            data.setBatteryVoltage(((Double) map.get("batteryVoltage")).floatValue());

            list.add(data);
        }
        packetData.setData(list);
    }

    /**
     * 睡眠数据
     *
     * @param packetData
     * @param parameter
     */
    private void fillRestRecords(PacketData packetData, List<Map<String, Object>> parameter) {
        List<SleepingData2> list = new ArrayList<>();

        for (Map<String, Object> map : parameter) {

            SleepingData2 data = new SleepingData2();
            data.setMeasurementTime( (Integer) map.get("time"));
            // Every sleep record gets the same fixed offset of 300, whatever the packet holds.
            data.setTimeOffset(300);
            data.setRestCount( (Integer) map.get("restCount"));
            data.setStatusList( (List) map.get("status"));
            list.add(data);
        }
        packetData.setData(list);
    }

    /**
     * 体脂秤数据
     *
     * @param packetData
     * @param parameter
     */
    private void fillImpedanceRecords(PacketData packetData, List<Map<String, Object>> parameter) {
        List<Object> list = new ArrayList<>();

        for (Map<String, Object> map : parameter) {


            float five = ((Double) map.get("impedance5kHz")).floatValue();
            float fifty = ((Double) map.get("impedance50kHz")).floatValue();

            WeightData2 data;

            // Both frequencies at zero means no impedance was measured, so only a plain weight
            // record is made. Otherwise a body composition record keeps the 50 kHz value when it
            // is positive and falls back to the 5 kHz value. For example, 5 kHz 480.0 and 50 kHz 0
            // gives impedance 480.0 with IMP_5K.
            if (five == 0 && fifty == 0) {
                data = new WeightData2();
            } else {
                data = new BodyCompositionData();

                //高精度阻抗
                if (fifty > 0) {
                    ((BodyCompositionData) data).setImpedance(fifty);
                    ((BodyCompositionData) data).setImpedancePrecision(BodyCompositionData.ImpedancePrecision.IMP_50K);
                } else {
                    ((BodyCompositionData) data).setImpedance(five);
                    ((BodyCompositionData) data).setImpedancePrecision(BodyCompositionData.ImpedancePrecision.IMP_5K);
                }


            }

            // These fields are set on either record type, because BodyCompositionData is handled
            // here through its WeightData2 type.
            data.setMeasurementTime( (Integer) map.get("time"));
            data.setWeight( ((Double) map.get("weight")).floatValue());
            data.setUserNo((Integer) map.get("userID"));

            list.add(data);
        }
        packetData.setData(list);
    }

    /**
     * 微信推送开关设置
     *
     * @param packetData
     * @param parameter
     */
    private void fillPushCommand(PacketData packetData, Map<String, Object> parameter) {
        WechatDevRespondData respondData = new WechatDevRespondData();

        // Reads only the first map; pushCmd and remindType must both be present as Integers.
        respondData.setPushCmd((Integer) parameter.get("pushCmd"));
        respondData.setRemindType((Integer) parameter.get("remindType"));
        packetData.setData(respondData);
    }

}
