package com.calrovia.component.devicemanager.callback;

/**
 * Result of unbinding a device.
 */
public interface UnbindCallback {

    void onSuccess();

    void onFailed(int code, String message);
}
