/*
 * Turns a decoded attribute map for the device-information, battery, clock and user-control
 * characteristics into typed PacketData content. fillCommandCodes registers the numeric code of
 * each CommandType. fillDeviceInfo then matches the packet's type against those same literals and
 * hands the header map to extractValue, buildTime or buildUserControlPoint. parse here returns
 * null, so the conversion only happens when a subclass's parse sets the package type first and
 * then calls fillDeviceInfo.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.CurrentTimeData;
import com.calrovia.ble.protocol.healthdata.DevicePnpData;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.settings.UserControlInfo;
import com.calrovia.ble.protocol.model.AccountAction;

import java.util.List;
import java.util.Map;

/**
 * Holds the codes shared by the device info, time and user characteristics. Its own parse builds
 * nothing; subclasses call fillDeviceInfo.
 */
class DeviceInfoMapper extends CommandEncoder {
    @Override
    protected void fillCommandCodes(Map<CommandType, Integer> commandCodeMap) {
        commandCodeMap.put(CommandType.SystemID, 10787);
        commandCodeMap.put(CommandType.DeviceModel, 10788);
        commandCodeMap.put(CommandType.DeviceSN, 10789);
        commandCodeMap.put(CommandType.FirmwareVersion, 10790);
        commandCodeMap.put(CommandType.HardWareVersion, 10791);
        commandCodeMap.put(CommandType.SoftwareVersion, 10792);
        commandCodeMap.put(CommandType.Manufacturers, 10793);
        commandCodeMap.put(CommandType.PnpID, 10832);
        commandCodeMap.put(CommandType.BatteryLevel, 10777);
        commandCodeMap.put(CommandType.CurrentTime, 10795);
        commandCodeMap.put(CommandType.LocalTime, 10767);
        commandCodeMap.put(CommandType.ReferenceTime, 10772);
        commandCodeMap.put(CommandType.FirstName, 10890);
        commandCodeMap.put(CommandType.LastName, 10896);
        commandCodeMap.put(CommandType.EmailAddress, 10887);
        commandCodeMap.put(CommandType.UserAge, 10880);
        commandCodeMap.put(CommandType.UserGender, 10892);
        commandCodeMap.put(CommandType.UserWeight, 10904);
        commandCodeMap.put(CommandType.UserHeight, 10894);
        commandCodeMap.put(CommandType.DatabaseChangeIncrement, 10905);
        commandCodeMap.put(CommandType.UserIndex, 10906);
        commandCodeMap.put(CommandType.UserControlPoint, 10911);
    }

    @Override
    public PacketData parse(List<Map<String, Object>> parameter) {

        // Returns null for every input; a usable result needs a subclass's parse.
        return null;
    }

    /**
     * True for exactly the eight codes registered first in fillCommandCodes, 10787 to 10793 and
     * 10832; the battery, time and user codes fall outside it.
     */
    protected boolean isDeviceInfoId(int packetType) {
        return 10787 == packetType || 10788 == packetType || 10789 == packetType ||
                10790 == packetType || 10791 == packetType || 10792 == packetType || 10793 == packetType ||
                10832 == packetType;
    }

    /**
     * 填充设备基本信息
     *
     * @param packetData
     * @param header
     * @return
     */
    protected PacketData fillDeviceInfo(PacketData packetData, Map<String, Object> header) {
        // A null or empty header leaves packetData unchanged, so its data stays whatever it was
        // before the call.
        if (header == null || header.isEmpty()) {
            return packetData;
        }

        // Relies on the caller having set the package type already. A type matching none of the
        // branches gets the header's toString text as data; LocalTime 10767 is one such case.
        if (isDeviceInfoId(packetData.getPackageType())) {

            packetData.setData(extractValue(packetData.getPackageType(), header));

        } else if (10777 == packetData.getPackageType()) {

            // Unboxing throws NullPointerException when the key is missing and ClassCastException
            // when the value is not an Integer.
            int battery = (Integer) header.get("battery");
            packetData.setData(battery);

        } else if (10795 == packetData.getPackageType()) {

            packetData.setData(buildTime(header));

        } else if (10911 == packetData.getPackageType()) {

            packetData.setData(buildUserControlPoint(header));

        } else {

            packetData.setData(header.toString());
        }
        return packetData;
    }

    //当前时间
    private CurrentTimeData buildTime(Map<String, Object> timeMap) {
        CurrentTimeData timeData = new CurrentTimeData();
        timeData.setYear((Integer) timeMap.get("year"));
        timeData.setMonth((Integer) timeMap.get("month"));
        timeData.setDay((Integer) timeMap.get("day"));
        timeData.setHour((Integer) timeMap.get("hour"));
        timeData.setMinute((Integer) timeMap.get("minute"));
        timeData.setSecond((Integer) timeMap.get("second"));
        timeData.setDayOfWeek((Integer) timeMap.get("dayOfWeek"));
        timeData.setFractions256((Integer) timeMap.get("fractions256"));
        timeData.setManualTimeUpdate((Integer) timeMap.get("manualTimeUpdate"));
        timeData.setExternalReferenceTimeUpdate((Integer) timeMap.get("externalReferenceTimeUpdate"));
        timeData.setChangeTimeZone((Integer) timeMap.get("changeTimeZone"));
        // The key spelling matches the one written by TimeAndControlMapper.timeToMap, so a map
        // produced there reads back here.
        timeData.setChangeDst((Integer) timeMap.get("chageDst"));

        return timeData;
    }

    private Object extractValue(int type, Map<String, Object> params) {

        Object data;

        // The three version codes 10790, 10791 and 10792 all read the same "version" key, so which
        // version it is comes only from the packet type. Only the PnP branch builds an object; the
        // others return the raw string.
        switch (type) {
            case 10787:
                data = (String) params.get("systemID");
                break;
            case 10788:
                data = (String) params.get("name");//设备型号
                break;
            case 10789:
                data = (String) params.get("serialNumber");//设备编号
                break;
            case 10790:
                data = (String) params.get("version");//固件号
                break;
            case 10791:
                data = (String) params.get("version");//硬件号
                break;
            case 10792:
                data = (String) params.get("version");//软件号
                break;
            case 10793:
                data = (String) params.get("name");//厂商
                break;
            case 10832:
                DevicePnpData pnpid = new DevicePnpData();//PnP ID
                pnpid.setVendorIdSource((Integer) params.get("vendorIDSource"));
                pnpid.setProductId((Integer) params.get("productID"));
                pnpid.setProductVersion((Integer) params.get("productVersion"));
                pnpid.setVendorId((Integer) params.get("vendorID"));

                data = pnpid;
                break;
            default:
                data = params.toString();
                break;
        }
        return data;
    }

    // 绑定用户 返回值
    private UserControlInfo buildUserControlPoint(Map<String, Object> params) {
        UserControlInfo controlInfo = null;
        // Null or empty input gives null instead of an object.
        if (params != null && params.size() != 0) {
            controlInfo = new UserControlInfo();
            int code = (Integer) params.get("reqCode");
            controlInfo.setRequestOpCode(code);
            int value = (Integer) params.get("code");
            controlInfo.setResponseValue(value);

            // Only a response to a Register request carries a user index. For other request codes
            // the index key is not read, so it may be absent.
            if (controlInfo.getRequestOpCode() == AccountAction.Register.value) {
                int index = (Integer) params.get("index");
                controlInfo.setUserIndex(index);
            }


        }

        return controlInfo;
    }


}
