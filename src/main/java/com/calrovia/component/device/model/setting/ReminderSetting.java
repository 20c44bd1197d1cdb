/*
 * Reminder setting holding an ordered list of reminder types and a per-type on/off map. The map is
 * created up front, so setReminderEnabled works before setReminders is ever called.
 */
package com.calrovia.component.device.model.setting;

import com.calrovia.component.device.constant.setting.LSReminderType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒设置
 */
public class ReminderSetting extends DeviceSetting2 {

  /**
   * 提醒列表
   */
  private List<LSReminderType> reminders;

  /**
   * 提醒开关
   */
  private Map<LSReminderType, Boolean> reminderStates = new HashMap<>();

  public void setReminders(List<LSReminderType> reminders) {
    this.reminders = reminders;
  }

  public void setReminderEnabled(LSReminderType type, boolean enabled) {
    // Setting the same type again replaces its earlier flag; HashMap also accepts a null key.
    reminderStates.put(type, enabled);
  }
}
