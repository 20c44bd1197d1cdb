/*
 * Translates between the app's device models, the BLE protocol's settings objects, the scan SDK's
 * types and the database entity. Each public method is a stateless static call that builds a new
 * target object and copies fields across. Enum values are mapped through switches that start from
 * a default, so an unlisted value keeps that default instead of failing, while a null enum passed
 * to one of those switches throws NullPointerException. The settings converters share the private
 * vibration and reminder-type helpers. The pairing code reuses toDeviceType to classify devices
 * reported by the SDK, and toDbEntity to build the stored record.
 */
package com.calrovia.component.device.converter;

import com.calrovia.ble.protocol.model.NotificationType;
import com.calrovia.ble.protocol.model.PulseMode;
import com.calrovia.ble.protocol.model.SportType2;
import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.ble.protocol.model2.UserGoal;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.settings.AlarmClock;
import com.calrovia.ble.protocol.settings.Encourage;
import com.calrovia.ble.protocol.settings.Forecast;
import com.calrovia.ble.protocol.settings.HeartRateAlert;
import com.calrovia.ble.protocol.settings.IntHolder;
import com.calrovia.ble.protocol.settings.NightMode;
import com.calrovia.ble.protocol.settings.Reminder;
import com.calrovia.ble.protocol.settings.Sedentary;
import com.calrovia.ble.protocol.settings.VibrationStyle;
import com.calrovia.ble.protocol.settings.Weather;
import com.calrovia.component.device.constant.LSDeviceType;
import com.calrovia.component.device.constant.setting.LSReminderType;
import com.calrovia.component.device.constant.setting.LSScreenContent;
import com.calrovia.component.device.constant.setting.LSWeightUnit;
import com.calrovia.component.device.database.entity.DeviceInfo2;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.device.model.LSUserInfo;
import com.calrovia.component.device.model.ScanDevice;
import com.calrovia.component.device.model.config.AlarmClockCfg2;
import com.calrovia.component.device.model.config.EncourageCfg2;
import com.calrovia.component.device.model.config.NightModeCfg2;
import com.calrovia.component.device.model.config.ReminderCfg;
import com.calrovia.component.device.model.config.SedentaryCfg2;
import com.calrovia.component.device.model.config.SportHeartRateAlertCfg;
import com.calrovia.component.device.model.config.SwimmingCfg;
import com.calrovia.component.device.model.config.WeatherCfg;
import com.calrovia.component.device.model.config.WeatherInfo;
import com.calrovia.sdk.ble.model.LSBScanDevice;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换各类封装对象
 */
public class DeviceConverter {

    /**
     * Copies only the id, MAC, name, software and hardware versions and model, so the device type,
     * company id and vendor id held on LSDeviceInfo are not carried into the stored row. A null
     * argument throws NullPointerException.
     */
    public static DeviceInfo2 toDbEntity(LSDeviceInfo deviceInfo) {
        DeviceInfo2 dbDeviceInfo = new DeviceInfo2();
        dbDeviceInfo.setDeviceId(deviceInfo.getId());
        dbDeviceInfo.setMacAddress(deviceInfo.getMacAddress());
        dbDeviceInfo.setName(deviceInfo.getName());
        dbDeviceInfo.setSoftwareVersion(deviceInfo.getSoftVersion());
        dbDeviceInfo.setHardwareVersion(deviceInfo.getHardVersion());
        dbDeviceInfo.setModel(deviceInfo.getModel());
        return dbDeviceInfo;
    }

    /**
     * Null input yields null rather than an empty user, so callers must check the result. The goal
     * is copied into a fresh protocol UserGoal only when one is present; otherwise the goal of the
     * new UserInfo2 is never set.
     */
    public static UserInfo2 toProtocolUser(LSUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfo2 userInfo2 = new UserInfo2();
        userInfo2.setName(userInfo.getName());
        userInfo2.setUserNo(userInfo.getUserNo());
        userInfo2.setAge(userInfo.getAge());
        userInfo2.setGender(userInfo.getGender());
        userInfo2.setHeight(userInfo.getHeight());
        userInfo2.setWeight(userInfo.getWeight());
        if (userInfo.getGoal() != null) {
            UserGoal userGoal = new UserGoal();
            userGoal.setGoal(userInfo.getGoal().getGoal());
            userGoal.setValue(userInfo.getGoal().getValue());
            userInfo2.setGoal(userGoal);
        }
        return userInfo2;
    }

