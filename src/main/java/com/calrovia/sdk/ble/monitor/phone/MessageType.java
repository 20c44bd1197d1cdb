/*
 * Tags where a PhoneMessage came from; PhoneCentre rewrites SMS and WECHAT messages before posting
 * them.
 */
package com.calrovia.sdk.ble.monitor.phone;

public enum MessageType
{
    UNKNOWN, WECHAT, SMS, ALL, QQ, FACEBOOK, TWITTER, LINE, GMAIL, WHATSAPP, SE_WELLNESS, KAKAO
}
