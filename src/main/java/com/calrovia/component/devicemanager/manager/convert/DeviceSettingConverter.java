/*
 * Converts the app's stored device-setting beans into the configuration objects sent to the
 * device, and maps app-side codes onto device-side enums and numeric codes. Every method is static
 * and keeps no state; only loadMessageReminder touches storage, reading a cached row through
 * DeviceDbHelper and parsing its JSON content. The alarm and sedentary converters attach a fixed
 * VibrationStyle, so only the fields copied from the input vary between calls.
 */
package com.calrovia.component.devicemanager.manager.convert;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.device.constant.setting.LSDialStyle;
import com.calrovia.component.device.constant.setting.LSReminderType;
import com.calrovia.component.device.constant.setting.LSVibrationMode;
import com.calrovia.component.device.model.config.AlarmClockCfg2;
import com.calrovia.component.device.model.config.SedentaryCfg2;
import com.calrovia.component.device.model.config.SportHeartRateAlertCfg;
import com.calrovia.component.device.model.config.VibrationStyle;
import com.calrovia.component.device.model.config.WeatherCfg;
import com.calrovia.component.device.model.config.WeatherInfo;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.WeatherFuture;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEDialModelCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配置的内部model转换成蓝牙设置项model
 *
 */
public class DeviceSettingConverter {
    /**
     * Enable flag, index, label, start time and weeks are copied one-to-one; only the vibration
     * duration comes from the input (shockTime), while intensities 7 and 9 and the weak-to-strong
     * mode are the same for every alarm.
     */
    public static AlarmClockCfg2 toDeviceAlarm(AlarmClockCfg cfg) {
        AlarmClockCfg2 deviceSetting = new AlarmClockCfg2();
        deviceSetting.setEnabled(cfg.isEnable());
        deviceSetting.setIndex(cfg.getIndex());
        deviceSetting.setLabel(cfg.getLabel());
        deviceSetting.setStartHour(cfg.getStartHour());
        deviceSetting.setStartMin(cfg.getStartMin());
        VibrationStyle vibrationStyle = new VibrationStyle();
        vibrationStyle.setDuration(cfg.getShockTime());
        vibrationStyle.setIntensity1(7);
        vibrationStyle.setIntensity2(9);
        vibrationStyle.setMode(LSVibrationMode.Weak2Strong);
        deviceSetting.setVibrationStyle(vibrationStyle);
        deviceSetting.setWeeks(cfg.getWeeks());
        return deviceSetting;
    }

    /**
     * Dial type codes 1 through 6 map onto ONE to SIX; any other code, including 0 or a negative
     * value, falls back to ONE.
     */
    public static LSDialStyle toDialStyle(LSEDialModelCfg dialModelSetting) {
        LSDialStyle state;
        switch (dialModelSetting.getType()) {
            case 1:
                state = LSDialStyle.ONE;
                break;
            case 2:
                state = LSDialStyle.TWO;
                break;
            case 3:
                state = LSDialStyle.THREE;
                break;
            case 4:
                state = LSDialStyle.FOUR;
                break;
            case 5:
                state = LSDialStyle.FIVE;
                break;
            case 6:
                state = LSDialStyle.SIX;
                break;
            default:
                state = LSDialStyle.ONE;
                break;
        }
        return state;
    }

