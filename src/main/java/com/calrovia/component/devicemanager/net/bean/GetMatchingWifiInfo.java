package com.calrovia.component.devicemanager.net.bean;

/**
 * Whether a Wi-Fi device has joined the network, as the server last heard from it.
 */
public class GetMatchingWifiInfo implements LSJSONSerializable {
    /**
     * This is 0 when the reply does not include the key.
     */
    private int wifiStatus;

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
