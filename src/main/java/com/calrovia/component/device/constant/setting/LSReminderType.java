/*
 * Reminder types with integer codes. The codes are not in declaration order (All is 2 and
 * CallRemind is 1), and no constant uses code 3.
 */
package com.calrovia.component.device.constant.setting;

/**
 * 提醒类型
 */
public enum LSReminderType {
    All(2),
    CallRemind(1),
    SMS(4),
    Wechat(5),
    QQ(6),
    Facebook(7),
    Twitter(8),
    Line(9),
    Gmail(10),
    KakaoTalk(11),
    WhatsApp(12),
    SEWellness(254);


    public final int code;

    private LSReminderType(int code) {
        this.code = code;
    }
}
