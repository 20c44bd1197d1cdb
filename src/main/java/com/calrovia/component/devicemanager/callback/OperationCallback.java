package com.calrovia.component.devicemanager.callback;

/**
 * Result of an operation on a device.
 */
public interface OperationCallback {

    void onSuccess();

    void onFailed(int errorCode, String msg);
}
