package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;

/**
 * Result of a firmware check: a newer firmware, or why there is none.
 */
public interface FirmwareUpdateCallback {

    void onSuccess(FirmwareInfo firmwareInfo);

    /** Callers implement either name; the failure reaches the one implemented. */
    default void onFailed(int errorCode, String msg) { onFailure(errorCode, msg); }

    /**
     * Empty by default, so a failure is dropped if neither name is overridden.
     */
    default void onFailure(int errorCode, String msg) { }
}
