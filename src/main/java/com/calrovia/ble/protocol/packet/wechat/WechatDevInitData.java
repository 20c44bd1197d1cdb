/*
 * Memberless data type whose toString prints only its class label.
 */
package com.calrovia.ble.protocol.packet.wechat;

public class WechatDevInitData {

    public WechatDevInitData() {
    }

    @Override
    public String toString() {
        return "WechatDevInitData{" +
                '}';
    }
}
