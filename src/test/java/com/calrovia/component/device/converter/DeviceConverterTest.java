/*
 * Checks DeviceConverter's mapping of the app's reminder settings to the band protocol's settings
 * objects, and that a sleep analysis with stages survives Java serialization.
 */
package com.calrovia.component.device.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.protocol.model.PulseMode;
import com.calrovia.ble.protocol.model.NotificationType;
import com.calrovia.ble.protocol.settings.Reminder;
import com.calrovia.ble.protocol.settings.Sedentary;
import com.calrovia.component.device.constant.setting.LSReminderType;
import com.calrovia.component.device.constant.setting.LSVibrationMode;
import com.calrovia.component.device.model.config.ReminderCfg;
import com.calrovia.component.device.model.config.SedentaryCfg2;
import com.calrovia.component.device.model.config.VibrationStyle;
import com.calrovia.component.device.model.data.LSSleepAnalysisData;
import com.calrovia.component.device.model.data.SleepStageData;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;

public class DeviceConverterTest {

    @Test
    public void sedentaryReminderKeepsItsWindowAndVibrationForTheBand() {
        // Every vibration field gets a distinct value (3, 5, 2, 8), so each assertion below shows
        // which protocol field the value landed in.
        VibrationStyle vibration = new VibrationStyle();
        vibration.setMode(LSVibrationMode.Weak2Strong);
        vibration.setDelay(3);
        vibration.setDuration(5);
        vibration.setIntensity1(2);
        vibration.setIntensity2(8);
        SedentaryCfg2 cfg = new SedentaryCfg2();
        cfg.setEnabled(true);
        cfg.setStartHour(9);
        cfg.setStartMin(30);
        cfg.setEndHour(18);
        cfg.setEndMin(15);
        cfg.setSedentaryTime(60);
        cfg.setWeeks("1111100");
        cfg.setVibrationStyle(vibration);

        // The window minutes and the seven-character week mask must pass through unchanged.
        Sedentary sedentary = DeviceConverter.toProtocolSedentary(cfg);

        assertTrue(sedentary.getEnable());
        assertEquals(30, sedentary.getStartMin());
        assertEquals(15, sedentary.getEndMin());
        assertEquals("1111100", sedentary.getWeeks());
        com.calrovia.ble.protocol.settings.VibrationStyle sent = sedentary.getVibrationStyle();
        assertEquals(PulseMode.Weak2Strong, sent.getMode());
        // The delay before vibrating goes out as the "shockDelay" level.
        assertEquals(3, sent.getLevel());
        assertEquals(5, sent.getDuration());
        assertEquals(2, sent.getFirstIntensity());
        assertEquals(8, sent.getSecondIntensity());
    }

    @Test
    public void sleepAnalysisWithItsStagesCanBeSerialized() throws IOException {
        LSSleepAnalysisData analysis = new LSSleepAnalysisData();
        analysis.setStages(Collections.singletonList(new SleepStageData()));

        // ObjectOutputStream.writeObject throws NotSerializableException when any object reachable
        // from the analysis, stage entries included, is not Serializable, so reaching the end
        // without an exception is the whole test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(analysis);
    }

    @Test
    public void reminderWithoutVibrationLeavesTheBandsDefault() {
        ReminderCfg cfg = new ReminderCfg();
        cfg.setType(LSReminderType.Wechat);
        cfg.setEnabled(true);

        // No vibration style was set on the config, so the converted reminder must carry null
        // rather than a filled default, while the reminder type maps to the matching notification
        // target.
        Reminder reminder = DeviceConverter.toProtocolReminder(cfg);

        assertEquals(NotificationType.Wechat, reminder.getTarget());
        assertNull(reminder.getVibrationStyle());
    }
}
