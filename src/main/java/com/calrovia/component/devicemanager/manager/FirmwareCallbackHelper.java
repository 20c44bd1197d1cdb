package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;

/**
 * Answers of the server's firmware check, delivered to the listener on the main thread.
 */
final class FirmwareCallbackHelper {

    private FirmwareCallbackHelper() {
    }

    /**
     * The check is complete without a newer firmware: reported as failure code 10008.
     */
    static void onComplete(FirmwareUpdateCallback callback) {
        // Having no newer firmware is reported through onFailed with code 10008 and a fixed
        // message. Listeners can only tell this case apart from real failures by the code.
        callback.onFailed(10008, "\u5f53\u524d\u4e3a\u6700\u65b0\u7248\u672c\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\uff01");
    }

    /**
     * The info object is passed on exactly as the server reply produced it.
     */
    static void onFirmwareFound(FirmwareUpdateCallback callback, FirmwareInfo firmwareInfo) {
        callback.onSuccess(firmwareInfo);
    }
}
