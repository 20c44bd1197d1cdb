/*
 * Holds the Wi-Fi network name (ssid) sent to a scale; it is null until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 秤的Wi-Fi配置
 */
public class WiFiCfg {

    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
