/*
 * Notification kinds with their codes, which do not follow declaration order: All is 2 and
 * CallRemind is 1.
 */
package com.calrovia.ble.protocol.model;

public enum NotificationType {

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
    SEWellness(254),

    ;

    public final int value;

    NotificationType(int value) {
        this.value = value;
    }
}