    /**
     * The mode starts as Cycle, so any mode not listed in the switch is sent as Cycle, and a null
     * mode throws NullPointerException from the switch. The two intensities become the first and
     * second intensity, and the app-side delay is written into the protocol's level field.
     */
    private static VibrationStyle toVibrationConfig(com.calrovia.component.device.model.config.VibrationStyle vibration) {
        VibrationStyle vibrationStyle = new VibrationStyle();
        PulseMode pulseMode = PulseMode.Cycle;
        switch (vibration.getMode()) {
            case Continuously:
                pulseMode = PulseMode.Continuously;
                break;
            case Intermittent:
                pulseMode = PulseMode.Intermittent;
                break;
            case Weak2Strong:
                pulseMode = PulseMode.Weak2Strong;
                break;
            case Strong2Weak:
                pulseMode = PulseMode.Strong2Weak;
                break;
            case Cycle:
                pulseMode = PulseMode.Cycle;
                break;
        }
        vibrationStyle.setMode(pulseMode);
        vibrationStyle.setDuration(vibration.getDuration());
        vibrationStyle.setFirstIntensity(vibration.getIntensity1());
        vibrationStyle.setSecondIntensity(vibration.getIntensity2());
        vibrationStyle.setLevel(vibration.getDelay());
        return vibrationStyle;
    }

    /**
     * The reminder type must be non-null because toReminderType switches on it. The vibration
     * style is optional, and when it is absent the protocol reminder is sent without one being set
     * here.
     */
    public static Reminder toProtocolReminder(ReminderCfg reminderCfg) {
        Reminder reminder = new Reminder();
        reminder.setTarget(toReminderType(reminderCfg.getType()));
        reminder.setEnabled(reminderCfg.isEnabled());
        if (reminderCfg.getVibrationStyle() != null) {
            reminder.setVibrationStyle(toVibrationConfig(reminderCfg.getVibrationStyle()));
        }
        return reminder;
    }

    /**
     * Starts from All, so an app reminder type with no case below is sent as All rather than being
     * rejected. For example, an LSReminderType constant without a matching case would target every
     * notification type.
     */
    private static NotificationType toReminderType(LSReminderType type) {
        NotificationType notificationType = NotificationType.All;
        switch (type) {
            case All:
                notificationType = NotificationType.All;
                break;
            case CallRemind:
                notificationType = NotificationType.CallRemind;
                break;
            case SMS:
                notificationType = NotificationType.SMS;
                break;
            case Wechat:
                notificationType = NotificationType.Wechat;
                break;
            case QQ:
                notificationType = NotificationType.QQ;
                break;
            case Facebook:
                notificationType = NotificationType.Facebook;
                break;
            case Twitter:
                notificationType = NotificationType.Twitter;
                break;
            case Line:
                notificationType = NotificationType.Line;
                break;
            case Gmail:
                notificationType = NotificationType.Gmail;
                break;
            case KakaoTalk:
                notificationType = NotificationType.KakaoTalk;
                break;
            case WhatsApp:
                notificationType = NotificationType.WhatsApp;
                break;
            case SEWellness:
                notificationType = NotificationType.SEWellness;
                break;
        }
        return notificationType;
    }

    /**
     * The index, start time, label and weeks value are copied straight through. As with reminders,
     * the vibration style is converted only when it is set.
     */
    public static AlarmClock toProtocolAlarmClock(AlarmClockCfg2 alarmClockCfg) {
        AlarmClock notifyClock = new AlarmClock();
        notifyClock.setEnabled(alarmClockCfg.isEnabled());
        notifyClock.setIndex(alarmClockCfg.getIndex());
        notifyClock.setStartHour(alarmClockCfg.getStartHour());
        notifyClock.setStartMin(alarmClockCfg.getStartMin());
        notifyClock.setLabel(alarmClockCfg.getLabel());
        notifyClock.setWeeks(alarmClockCfg.getWeeks());
        if (alarmClockCfg.getVibrationStyle() != null) {
            notifyClock.setVibrationStyle(toVibrationConfig(alarmClockCfg.getVibrationStyle()));
        }
        return notifyClock;
    }

