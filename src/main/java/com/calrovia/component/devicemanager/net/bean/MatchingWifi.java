package com.calrovia.component.devicemanager.net.bean;

/**
 * How a Wi-Fi device is to be given the network: the configuration type the server names.
 */
public class MatchingWifi implements LSJSONSerializable {
    /**
     * This is 0 when the key is missing. It is a plain int with no check against LSEWifiConfigType
     * here.
     */
    private int wifiConfigType;

    public int getWifiConfigType() {
        return wifiConfigType;
    }

    public void setWifiConfigType(int wifiConfigType) {
        this.wifiConfigType = wifiConfigType;
    }
}
