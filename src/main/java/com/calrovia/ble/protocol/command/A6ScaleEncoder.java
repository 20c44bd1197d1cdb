/*
 * Turns the maps decoded from an A6 scale's packets into PacketData objects, and holds the numeric
 * command codes used when talking to the scale. parse rejects a null or empty list with an Error
 * status and sends anything else to parseCommand, which picks one builder per reply kind. Most
 * builders read a single map and store one typed object as the packet data. Weight data reads
 * every map, stores a list of records, and upgrades a record to body composition data when it
 * carries an impedance. The code table is filled once by the base constructor and is read again
 * when a setting result must name the command it answers.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.ble.protocol.healthdata.BodyCompositionData;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.a6.A6AckRespond;
import com.calrovia.ble.protocol.packet.a6.A6BindRespond;
import com.calrovia.ble.protocol.packet.a6.A6InitRequest;
import com.calrovia.ble.protocol.packet.a6.A6LoginRequest;
import com.calrovia.ble.protocol.packet.a6.A6RegisterRespond;
import com.calrovia.ble.protocol.packet.a6.A6RespondData;
import com.calrovia.ble.protocol.packet.a6.A6SettingRespond;
import com.calrovia.ble.protocol.packet.a6.A6UnbindRespond;
import com.calrovia.ble.protocol.packet.a6.A6WeightUnitNotify;
import com.calrovia.ble.protocol.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parses packets received from an A6 scale into typed data objects, keyed on the "packageType"
 * value in the first map of the list.
 */
class A6ScaleEncoder extends CommandEncoder {

    /**
     * The base CommandEncoder constructor calls this once to fill the table that getCode reads.
     * These are codes for commands sent to the scale, while parseCommand matches separate incoming
     * package types; only ACK's 0x8080 appears in both.
     */
    @Override
    protected void fillCommandCodes(Map<CommandType, Integer> commandCodes) {
        commandCodes.put(CommandType.ACK, 0x8080);
        commandCodes.put(CommandType.Register, 0x01);
        commandCodes.put(CommandType.Bind, 0x03);
        commandCodes.put(CommandType.Unbind, 0x05);
        commandCodes.put(CommandType.Login, 0x08);
        commandCodes.put(CommandType.Init,0x0A);
        commandCodes.put(CommandType.PushUserInfo, 0x1001);
        commandCodes.put(CommandType.UpdateTime, 0x1002);
        commandCodes.put(CommandType.WeightTarget, 0x1003);
        commandCodes.put(CommandType.WeightUnit, 0x1004);
        commandCodes.put(CommandType.SyncNotify, 0x4801);
    }

    /**
     * The status is set to Perfect before decoding starts, so an exception from parseCommand
     * propagates out of parse and no packet is returned.
     */
    @Override
    public PacketData parse(List<Map<String, Object>> commandInfoList) {
        PacketData packetData = new PacketData();
        if (commandInfoList == null || commandInfoList.isEmpty()) {
            packetData.setPacketStatus(PacketStatus.Error);
        } else {
            packetData.setPacketStatus(PacketStatus.Perfect);
            this.parseCommand(packetData, commandInfoList);
        }
        return packetData;
    }

    private void parseCommand(PacketData packetData, List<Map<String, Object>> commandInfoList) {
        // The first map must hold an Integer under 'packageType'. A missing key fails with
        // NullPointerException on unboxing, and a non-Integer value fails with ClassCastException.
        int packageType = ((Integer) commandInfoList.get(0).get("packageType")).intValue();
        packetData.setPackageType(packageType);
        switch (packageType) {
            case 0x02:
                this.parseRegister(packetData, commandInfoList.get(0));
                break;

            case 0x04:
                this.parseBind(packetData, commandInfoList.get(0));
                break;

            case 0x06:
                this.parseUnbind(packetData, commandInfoList.get(0));
                break;

            case 0x07:
                this.parseLogin(packetData, commandInfoList.get(0));
                break;

            case 0x09:
                this.parseDeviceConfig(packetData, commandInfoList.get(0));
                break;

            case 0x2004:
                this.parseWeightUnit(packetData, commandInfoList.get(0));
                break;
            case 0x1000:
                this.parseSettingResult(packetData, commandInfoList.get(0));
                break;

            // Only weight data receives the whole list, and each map in it becomes its own record;
            // every other case reads just the first map.
            case 0x4802:
                this.parseWeightData(packetData, commandInfoList);
                break;

            case 0x8080:
                this.parseAck(packetData, commandInfoList.get(0));
                break;

            // An unlisted package type escapes parse as an exception rather than an Error packet.
            default:
                throw new IllegalArgumentException("unknown command: "
                        + packageType);
        }
    }

    /**
     * Shared by the ack, register, bind and unbind builders. The reply's 'result' Integer is
     * copied onto the response, which then becomes the packet data; a missing 'result' fails on
     * unboxing before setData runs.
     */
    private void putResult(A6RespondData respond, PacketData packetData, Map<String, Object> commandInfo) {
        int result = ((Integer) commandInfo.get("result")).intValue();
        respond.setResult(result);
        packetData.setData(respond);
    }

