/*
 * Declares the writes an app makes to a connected device's settings, each addressed by a MAC
 * string and carrying one value from the protocol model or settings packages. No method returns
 * anything, so success or failure can only reach the caller later through the LSBSettingCallback
 * passed with that call. An instance is obtained from BleApi.getDataCollector.
 */
package com.calrovia.sdk.ble;

import com.calrovia.ble.protocol.model.DialStyle;
import com.calrovia.ble.protocol.model.DistanceUnit;
import com.calrovia.ble.protocol.model.HandSide;
import com.calrovia.ble.protocol.model.ScreenOrientation;
import com.calrovia.ble.protocol.model.SportType2;
import com.calrovia.ble.protocol.model.SwitchMode;
import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.settings.AlarmClock;
import com.calrovia.ble.protocol.settings.Encourage;
import com.calrovia.ble.protocol.settings.HeartRateAlert;
import com.calrovia.ble.protocol.settings.HeartRateRange;
import com.calrovia.ble.protocol.settings.IntHolder;
import com.calrovia.ble.protocol.settings.IntPair;
import com.calrovia.ble.protocol.settings.NightMode;
import com.calrovia.ble.protocol.settings.Reminder;
import com.calrovia.ble.protocol.settings.Sedentary;
import com.calrovia.ble.protocol.settings.Weather;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;
import java.util.List;

/**
 * Writes settings to a connected band; each answers through its callback.
 */
public interface BleDataCollector {

    void setReminder(String macAddress, Reminder remind, LSBSettingCallback settingCallback);

    void setAlarmClock(String macAddress, AlarmClock alarmClock, LSBSettingCallback settingCallback);

    void setDialStyle(String macAddress, DialStyle dialStyle, LSBSettingCallback settingCallback);

    void setWeather(String macAddress, Weather weather, LSBSettingCallback settingCallback);

    void setSedentary(String macAddress, Sedentary sedentary, LSBSettingCallback settingCallback);

    /**
     * The three heart-rate settings are separate writes: the detect mode is an on/off SwitchMode,
     * while the range and the alert each carry their own settings object.
     */
    void setHeartRateDetectMode(String macAddress, SwitchMode detectMode, LSBSettingCallback settingCallback);

    void setHeartRateRange(String macAddress, HeartRateRange heartRateRange, LSBSettingCallback settingCallback);

    void setHeartRateAlert(String macAddress, HeartRateAlert heartRateAlert, LSBSettingCallback settingCallback);

    void setWearingStyle(String macAddress, HandSide handSide, LSBSettingCallback settingCallback);

    void setScreenDirection(String macAddress, ScreenOrientation direction, LSBSettingCallback settingCallback);

    /**
     * Unlike the others, the value here is a List of SportType2 rather than a single object.
     */
    void setScreenContent(String macAddress, List<SportType2> sports, LSBSettingCallback settingCallback);

    void setNightMode(String macAddress, NightMode nightMode, LSBSettingCallback settingCallback);

    void setUserInfo(String macAddress, UserInfo2 userInfo, LSBSettingCallback settingCallback);

    void setEncourage(String macAddress, Encourage encourage, LSBSettingCallback settingCallback);

    /**
     * These two take a plain boolean instead of a model type, so the flag's sense is given only by
     * the parameter name.
     */
    void setGpsStatus(String macAddress, boolean isOpen, LSBSettingCallback settingCallback);

    void setHourSystem(String macAddress, boolean is24HourSystem, LSBSettingCallback settingCallback);

    void setWeightUnit(String macAddress, WeightUnit unitType, LSBSettingCallback settingCallback);

    void setDistanceUnit(String macAddress, DistanceUnit distanceUnit, LSBSettingCallback settingCallback);

    /**
     * Pace and swim parameters are passed in the generic IntPair and IntHolder holders from the
     * settings package, so the meaning of the numbers is not carried by the type.
     */
    void setPaceParam(String macAddress, IntPair paceParam, LSBSettingCallback settingCallback);

    void setSwimParam(String macAddress, IntHolder swimParam, LSBSettingCallback settingCallback);
}
