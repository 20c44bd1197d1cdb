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
   * 设置手环小时制
   * @param deviceUniqueId
   * @param is24HourSystem true 为 24 小时制
   * @param callback
   */
  void setHourSystem(String deviceUniqueId, boolean is24HourSystem, ProgressCallback callback);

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
   * @param weatherCfg 配置信息
   * @param callback
   */
  void setWeather(String unqueId, WeatherCfg weatherCfg, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param heartRateAlertCfg 配置信息
   * @param callback
   */
  void setHeartRateAlert(String unqueId, SportHeartRateAlertCfg heartRateAlertCfg, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param nightModeCfg 配置信息
   * @param callback
   */
  void setNightMode(String unqueId, NightModeCfg2 nightModeCfg, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param sedentaryCfg 配置信息
   * @param callback
   */
  void setSedentary(String unqueId, SedentaryCfg2 sedentaryCfg, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param reminderCfg 配置信息
   * @param callback
   */
  void setReminder(String unqueId, ReminderCfg reminderCfg, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param encourageCfg 配置信息
   * @param callback
   */
  void setEncourage(String unqueId, EncourageCfg2 encourageCfg, ProgressCallback callback);

  /**
   * @param unqueId 目标手环 Id
   * @param alarmClockCfg 配置信息
   * @param callback
   */
  void setAlarmClock(String unqueId, AlarmClockCfg2 alarmClockCfg, ProgressCallback callback);

  /**
   * @param unqueId  目标手环 Id
   * @param swimmingCfg 配置信息
   * @param callback
   */
  void setSwimParam(String unqueId, SwimmingCfg swimmingCfg, ProgressCallback callback);

  /**
   * 设置屏幕显示内容
   * @param deviceUniqueId
   * @param lsScreenContentList
   * @param callback
   */
  void setScreenContent(String deviceUniqueId, List<LSScreenContent> lsScreenContentList, ProgressCallback callback);
}
