/*
 * An eagerly created singleton whose disconnect passes the address and reason to
 * LSConnector.logEvent; it keeps no state of its own.
 */
package com.calrovia.sdk.ble.core.connect;

import com.calrovia.sdk.ble.connect.LSConnector;

/**
 * 会话层断开连接的入口，交给 LSConnector 处理
 */
public final class BleConnector {

    private static final BleConnector instance = new BleConnector();

    private BleConnector() {
    }

    public static BleConnector getInstance() {
        return instance;
    }

    public void disconnect(String macAddress, String reason) {
        LSConnector.getInstance().logEvent(macAddress, reason);
    }
}
