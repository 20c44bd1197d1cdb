/*
 * Checks how Device turns its product type code, model and firmware version into a SaleType and
 * into the settings getFunction() reports as supported. device() builds a Bluetooth device from
 * those three values. Most tests compare two devices that differ in a single value, so each
 * assertion pins down which value decides the outcome.
 */
package com.calrovia.component.devicemanager.manager.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCapabilityTest {

    /**
     * Every device built here shares the id "dev1"; the tests read only its sale type, weight flag
     * and functions.
     */
    private static Device device(String productTypeCode, String model, String softwareVersion) {
        Device device = new Device();
        device.setId("dev1");
        device.setProductTypeCode(productTypeCode);
        device.setModel(model);
        device.setSoftwareVersion(softwareVersion);
        device.setCommunicationType(Device.COMMUNICATION_BLUETOOTH);
        return device;
    }

    @Test
    public void watchMeasuresHeartRateFromFirmware827() {
        // The same watch model on firmware T827 versus T826. Heart-rate measuring begins at 827,
        // and the older one supports MESSAGE but not MSG_SMS.
        Device watch = device("04", "LS415-B", "T827");
        Device older = device("04", "LS415-B", "T826");

        assertEquals(SaleType.MamboWatch, watch.getSaleType());
        assertTrue(watch.getFunction().isSettingSupported(DeviceSettingType.HEARTRATE_MEATURE));
        assertFalse(older.getFunction().isSettingSupported(DeviceSettingType.HEARTRATE_MEATURE));
        assertTrue(older.getFunction().isSettingSupported(DeviceSettingType.MESSAGE));
        assertFalse(older.getFunction().isSettingSupported(DeviceSettingType.MSG_SMS));
    }

    @Test
    public void firstMamboHasNoAlarmButTheCallModelHasNoSedentaryReminder() {
        // The same model with firmware A019 and A030. The first is a Mambo without an alarm; the
        // second is a MamboCall with an alarm, no sedentary reminder, and call reminders on by
        // default.
        Device mambo = device("04", "LS405-B", "A019");
        Device call = device("04", "LS405-B", "A030");

        assertEquals(SaleType.Mambo, mambo.getSaleType());
        assertEquals(SaleType.MamboCall, call.getSaleType());
        assertFalse(mambo.getFunction().isSettingSupported(DeviceSettingType.ALARM_CLOCK));
        assertTrue(call.getFunction().isSettingSupported(DeviceSettingType.ALARM_CLOCK));
        assertFalse(call.getFunction().isSettingSupported(DeviceSettingType.SEDENTARY));
        assertTrue(call.getFunction().getDefaultCallReminderEnable());
    }

    @Test
    public void weightSettingsBelongToInterconnectedScalesOnly() {
        // Product type "01" makes a weight device that has the weight-unit setting. Band type "04"
        // lacks it but has the time format.
        Device scale = device("01", "LS112-B", "A001");
        Device band = device("04", "LS418-B", "A070");

        assertTrue(scale.isWeight());
        assertTrue(scale.getFunction().isSettingSupported(DeviceSettingType.WEIGHT_UNIT));
        assertFalse(band.getFunction().isSettingSupported(DeviceSettingType.WEIGHT_UNIT));
        assertTrue(band.getFunction().isSettingSupported(DeviceSettingType.TIME_FORMAT));
    }

    @Test
    public void exactModelNamesWinOverTheirSeries() {
        // Same firmware and series prefix, so only the exact model decides: LS405-C maps to
        // MamboHRPlus with the sedentary reminder, and LS405-B maps to MamboHR without it.
        Device hrPlus = device("04", "LS405-C", "A070");
        Device hr = device("04", "LS405-B", "A070");

        assertEquals(SaleType.MamboHRPlus, hrPlus.getSaleType());
        assertEquals(SaleType.MamboHR, hr.getSaleType());
        assertTrue(hrPlus.getFunction().isSettingSupported(DeviceSettingType.SEDENTARY));
        assertFalse(hr.getFunction().isSettingSupported(DeviceSettingType.SEDENTARY));
    }
}