    /**
     * Unlike the reminder and alarm converters, this one converts the vibration style
     * unconditionally. The config must therefore carry a style, because a null style throws
     * NullPointerException inside toVibrationConfig.
     */
    public static Sedentary toProtocolSedentary(SedentaryCfg2 sedentaryCfg) {
        Sedentary sedentary = new Sedentary();
        sedentary.setEnabled(sedentaryCfg.isEnabled());
        sedentary.setIndex(sedentaryCfg.getIndex());
        sedentary.setSedentaryTime(sedentaryCfg.getSedentaryTime());

        sedentary.setStartHour(sedentaryCfg.getStartHour());
        sedentary.setStartMin(sedentaryCfg.getStartMin());
        sedentary.setEndHour(sedentaryCfg.getEndHour());
        sedentary.setEndMin(sedentaryCfg.getEndMin());
        sedentary.setWeeks(sedentaryCfg.getWeeks());
        sedentary.setVibrationStyle(toVibrationConfig(sedentaryCfg.getVibrationStyle()));
        return sedentary;
    }

    /**
     * Only the field names change here: heartRateMin and heartRateMax become the alert's min and
     * max, and the enabled flag is copied as is.
     */
    public static HeartRateAlert toProtocolHeartRateAlert(SportHeartRateAlertCfg sportHeartRateTarget) {
        HeartRateAlert heartRateAlert = new HeartRateAlert();
        heartRateAlert.setEnabled(sportHeartRateTarget.isEnabled());
        heartRateAlert.setMin(sportHeartRateTarget.getHeartRateMin());
        heartRateAlert.setMax(sportHeartRateTarget.getHeartRateMax());
        return heartRateAlert;
    }

    public static Encourage toProtocolEncourage(EncourageCfg2 encouragePromptCfg) {
        Encourage encouragePrompt = new Encourage();
        encouragePrompt.setType(encouragePromptCfg.getType());
        encouragePrompt.setEnabled(encouragePromptCfg.isEnabled());
        // The cast narrows the config value to the int that the protocol Encourage value takes.
        encouragePrompt.setValue((int) encouragePromptCfg.getValue());
        return encouragePrompt;
    }

    /**
     * The night-mode window is copied as separate start and end hour and minute fields, with no
     * conversion between them.
     */
    public static NightMode toProtocolNightMode(NightModeCfg2 nightModeCfg) {
        NightMode nightMode = new NightMode();
        nightMode.setEnabled(nightModeCfg.isEnabled());
        nightMode.setStartHour(nightModeCfg.getStartHour());
        nightMode.setStartMinute(nightModeCfg.getStartMinute());
        nightMode.setEndHour(nightModeCfg.getEndHour());
        nightMode.setEndMinute(nightModeCfg.getEndMinute());
        return nightMode;
    }

    /**
     * Builds the device's screen list in input order, adding at most one entry per input item and
     * keeping duplicates. Contents with a case are mapped explicitly, and two of them change name:
     * Swim becomes Swimming and BriskWalk becomes HealthWalking. Any other content falls back to
     * SportType2.fromValue on its code. For example, Swim adds Swimming and clears add, so the
     * fallback adds nothing more; an unlisted content whose code resolves to Step is added as
     * Step.
     */
    public static List<SportType2> toDisplayContents(List<LSScreenContent> displayScreenContents) {
        List<SportType2> sportType2List = new ArrayList();
        for(LSScreenContent data: displayScreenContents){
            // add stays true only for contents that no case handles, which marks them for the
            // code-based fallback after the switch.
            boolean add = true;
            switch (data) {
                case Time:
                    add = false;
                    sportType2List.add(SportType2.Time);
                    break;
                case Step:
                    add = false;
                    sportType2List.add(SportType2.Step);
                    break;
                case Calorie:
                    add = false;
                    sportType2List.add(SportType2.Calorie);
                    break;
                case Distance:
                    add = false;
                    sportType2List.add(SportType2.Distance);
                    break;
                case HeartRate:
                    add = false;
                    sportType2List.add(SportType2.HeartRate);
                    break;
                case Running:
                    add = false;
                    sportType2List.add(SportType2.Running);
                    break;
                case Swim:
                    add = false;
                    sportType2List.add(SportType2.Swimming);
                    break;
                case BriskWalk:
                    add = false;
                    sportType2List.add(SportType2.HealthWalking);
                    break;
                case Dailydata:
                    add = false;
                    sportType2List.add(SportType2.DailyData);
                    break;
                case StopWatch:
                    add = false;
                    sportType2List.add(SportType2.StopWatch);
                    break;
                case Weather:
                    add = false;
                    sportType2List.add(SportType2.Weather);
                    break;
                case Battery:
                    add = false;
                    sportType2List.add(SportType2.Battery);
                    break;
            }
            // 未映射的内容按编码转换, 编码解析为 Time 的非 Time 内容不添加
            SportType2 navigation = SportType2.fromValue(data.code);
            // For Time itself add is already false, so this check can only add unmapped contents,
            // and only when their code does not resolve to Time.
            if (data == LSScreenContent.Time || navigation != SportType2.Time){
                if(add){
                    // fromValue is called again with the same code, so the value added equals
                    // navigation.
                    sportType2List.add(SportType2.fromValue(data.code));
                }
            }
        }
        return sportType2List;
    }

