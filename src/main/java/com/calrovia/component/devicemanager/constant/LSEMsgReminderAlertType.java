/*
 * Message reminder sources, one constant per app plus SMS; the constants carry no data.
 */
package com.calrovia.component.devicemanager.constant;

/**
 * 消息提醒类型；ALL 表示全部
 */
public enum LSEMsgReminderAlertType {
    ALL,
    SMS,
    WECHAT,
    QQ,
    FACEBOOK,
    TWITTER,
    LINE,
    GMAIL,
    KAKAOTALK,
    WHATSAPP,
    SEWELLNESS
}
