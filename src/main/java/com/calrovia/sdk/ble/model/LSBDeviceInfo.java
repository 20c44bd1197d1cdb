/*
 * Pairs a validated Bluetooth MAC address with optional user info. The address is checked once at
 * construction and has no setter, while the user info may be null and can be replaced at any time.
 */
package com.calrovia.sdk.ble.model;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.sdk.ble.util2.ByteUtils;

@SuppressWarnings("WeakerAccess")
public class LSBDeviceInfo {
    protected String    macAddress;
    protected UserInfo2 userInfo;

    public LSBDeviceInfo(@NonNull String macAddress) {
        this(macAddress, null);
    }

    /**
     * The invalid-address case throws IllegalArgumentException before any field is set, so no
     * instance ever holds an address that failed the check.
     */
    public LSBDeviceInfo(@NonNull String macAddress, UserInfo2 userInfo) {
        if (!ByteUtils.isBluetoothAddressValid(macAddress))
            throw new IllegalArgumentException(macAddress + " is not a valid bluetooth address");

        this.macAddress = macAddress;
        this.userInfo = userInfo;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo2 userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "LSBDeviceInfo{" +
                "macAddress='" + macAddress + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