    /**
     * Forecasts keep the order of the config's weather infos. An empty list yields an empty
     * forecast list, and a null list throws NullPointerException from the loop.
     */
    public static Weather toProtocolWeather(WeatherCfg weatherCfg) {
        Weather weather = new Weather();
        weather.setUpdateTime(weatherCfg.getUpdateTime());
        List<Forecast> forecasts = new ArrayList<>();
        for (WeatherInfo weatherSchedule : weatherCfg.getWeatherInfos()) {
            Forecast forecast = new Forecast();
            forecast.setWeatherState(weatherSchedule.getWeatherState());
            forecast.setHighestTemp(weatherSchedule.getHighestTemperature());
            forecast.setLowestTemp(weatherSchedule.getLowestTemperature());
            forecast.setAqi(weatherSchedule.getAqi());
            forecasts.add(forecast);
        }
        weather.setForecasts(forecasts);
        return weather;
    }

    public static IntHolder toProtocolSwimParam(SwimmingCfg swimmingCfg) {
        // Only the length of the swimming config is sent, wrapped in an IntHolder.
        return new IntHolder(swimmingCfg.getLength());
    }

    /**
     * The SDK's isRegister becomes registered, and the SDK type passes through toDeviceType, so an
     * unrecognised type arrives as UNKNOWN.
     */
    public static ScanDevice toScanDevice(LSBScanDevice lsbScanDevice) {
        ScanDevice scanDevice = new ScanDevice();
        scanDevice.setName(lsbScanDevice.getName());
        scanDevice.setMacAddress(lsbScanDevice.getMacAddress());
        scanDevice.setRssi(lsbScanDevice.getRssi());
        scanDevice.setCompanyId(lsbScanDevice.getCompanyID());
        scanDevice.setVendorId(lsbScanDevice.getVendorID());
        scanDevice.setRegistered(lsbScanDevice.isRegister());
        scanDevice.setDeviceType(toDeviceType(lsbScanDevice.getDeviceType()));
        return scanDevice;
    }

    /**
     * A null input, or any SDK type other than the four listed, yields UNKNOWN. PEDOMETER is
     * reported as WRIST_BAND, while the other three keep the same name.
     */
    public static LSDeviceType toDeviceType(LSBDeviceType lsbDeviceType) {
        LSDeviceType deviceType = LSDeviceType.UNKNOWN;

        if (lsbDeviceType != null) {
            switch (lsbDeviceType) {
                case WEIGHT_SCALE:
                    deviceType = LSDeviceType.WEIGHT_SCALE;
                    break;
                case FAT_SCALE:
                    deviceType = LSDeviceType.FAT_SCALE;
                    break;
                case SPHYGMOMANOMETER:
                    deviceType = LSDeviceType.SPHYGMOMANOMETER;
                    break;
                case PEDOMETER:
                    deviceType = LSDeviceType.WRIST_BAND;
                    break;
            }
        }

        return deviceType;
    }

    /**
     * Any unit not listed defaults to KG, and a null unit throws NullPointerException from the
     * switch.
     */
    public static WeightUnit toProtocolWeightUnit(LSWeightUnit lsWeightUnit) {
        WeightUnit weightUnit = WeightUnit.KG;
        switch (lsWeightUnit) {
            case KG:
                weightUnit = WeightUnit.KG;
                break;
            case LB:
                weightUnit = WeightUnit.LB;
                break;
            case ST:
                weightUnit = WeightUnit.ST;
                break;
            case JIN:
                weightUnit = WeightUnit.JIN;
                break;
        }
        return weightUnit;
    }
}
