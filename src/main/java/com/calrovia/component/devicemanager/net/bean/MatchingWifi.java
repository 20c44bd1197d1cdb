package com.calrovia.component.devicemanager.net.bean;

/**
 * The server's answer to a Wi-Fi setup request: which ways the scale takes (a bit set).
 */
public class MatchingWifi implements LSJSONSerializable {
    private int wifiConfigType;

    public int getWifiConfigType() {
        return wifiConfigType;
    }

    public void setWifiConfigType(int wifiConfigType) {
        this.wifiConfigType = wifiConfigType;
    }
}
