/*
 * Checks how device information parsing turns raw characteristic values into battery data, and
 * that it gives null for a characteristic it does not handle.
 */
package com.calrovia.sdk.ble.channel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.sdk.ble.gatt2.GattUuids;

import org.junit.Test;

public class DeviceInfoParserTest {

    @Test
    public void batteryServiceRecordIsReadFromVoltageAndTheScaleOneFromItsFirstByte() {
        // Battery service record: byte 6 = charging, bytes 7-8 = 3850 mV, half way on the 3.6-4.1 V range.
        byte[] record = {0, 0, 0, 0, 0, 0, 1, 0x0F, 0x0A};
        // Bytes 7-8 are read high byte first: 0x0F × 256 + 0x0A = 3850 mV, and (3850 − 3600) /
        // (4100 − 3600) gives 50 %.
        ChannelData band = DeviceInfoParser.parse(GattUuids.ReadUuids.read, record);
        assertEquals(DeviceInfoType.Battery, band.getType());
        BatteryInfo bandBattery = (BatteryInfo) band.getData();
        assertEquals(50, bandBattery.getBattery());
        assertTrue(bandBattery.isCharging());

        // The scale's value is its first byte taken as a percentage, so {57, 3} gives 57.
        ChannelData scale = DeviceInfoParser.parse(GattUuids.Vendor.A6.BATTERY, new byte[]{57, 3});
        assertEquals(DeviceInfoType.Battery, scale.getType());
        assertEquals(57, ((BatteryInfo) scale.getData()).getBattery());
    }

    @Test
    public void unknownCharacteristicGivesNoData() {
        assertNull(DeviceInfoParser.parse(GattUuids.Vendor.A6.NOTIFY, new byte[]{1}));
    }
}
