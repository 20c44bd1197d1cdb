/*
 * Wraps any payload with the MAC address it belongs to; the constructor sets only the payload, so
 * getMac returns null until setMac is called.
 */
package com.calrovia.sdk.ble.model;

public class LSBInfoData<T> {
    private String mac;
    private T data;

    public LSBInfoData(T data) {
        this.data = data;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