    /**
     * 查找空闲的闹钟序号
     */
    public static int findFreeAlarmIndex(List<AlarmClockCfg> list, int defMaxCount) {
        // Alarm indexes are 1-based, so a null or empty list yields slot 1.
        int index = 1;
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            int maxCount = defMaxCount;
            // 最大数量
            if (size <= maxCount) {
                boolean[] used = new boolean[maxCount];
                for (AlarmClockCfg setting : list) {
                    // Indexes outside 1..maxCount are ignored, and duplicate indexes simply mark
                    // the same slot again.
                    if (setting.getIndex() > 0 && setting.getIndex() <= maxCount) {
                        used[setting.getIndex() - 1] = true;
                    }
                }
                // Preset to maxCount + 1 so that it survives when every slot is taken. Example:
                // maxCount 3 with indexes 1 and 3 gives used = [true, false, true] and returns 2;
                // indexes 1, 2 and 3 return 4.
                index = maxCount + 1;
                for (int i = 0; i < used.length; i++) {
                    if (!used[i]) {
                        index = i + 1;
                        break;
                    }
                }
            } else {
                index = maxCount + 1;
            }
        }
        return index;
    }

    /**
     * Enable flag, sedentary time, the start and end of the active window and weeks are copied
     * directly; the vibration is fixed at duration 10, intensities 5 and 10, weak-to-strong,
     * whatever the input.
     */
    public static SedentaryCfg2 toDeviceSedentary(SedentaryCfg sedentary) {
        SedentaryCfg2 sedentary2 = new SedentaryCfg2();
        sedentary2.setEnabled(sedentary.isEnable());
        sedentary2.setSedentaryTime(sedentary.getSedentaryTime());
        sedentary2.setStartHour(sedentary.getStartHour());
        sedentary2.setStartMin(sedentary.getStartMin());
        sedentary2.setEndHour(sedentary.getEndHour());
        sedentary2.setEndMin(sedentary.getEndMin());
        sedentary2.setWeeks(sedentary.getWeeks());

        VibrationStyle vibrationStyle = new VibrationStyle();
        vibrationStyle.setDuration(10);
        vibrationStyle.setIntensity1(5);
        vibrationStyle.setIntensity2(10);
        vibrationStyle.setMode(LSVibrationMode.Weak2Strong);
        sedentary2.setVibrationStyle(vibrationStyle);
        return sedentary2;
    }

    /* *************load*************** */

    /**
     * 获取消息提醒设置缓存对象
     */
    public static MessageReminderCfg loadMessageReminder(String macAddress) {
        // Settings are stored per device MAC and setting kind, and the kind key used here is the
        // simple class name, so the stored row must have been written under that same name.
        DeviceSetting load = DeviceDbHelper.getDeviceSetting(macAddress,
                MessageReminderCfg.class.getSimpleName());
        // Returns null when no row exists; otherwise the row's content is parsed by fastjson into
        // a MessageReminderCfg.
        return load == null ? null : JSON.parseObject(load.getContent(), MessageReminderCfg.class);
    }

    public static WeatherCfg toDeviceWeather(WeatherData weatherData) {
        WeatherCfg cfg = new WeatherCfg();
        List<WeatherInfo> weatherInfos = new ArrayList<>();
        // The futures list must be non-null for the loop below; an empty list yields a config with
        // no weather entries.
        List<WeatherFuture> futures = weatherData.getWeatherFutures();
        for (WeatherFuture future : futures) {
            WeatherInfo info = new WeatherInfo();
            info.setWeatherState(future.getWeatherState());
            // temperature1 is taken as the lowest and temperature2 as the highest temperature, in
            // the same list order as the input.
            info.setLowestTemperature(future.getTemperature1());
            info.setHighestTemperature(future.getTemperature2());
            info.setAqi(future.getAqi());
            weatherInfos.add(info);
        }
        // The update time is divided by 1000 and narrowed to int, dropping any remainder, e.g.
        // 5,999 becomes 5.
        cfg.setUpdateTime((int) (weatherData.getUpdateTime() / 1000));
        cfg.setWeatherInfos(weatherInfos);
        return cfg;
    }

    /**
     * The open flag and the min and max heart-rate bounds are passed through as given.
     */
    public static SportHeartRateAlertCfg toDeviceHeartRateRemind(LSEHRRemindCfg setting) {
        SportHeartRateAlertCfg config = new SportHeartRateAlertCfg();
        config.setEnabled(setting.isOpen());
        config.setHeartRateMin(setting.getHeartRateMin());
        config.setHeartRateMax(setting.getHeartRateMax());
        return config;
    }

    public static LSReminderType toReminderType(LSEMsgReminderAlertType type) {
        // Starts at All so that any constant not listed below keeps All; a null type throws
        // NullPointerException at the switch.
        LSReminderType reminderType = LSReminderType.All;
        switch (type) {
            case ALL:
                reminderType = LSReminderType.All;
                break;
            case SMS:
                reminderType = LSReminderType.SMS;
                break;
            case WECHAT:
                reminderType = LSReminderType.Wechat;
                break;
            case QQ:
                reminderType = LSReminderType.QQ;
                break;
            case FACEBOOK:
                reminderType = LSReminderType.Facebook;
                break;
            case TWITTER:
                reminderType = LSReminderType.Twitter;
                break;
            case LINE:
                reminderType = LSReminderType.Line;
                break;
            case GMAIL:
                reminderType = LSReminderType.Gmail;
                break;
            case KAKAOTALK:
                reminderType = LSReminderType.KakaoTalk;
                break;
            case WHATSAPP:
                reminderType = LSReminderType.WhatsApp;
                break;
            case SEWELLNESS:
                reminderType = LSReminderType.SEWellness;
                break;
        }
        return reminderType;
    }

    /**
     * Rounds up to the next multiple of ten within 10..100: anything up to 10, including zero and
     * negatives, gives 10, 11 gives 20, 45 gives 50 and 100 stays 100.
     */
    public static int roundToTenBucket(@NonNull int curValue) {
        if (curValue > 10) {
            if (curValue <= 20)
                return 20;

            if (curValue <= 30)
                return 30;

            if (curValue <= 40)
                return 40;

            if (curValue <= 50)
                return 50;

            if (curValue <= 60)
                return 60;

            if (curValue <= 70)
                return 70;

            if (curValue <= 80)
                return 80;

            if (curValue <= 90)
                return 90;

            if (curValue <= 100)
                return 100;
        } else {
            return 10;
        }
        // Reached only for values above 100, which map to 0.
        return 0;
    }

    /**
     * Codes 0 to 4 become 5 to 9 and codes 5 to 11 become 18 to 24, e.g. 3 gives 8 and 7 gives 20.
     */
    public static int toDeviceCode(int cfg) {
        int target = 0;
        switch (cfg) {
            case 0:
                target = 5;
                break;
            case 1:
                target = 6;
                break;
            case 2:
                target = 7;
                break;
            case 3:
                target = 8;
                break;
            case 4:
                target = 9;
                break;
            case 5:
                target = 18;
                break;
            case 6:
                target = 19;
                break;
            case 7:
                target = 20;
                break;
            case 8:
                target = 21;
                break;
            case 9:
                target = 22;
                break;
            case 10:
                target = 23;
                break;
            case 11:
                target = 24;
                break;
            // Any code outside 0..11 leaves the initial 0.
            default:
                break;
        }
        return target;
    }
}
