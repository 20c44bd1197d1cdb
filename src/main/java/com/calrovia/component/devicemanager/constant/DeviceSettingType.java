/*
 * Names each setting kind a device may support, used to ask whether a device supports a given
 * setting. The constants carry no fields, and the MSG_ entries name single message apps alongside
 * the general MESSAGE entry.
 */
package com.calrovia.component.devicemanager.constant;

/**
 * 设备设置项类型，用于判断设备是否支持某项设置
 */
public enum DeviceSettingType {
    ALARM_CLOCK,
    CALL,
    MESSAGE,
    MSG_SMS,
    MSG_WECHAT,
    MSG_LINE,
    MSG_GMAIL,
    MSG_WHATSAPP,
    SEDENTARY,
    NIGHT_MODE,
    SCREEN_CONTENT,
    SCREEN_DIRECTION,
    WRIST_WAY,
    TIME_FORMAT,
    MEASURE_UNIT,
    WEIGHT_UNIT,
    WEIGHT_TARGET,
    HEARTRATE_MEATURE,
    HEARTRATE_ALERT,
    HEART_RATE_RANGE,
    DIAL_STYLE,
    WEATHER,
    SPORT_TYPE,
    SPORTS_INFO,
    SWIMMING_INFO,
    ENCOURAGE_STEP,
    ENCOURAGE_DISTANCE,
    ENCOURAGE_CALORIE
}