    private void parseAck(PacketData packetData,
                           Map<String, Object> commandInfo) {
        this.putResult(new A6AckRespond(), packetData, commandInfo);
    }

    private void parseRegister(PacketData packetData,
                            Map<String, Object> commandInfo) {
        this.putResult(new A6RegisterRespond(), packetData, commandInfo);
    }

    private void parseBind(PacketData packetData,
                              Map<String, Object> commandInfo) {
        this.putResult(new A6BindRespond(), packetData, commandInfo);
    }

    /**
     * The unbind reply also carries the user number it concerns.
     */
    private void parseUnbind(PacketData packetData,
                               Map<String, Object> commandInfo) {
        // userNum is set before putResult, so the object stored as packet data already carries it.
        A6UnbindRespond unbindRespond = new A6UnbindRespond();
        unbindRespond
                .setUserNum((Integer) commandInfo.get("userNum"));
        this.putResult(unbindRespond, packetData, commandInfo);
    }

    private void parseLogin(PacketData packetData,
                             Map<String, Object> commandInfo) {
        // userNum and battery are unboxed, so both keys must be present; verifyCode is only cast
        // to String and comes through as null when absent.
        A6LoginRequest loginRequest = new A6LoginRequest();
        loginRequest.setUserNum(((Integer) commandInfo.get("userNum"))
                .intValue());
        loginRequest.setVerifyCode((String) commandInfo.get("verifyCode"));
        loginRequest.setBattery(((Integer) commandInfo.get("battery"))
                .intValue());
        packetData.setData(loginRequest);
    }

    /**
     * Only 'type' is required. The connection values under 'mtu', 'sl' and 'sto' are each copied
     * only when their key exists; otherwise the request keeps whatever it held after construction.
     */
    private void parseDeviceConfig(PacketData packetData, Map<String, Object> commandInfo) {
        A6InitRequest request = new A6InitRequest();
        request.setType(((Integer) commandInfo.get("type")).intValue());
        if (commandInfo.containsKey("mtu")) {
            request.setMtu((Integer) commandInfo.get("mtu"));
        }
        if (commandInfo.containsKey("sl")) {
            request.setSlaveLatency((Integer) commandInfo.get("sl"));
        }
        if (commandInfo.containsKey("sto")) {
            request.setSupervisionTimeout((Integer) commandInfo.get("sto"));
        }
        packetData.setData(request);
    }

    private void parseWeightUnit(PacketData packetData,
                                  Map<String, Object> commandInfo) {
        A6WeightUnitNotify weightUnitNotify = new A6WeightUnitNotify();
        weightUnitNotify.setUnit(((Integer) commandInfo.get("unit")).intValue());
        packetData.setData(weightUnitNotify);
    }
    /**
     * The reply names the command it answers by its code in 'settingCmd', and that code is matched
     * against this encoder's own table; e.g. 0x1004 gives WeightUnit and 0x1002 gives UpdateTime.
     */
    private void parseSettingResult(PacketData packetData, Map<String, Object> commandInfo){
        A6SettingRespond respond = new A6SettingRespond();
        int result = ((Integer) commandInfo.get("result")).intValue();
        respond.setResult(result);

        int settingCmd = ((Integer) commandInfo.get("settingCmd")).intValue();
        respond.setSettingCmd(settingCmd);

        // Stays null when settingCmd matches none of the four setting codes, e.g. 0x4801, and the
        // response then carries a null push command.
        CommandType cmdType = null;

        if(settingCmd == this.getCode(CommandType.WeightUnit)){
            cmdType = CommandType.WeightUnit;
        }else if(settingCmd == this.getCode(CommandType.PushUserInfo)){
            cmdType = CommandType.PushUserInfo;
        }else if(settingCmd == this.getCode(CommandType.WeightTarget)){
            cmdType = CommandType.WeightTarget;
        } else if(settingCmd == this.getCode(CommandType.UpdateTime)){
            cmdType = CommandType.UpdateTime;
        }

        respond.setPushCommand(cmdType);
        packetData.setData(respond);
    }

