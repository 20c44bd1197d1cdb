// Stand-in for HiFlying's SmartLinkedModule (com.hiflying.smartlink): a device that joined the Wi-Fi.
package com.hiflying.smartlink;

public class SmartLinkedModule {

    private final String mac;
    private final String ip;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
