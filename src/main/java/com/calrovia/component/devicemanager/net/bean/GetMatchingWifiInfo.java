package com.calrovia.component.devicemanager.net.bean;

/**
 * State of a scale's Wi-Fi setup on the server (2 is done).
 */
public class GetMatchingWifiInfo implements LSJSONSerializable {
    private int wifiStatus;

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