    private void parseWeightData(PacketData packetData,
                                  List<Map<String, Object>> commandInfoList) {
        try {
            // Used only for maps without 'utc'. It parses the 'date' string as yyyyMMddHHmmss with
            // the default locale and the JVM's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            List<WeightData2> dataList = new ArrayList<WeightData2>();
            // One record is built per map. setData runs after each add but always stores the same
            // list, so the packet data ends up holding every record added.
            for (Map<String, Object> commandInfo : commandInfoList) {
                WeightData2 weightData = new WeightData2();
                // 'weight' must be a Double and is narrowed to float.
                weightData.setWeight(((Double) commandInfo.get("weight")).floatValue());
                if (commandInfo.containsKey("userNum")) {
                    weightData.setUserNo((Integer) commandInfo.get("userNum")
                    );
                }
                // With 'utc' present, that value is taken as the measurement time in seconds. It
                // is paired with the map's 'timeZone', or with
                // TimeUtils.getTimeZoneOffsetSeconds() when that key is absent.
                if (commandInfo.containsKey("utc")) {
                    weightData.setMeasurementTime(((Integer) commandInfo.get("utc"))
                            .intValue());
                    if (commandInfo.containsKey("timeZone"))
                        weightData.setGmtOffset(((Integer) commandInfo
                                .get("timeZone")).intValue());
                    else {
                        weightData.setGmtOffset(TimeUtils.getTimeZoneOffsetSeconds());
                    }
                }
                // Without 'utc', the 'date' string is required. Date.getTime() gives milliseconds,
                // so dividing by 1000 keeps whole seconds, e.g. 1500 ms becomes 1 s.
                if (!commandInfo.containsKey("utc")) {
                    String deviceMeasurementDateString = (String) commandInfo
                            .get("date");
                    Date deviceMeasurementDate = dateFormat
                            .parse(deviceMeasurementDateString);

                    weightData.setGmtOffset(TimeUtils.getTimeZoneOffsetSeconds());
                    weightData
                            .setMeasurementTime(deviceMeasurementDate.getTime() / 1000L);
                }
                if (commandInfo.containsKey("bmi")) {
                    double bmi = (Double) commandInfo.get("bmi");
                    weightData.setBmi(bmi);
                }

                // Codes 0 to 3 map to KG, LB, ST and JIN. Any other code, or no 'unit' key, leaves
                // the unit unset by this method.
                if (commandInfo.containsKey("unit")) {
                    int unit = (Integer) commandInfo.get("unit");
                    switch (unit) {
                        case 0://kg
                            weightData.setUnit(WeightUnit.KG);
                            break;
                        case 1://lb
                            weightData.setUnit(WeightUnit.LB);
                            break;
                        case 2://st
                            weightData.setUnit(WeightUnit.ST);
                            break;
                        case 3://jin
                            weightData.setUnit(WeightUnit.JIN);
                            break;
                        default:
                            break;
                    }
                }

                // Must run after every weight field is set, because a body composition record
                // copies user, unit, weight, BMI and time from the record built so far.
                weightData = applyImpedance(weightData, commandInfo);

                dataList.add(weightData);
                packetData.setData(dataList);
            }
        } catch (ParseException e) {
            // A 'date' that fails to parse ends the loop after the stack trace is printed. Records
            // added before it stay in the packet's list, and the status stays Perfect.
            e.printStackTrace();
        }
    }

    // Returns a body composition record in place of the plain weight record when a non-zero impedance is present
    private WeightData2 applyImpedance(WeightData2 weightData, Map<String, Object> commandInfo) {
        // A missing 'imp' key or an 'imp' of 0 returns the original weight record. Any other
        // value, e.g. 500, yields the copy built below carrying that impedance.
        BodyCompositionData bodyCompositionData = new BodyCompositionData();
        if (commandInfo.containsKey("imp")) {
            int imp = (Integer) commandInfo.get("imp");
            if (imp != 0) {
                bodyCompositionData.setUserNo(weightData.getUserNo());
                bodyCompositionData.setUnit(weightData.getUnit());
                bodyCompositionData.setWeight(weightData.getWeight());
                bodyCompositionData.setBmi(weightData
                        .getBmi());
                bodyCompositionData.setMeasurementTime(weightData.getMeasurementTime());
                bodyCompositionData.setGmtOffset(weightData.getGmtOffset());

                // Each body composition field below is optional and is copied only when its key
                // exists. 'bm' must be an Integer and the others must be Doubles, or the cast
                // fails.
                bodyCompositionData.setImpedance(imp);
                // body fat percent
                if (commandInfo.containsKey("bfp")) {
                    bodyCompositionData.setPbf((Double) commandInfo.get("bfp"));
                }
                // bmr
                if (commandInfo.containsKey("bm")) {
                    bodyCompositionData.setBasalMetabolism((Integer) commandInfo.get("bm"));
                }
                // muscle percent
                if (commandInfo.containsKey("mp")) {
                    bodyCompositionData.setMusclePercentage((Double) commandInfo.get("mp"));
                }
                if (commandInfo.containsKey("mm")) {
                    bodyCompositionData.setMuscle((Double) commandInfo.get("mm"));
                }
                // fat free mass
                if (commandInfo.containsKey("ffm")) {
                    bodyCompositionData.setFatFreeMass((Double) commandInfo.get("ffm"));
                }
                // soft lean mass
                if (commandInfo.containsKey("slm")) {
                    bodyCompositionData.setSoftLeanMass((Double) commandInfo.get("slm"));
                }
                // body water mass
                if (commandInfo.containsKey("bwm")) {
                    bodyCompositionData.setWater((Double) commandInfo.get("bwm"));
                }
                return bodyCompositionData;
            }
        }
        return weightData;
    }
}
