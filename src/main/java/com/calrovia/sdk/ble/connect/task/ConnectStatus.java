package com.calrovia.sdk.ble.connect.task;

/**
 * 连接状态
 */
public enum ConnectStatus {

    /**
     * 连接中
     */
    CONNECTING,

    /**
     * 已连接
     */
    CONNECTED,

    /**
     * 已登录
     */
    LOGIN,

    /**
     * 已断开
     */
    DISCONNECT,

    /**
     * 未知状态
     */
    UNKNOWN


}
