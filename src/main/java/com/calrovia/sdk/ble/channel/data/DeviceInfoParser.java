/*
 * Turns the raw value of a Bluetooth characteristic into a ChannelData tagged with a
 * DeviceInfoType. It picks the decoding by comparing the characteristic UUID against known
 * constants in turn: system ID becomes hex text, model and revision values become UTF-8 text, and
 * two battery characteristics become a BatteryInfo. Any other UUID, or a null argument, gives
 * null.
 */
package com.calrovia.sdk.ble.channel.data;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.sdk.ble.channel.BleUuids;
import com.calrovia.sdk.ble.util2.BatteryUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * parser the data from device info
 */
public class DeviceInfoParser {

    /**
     * Parse data
     *
     * @param uuid
     * @param data
     * @return the parsed data, or null if the uuid is not supported
     */
    public static ChannelData parse(UUID uuid, byte[] data) {

        // Both null checks run before any UUID comparison, so missing input gets the same null
        // result as an unknown UUID.
        if (uuid == null || data == null) {
            return null;
        }

        ChannelData channelData = null;

        try {

            if (BleUuids.DeviceInfo.SYSTEM_ID.equals(uuid)) {
                // 编号
                channelData = new ChannelData(DeviceInfoType.SystemID);
                String macStr = ByteUtils.toLowerHexString(data);
                // Keeps at most the first 12 hex digits, that is six bytes: 01 02 03 04 05 06 07
                // 08 gives 010203040506, and shorter input is kept whole.
                channelData.setData(macStr.substring(0, Math.min(12, macStr.length())).toLowerCase());

            } else if (BleUuids.DeviceInfo.MODEL_NUMBER.equals(uuid)) {
                // 型号
                channelData = new ChannelData(DeviceInfoType.Model);
                channelData.setData(new String(data, "utf-8"));

            } else if (BleUuids.DeviceInfo.SOFTWARE_REVISION.equals(uuid)) {
                // 软件版本
                channelData = new ChannelData(DeviceInfoType.SoftVer);
                channelData.setData(new String(data, "utf-8"));

            } else if (BleUuids.DeviceInfo.HARDWARE_REVISION.equals(uuid)) {
                // 硬件版本
                channelData = new ChannelData(DeviceInfoType.HardVer);
                channelData.setData(new String(data, "utf-8"));

            } else {

                // Two UUIDs share this branch. The battery-data characteristic goes through
                // BatteryUtils.parseBattery, which derives a level from voltage, while the scale
                // characteristic carries the level directly.
                if (BleUuids.BatteryService.BATTERY_DATA.equals(uuid)
                        || BleUuids.Scale.Weight.BATTERY.equals(uuid)) {

                    channelData = new ChannelData(DeviceInfoType.Battery);
                    if (BleUuids.BatteryService.BATTERY_DATA.equals(uuid)) {
                        channelData.setData(BatteryUtils.parseBattery(data));
                    } else {
                        // 第一个字节即电量
                        BatteryInfo batteryInfo = new BatteryInfo();
                        if (data.length > 0) {
                            // Masking with 0xff reads the byte as unsigned, so 0xC8 gives 200
                            // rather than -56; an empty array leaves the BatteryInfo as
                            // constructed.
                            batteryInfo.setBattery(data[0] & 0xff);
                        }
                        channelData.setData(batteryInfo);
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
        }
        return channelData;
    }
}
