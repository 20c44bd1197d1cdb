package com.calrovia.component.device;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.component.device.constant.setting.LSDialStyle;
import com.calrovia.component.device.constant.setting.LSDistanceUnit;
import com.calrovia.component.device.constant.setting.LSHeartRateDetectMode;
import com.calrovia.component.device.constant.setting.LSScreenContent;
import com.calrovia.component.device.constant.setting.LSScreenDirection;
import com.calrovia.component.device.constant.setting.LSWearStyle;
import com.calrovia.component.device.constant.setting.LSWeightUnit;
import com.calrovia.component.device.model.config.AlarmClockCfg2;
import com.calrovia.component.device.model.config.EncourageCfg2;
import com.calrovia.component.device.model.config.NightModeCfg2;
import com.calrovia.component.device.model.config.ReminderCfg;
import com.calrovia.component.device.model.config.SedentaryCfg2;
import com.calrovia.component.device.model.config.SportHeartRateAlertCfg;
import com.calrovia.component.device.model.config.SwimmingCfg;
import com.calrovia.component.device.model.config.WeatherCfg;

import java.util.List;

/**
 * Per-device settings commands, each addressed by the device unique id. Progress and the result
 * are reported through ProgressCallback.
 */
public interface DeviceSettingsApi {
  /**
   * 设置手环表盘样式
   * @param deviceUniqueId
   * @param lsDialStyle
   * @param callback
   */
  void setDialStyle(String deviceUniqueId, LSDialStyle lsDialStyle, ProgressCallback callback);

  /**
   * 设置手环是否启用
   * @param deviceUniqueId
   * @param enable true 为 启用
   * @param callback
   */
  void setEnabled(String deviceUniqueId, boolean enable, ProgressCallback callback);

  /**
   * 设置手环重量单位
   * @param deviceUniqueId
   * @param lsWeightUnit
   * @param callback
   */
  void setWeightUnit(String deviceUniqueId, LSWeightUnit lsWeightUnit, ProgressCallback callback);

  /**
   * 设置手环屏幕方向
   * @param deviceUniqueId
   * @param lsScreenDirection
   * @param callback
   */
  void setScreenDirection(
      String deviceUniqueId, LSScreenDirection lsScreenDirection, ProgressCallback callback);

  /**
   * 设置手环佩戴方式
   * @param deviceUniqueId
   * @param lsWearStyle
   * @param callback
   */
  void setWearStyle(String deviceUniqueId, LSWearStyle lsWearStyle, ProgressCallback callback);

  /**
   * 设置手环心率测量模式
   * @param deviceUniqueId
   * @param lsHeartRateDetectMode
   * @param callback
   */
  void setHeartRateDetectMode(String deviceUniqueId, LSHeartRateDetectMode lsHeartRateDetectMode, ProgressCallback callback);

  /**
   * 设置手环距离单位
   * @param deviceUniqueId
   * @param lsDistanceUnit
   * @param callback
   */
  void setDistanceUnit(
      String deviceUniqueId, LSDistanceUnit lsDistanceUnit, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param watchFaceSetting 配置信息
   * @param callback
   */
  void setWatchFaceSetting(String unqueId, WeatherCfg watchFaceSetting, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param userSetting 配置信息
   * @param callback
   */
  void setTimeSetting(String unqueId, SportHeartRateAlertCfg userSetting, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param notifySetting 配置信息
   * @param callback
   */
  void setNotifySetting(String unqueId, NightModeCfg2 notifySetting, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param sleepSetting 配置信息
   * @param callback
   */
  void setSleepSetting(String unqueId, SedentaryCfg2 sleepSetting, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param sedentarySetting 配置信息
   * @param callback
   */
  void setSedentarySetting(String unqueId, ReminderCfg sedentarySetting, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param displaySetting 配置信息
   * @param callback
   */
  void setDisplaySetting(String unqueId, EncourageCfg2 displaySetting, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param alarmSetting 配置信息
   * @param callback
   */
  void setAlarmSetting(String unqueId, AlarmClockCfg2 alarmSetting, ProgressCallback callback);

  /**
   * @param unqueId  目标手环 Id
   * @param swimSetting 配置信息
   * @param callback
   */
  void setUserSetting(String unqueId, SwimmingCfg swimSetting, ProgressCallback callback);

  /**
   * 设置屏幕显示内容
   * @param deviceUniqueId
   * @param lsScreenContentList
   * @param callback
   */
  void setScreenContent(String deviceUniqueId, List<LSScreenContent> lsScreenContentList, ProgressCallback callback);
}
