package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;

/**
 * Result of a firmware check: a newer firmware, or why there is none.
 */
public interface FirmwareUpdateCallback {

    void onNewFirmware(FirmwareInfo firmwareInfo);

    void onFailed(int errorCode, String msg);
}
