/*
 * Reads per-device settings that are stored as JSON text in DeviceSetting rows, keyed by the
 * device broadcast ID and the simple class name of a config type. When no row is stored, most
 * getters fall back to defaults from the device's function object. The exceptions are WiFi,
 * swimming, encouragement and unit, which return null, a new instance or 0 instead. getAlarmClocks
 * can also write back: if it assigns missing indexes or any clock reports a reset, it saves the
 * list again through SyncManager. Nothing is cached here, so every call reads the database again.
 */
package com.calrovia.component.devicemanager.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.DeviceUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.HeartrateSwitchCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEDialModelCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESwimmingInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSSportItemsCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenContentCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenDirectionCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.StepTargetCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.TimeFormatCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.WearStateCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.WiFiCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.manager.convert.DeviceSettingConverter;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingReader {

    /**
     * 检查来电提醒是否开启
     * 
     * @param deviceBroadcastID
     * @return true or false
     */
    public static boolean isCallReminderEnabled(String deviceBroadcastID) {
        // The row key is the config class's simple name, so renaming a config class changes which
        // stored row is found.
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, CallReminderCfg.class.getSimpleName());
        if (deviceSetting == null) {
            // With no stored row, the answer is the device's function default rather than a fixed
            // false.
            Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
            return device.getFunction().getDefaultCallReminderEnable();
        } else {
            CallReminderCfg cfg = JSON.parseObject(deviceSetting.getContent(), CallReminderCfg.class);
            return cfg.isEnable();
        }
    }

    static List<AlarmClockCfg> getAlarmClocks(String deviceBroadcastID) {
        List<AlarmClockCfg> alarmClockCfgs;
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                AlarmClockCfg.class.getSimpleName());
        if (deviceSetting != null) {
            try {
                // Malformed JSON returns an empty list and skips the device default; only a null
                // or empty parse result falls back.
                alarmClockCfgs = JSON.parseArray(deviceSetting.getContent(), AlarmClockCfg.class);
            } catch (JSONException e) {
                return new ArrayList<AlarmClockCfg>();
            }
            if (alarmClockCfgs == null || alarmClockCfgs.size() == 0) {
                // In this fallback case nothing is written back to storage.
                alarmClockCfgs = DeviceDbHelper.getDevice(deviceBroadcastID).getFunction().getAlarmClockCfgs();
            } else {
                boolean update = false, haveReset = false;
                // Assigned alarm indexes must fall in the range 1 to limit, where limit comes from
                // the device's function.
                int limit = getAlarmClockLimit(deviceBroadcastID);
                if (assignAlarmIndexes(alarmClockCfgs, limit)) {
                    update = true;
                }

                // The loop does not stop at the first true, so resetEnable is called on every
                // clock.
                for (AlarmClockCfg clockCfg : alarmClockCfgs) {
                    if (clockCfg.resetEnable()) {
                        haveReset = true;
                    }
                }

                if (haveReset || update) {
                    // Saving the mutated list means later reads find the assigned indexes already
                    // set and do not assign them again.
                    SyncManager.updateDeviceSettingUnique(deviceBroadcastID, AlarmClockCfg.class, JSON.toJSONString(alarmClockCfgs));
                }
            }
        } else {
            alarmClockCfgs = DeviceDbHelper.getDevice(deviceBroadcastID).getFunction().getAlarmClockCfgs();
        }

        return alarmClockCfgs;
    }

    static int getAlarmClockLimit(String deviceBroadcastID) {
        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getAlarmClockLimit();
    }

    /**
     * The list entries are changed in place, so each later call to findFreeAlarmIndex sees the
     * indexes assigned earlier in the same loop. A returned index outside 1 to limit is ignored,
     * and that clock keeps its non-positive index. The method returns true if at least one clock
     * got a new index.
     */
    private static boolean assignAlarmIndexes(List<AlarmClockCfg> list, int limit) {

        boolean update = false;
        for (AlarmClockCfg clockCfg : list) {
            if (clockCfg.getIndex() <= 0) {
                int index = DeviceSettingConverter.findFreeAlarmIndex(list, limit);
                if (index > 0 && index <= limit) {
                    clockCfg.setIndex(index);
                    update = true;
                }
            }
        }

        return update;
    }

    /**
     * If the stored row parses to a config object, its type is returned. If there is no row, or
     * the content parses to null, the device's default dial style is returned.
     */
    static int getDialType(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                LSEDialModelCfg.class.getSimpleName());
        if (deviceSetting != null) {
            LSEDialModelCfg cfg = JSON.parseObject(deviceSetting.getContent(), LSEDialModelCfg.class);
            if (cfg != null) {
                return cfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getDialStyleMode();
    }

    /**
     * Once a row exists, the parsed object is returned as is, even if it is null; the device
     * default applies only when no row is stored.
     */
    static SedentaryCfg getSedentaryCfg(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                SedentaryCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), SedentaryCfg.class);
        }

        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getSedentaryCfg();
    }

    /**
     * Uses the same fallback as the dial type: a null parse or a missing row yields the device
     * default switch type.
     */
    static int getHeartrateSwitchType(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                HeartrateSwitchCfg.class.getSimpleName());
        if (deviceSetting != null) {
            HeartrateSwitchCfg cfg = JSON.parseObject(deviceSetting.getContent(), HeartrateSwitchCfg.class);
            if (cfg != null) {
                return cfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getDefaultHeartrateSwitchType();
    }

    /**
     * As with the sedentary config, a stored row always wins, even if its parse result is null.
     */
    static LSEHRRemindCfg getHeartRateRemindCfg(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                LSEHRRemindCfg.class.getSimpleName());
        if (deviceSetting != null) {
            return JSON.parseObject(deviceSetting.getContent(), LSEHRRemindCfg.class);
        }

        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getHeartRateRemindCfg();
    }

    /**
     * A null parse or a missing row falls back to the device's wear mode.
     */
    static int getWearStateType(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                WearStateCfg.class.getSimpleName());
        if (deviceSetting != null) {
            WearStateCfg cfg = JSON.parseObject(deviceSetting.getContent(), WearStateCfg.class);
            if (cfg != null) {
                return cfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getWearMode();
    }

    /**
     * A null parse or a missing row falls back to the device's wrist mode.
     */
    static int getScreenDirectionType(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                ScreenDirectionCfg.class.getSimpleName());
        if (deviceSetting != null) {
            ScreenDirectionCfg cfg = JSON.parseObject(deviceSetting.getContent(), ScreenDirectionCfg.class);
            if (cfg != null) {
                return cfg.getType();
            }
        }
        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getWristMode();
    }

    /**
     * Reads only the device's function object; no stored setting is consulted.
     */
    static boolean isFeatureSupported(String deviceBroadcastID) {
        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().supportsAdvancedSetup();
    }

    static List<SreenContentInfo> getScreenContents(String deviceBroadcastID) {

        // This stays null when there is no row, the parse throws, or the content list is null. The
        // null is then passed on, so filterScreenContents decides what an absent selection yields.
        List<SreenContentInfo> sreenContents = null;
        DeviceSetting setting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, ScreenContentCfg.class
                .getSimpleName());
        if (setting != null) {

            try {
                ScreenContentCfg cfg = JSON.parseObject(setting.getContent(), ScreenContentCfg.class);

                if (cfg != null && cfg.getContent() != null) {
                    sreenContents = cfg.getContent();
                }

            } catch (Exception e) {
            }

        }

        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().filterScreenContents(sreenContents);
    }

    static NightModeCfg getNightModeCfg(String deviceBroadcastID) {
        DeviceSetting setting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, NightModeCfg.class
                .getSimpleName());
        if (setting != null) {
            return JSON.parseObject(setting.getContent(), NightModeCfg.class);
        }

        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getNightModeCfg();
    }

    /**
     * No device default applies here; without a row the caller gets a new instance with its
     * constructor defaults.
     */
    static LSESwimmingInfoCfg getSwimmingInfoCfg(String deviceBroadcastID) {
        DeviceSetting setting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, LSESwimmingInfoCfg.class
                .getSimpleName());
        if (setting != null) {
            return JSON.parseObject(setting.getContent(), LSESwimmingInfoCfg.class);
        }

        return new LSESwimmingInfoCfg();
    }

    /**
     * A StepTargetCfg row takes precedence over an EncourageCfg row. For example, a stored step
     * target of 8000 becomes new EncourageCfg(1, true, 8000). When neither row exists, the method
     * returns null.
     */
    static EncourageCfg getEncourageCfg(String deviceBroadcastID) {

        EncourageCfg cfg = null;
        DeviceSetting setting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, StepTargetCfg.class
                .getSimpleName());
        if (setting == null) {
            setting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, EncourageCfg.class.getSimpleName());
            if (setting != null) {
                cfg = JSON.parseObject(setting.getContent(), EncourageCfg.class);
            }

        } else {
            StepTargetCfg stepTargetCfg = JSON.parseObject(setting.getContent(), StepTargetCfg.class);
            cfg = new EncourageCfg(1, true, stepTargetCfg.getStep());
        }

        return cfg;
    }

    static List<SportType> getSportItems(String deviceBroadcastID) {
        
        List<SportType> currSportTypes = null;

        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, LSSportItemsCfg.class.getSimpleName());
        
        // The device is loaded even when a row exists, because its sport list sets the order and
        // membership of the result.
        List<SportType> sportTypes = DeviceDbHelper.getDevice(deviceBroadcastID).getFunction().getSportTypes();
        
        if (deviceSetting != null) {
            currSportTypes = new ArrayList<SportType>();
            try {
                // The stored items only decide each type's enabled flag. For example, if the
                // device supports [1, 2, 3] and stored items are [2], the result is [(1,false),
                // (2,true), (3,false)]. If an exception occurs, the entries added so far are
                // returned, which can be an empty list rather than the device defaults.
                LSSportItemsCfg cfg = JSON.parseObject(deviceSetting.getContent(), LSSportItemsCfg.class);
                List<Integer> types = cfg.getItems();
                for (SportType sportType : sportTypes) {
                   
                    currSportTypes.add(new SportType(sportType.getSportsType(), types.contains(sportType.getSportsType())));
                }
            } catch (Exception e) {
               
            }
        }
        
        return currSportTypes == null ? sportTypes : currSportTypes;
    }

    static int getDeviceUnit(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, DeviceUnitCfg.class.getSimpleName());
        // With no stored row the unit is 0, not the device's unit mode.
        int unit = 0;
        if (deviceSetting == null) {
            return unit;
        }
        try {
            // A null parse makes getUnit throw, which reaches the same catch as a JSON error.
            DeviceUnitCfg cfg = JSON.parseObject(deviceSetting.getContent(), DeviceUnitCfg.class);
            unit = cfg.getUnit();
        } catch (Exception e) {
            try {
                // The content is also accepted as a bare integer string. Only when that also fails
                // does the device's unit mode apply.
                unit = Integer.parseInt(deviceSetting.getContent());
            } catch (Exception e2) {
                Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
                unit = device.getFunction().getUnitMode();
            }
        }
        return unit;
    }

    static int getTimeFormatType(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID, TimeFormatCfg.class.getSimpleName());
        if (deviceSetting != null) {
            try {
                // Unlike the other int getters, a parse exception here is caught and treated like
                // a missing row.
                TimeFormatCfg cfg = JSON.parseObject(deviceSetting.getContent(), TimeFormatCfg.class);
                if (cfg != null) {
                    return cfg.getType();
                }
            } catch (Exception e) {
            }
        }

        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        return device.getFunction().getDefaultTimeFormatType();
    }

    static String getWifiSsid(String deviceBroadcastID) {
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceBroadcastID,
                WiFiCfg.class.getSimpleName());
        // There is no device default for WiFi; a missing row yields null.
        if (deviceSetting == null) {
            return null;
        }
        WiFiCfg cfg = JSON.parseObject(deviceSetting.getContent(), WiFiCfg.class);
        return cfg.getSsid();
    }

    /**
     * 检查LSE消息提醒功能是否开启
     * 
     * @param deviceBroadcastID
     * @return true or false
     */
    static boolean isAllMessageReminderEnabled(String deviceBroadcastID) {
        return isMessageReminderEnabled(deviceBroadcastID, LSEMsgReminderAlertType.ALL);
    }

    /**
     * 检查指定的LSE消息提醒功能是否开启
     * 
     * @param deviceBroadcastID
     * @return true or false
     */
    public static boolean isMessageReminderEnabled(String deviceBroadcastID, LSEMsgReminderAlertType type) {
        // The stored message-reminder config is loaded through the converter. When it is absent,
        // one device-wide default applies whatever type was asked for.
        MessageReminderCfg cfg = DeviceSettingConverter.loadMessageReminder(deviceBroadcastID);
        if (cfg == null) {
            return DeviceDbHelper.getDevice(deviceBroadcastID).getFunction().getDefaultMessageReminderEnable();
        }
        return cfg.isMessageReminderEnable(type);
    }

    /**
     * 检查是否支持某些设备配置
     * 
     * @param deviceBroadcastID
     * @param settingType
     * @return true or false
     */
    public static boolean isDeviceSettingEnabled(String deviceBroadcastID, DeviceSettingType settingType) {
        Device device = DeviceDbHelper.getDevice(deviceBroadcastID);
        // Only this method checks for an unknown device; it reports false in that case.
        if (device == null)
            return false;

        return device.getFunction().isSettingSupported(settingType);
    }

}
