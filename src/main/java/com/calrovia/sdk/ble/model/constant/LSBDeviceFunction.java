package com.calrovia.sdk.ble.model.constant;

/**
 * The MSG_ values are individual message channels, listed apart from the general Message entry.
 */
public enum LSBDeviceFunction {
    AlarmClock,
    Sedentary,
    Call,
    Message,
    MSG_SMS, MSG_WECHAT, MSG_LINE, MSG_GMAIL, MSG_WHATSAPP, //短信，微信，Line, GMail, WhatsApp
    HeartRateMeasure, //手动测量心率
    HeartRateAlert, //心率异常提醒
    NightMode, //夜间模式
    WristStyle,//佩戴位置
    ScreenDirection,//方向
    ScreenContent,//屏幕显示内容
    Weather, //天气数据推送
    DialStyle, //表盘风格设置
    HeartRateRange, //设置心率范围
    UserInfo,//设置用户信息
    StepEncourage, //设置运动目标设置
    Encourage, //设置鼓励
    GPSStatus, //GPS状态推送
    HourSystem, //时间制式
    DistanceUnit, //距离单位
    Reminder, //设置提醒运动
    PaceParam, //跑步配交参数
    SwimParam, //游泳配交参数
    WeightUnit, //设置体重单位
    WeightTarget // 设置目标体重
}
