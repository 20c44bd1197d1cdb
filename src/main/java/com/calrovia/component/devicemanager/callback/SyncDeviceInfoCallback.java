package com.calrovia.component.devicemanager.callback;

/**
 * Result of syncing the devices, their users and settings from the server.
 */
public interface SyncDeviceInfoCallback {

    void onSuccess();

    /**
     * Named onFail here, unlike onFailed or onFailure in the other callbacks.
     */
    void onFail(int code, String msg);
}
