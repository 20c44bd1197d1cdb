package com.calrovia.component.devicemanager.manager;

/**
 * Ways of giving a Wi-Fi scale the network's name and password.
 */
public enum LSEWifiConfigType {
    /**
     * The declaration order fixes each constant's ordinal() and its place in values(), so
     * reordering changes both.
     */
    LSEWifiConfigTypeOld,
    LSEWifiConfigTypeAirkiss,
    LSEWifiConfigTypeSmartLink,
    LSEWifiConfigTypeEasyLink
}
