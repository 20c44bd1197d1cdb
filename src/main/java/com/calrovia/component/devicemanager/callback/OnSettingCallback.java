package com.calrovia.component.devicemanager.callback;

/**
 * Result of a setting written to a device.
 */
public interface OnSettingCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
