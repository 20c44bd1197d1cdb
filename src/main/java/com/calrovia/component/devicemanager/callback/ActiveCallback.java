package com.calrovia.component.devicemanager.callback;

/**
 * Result of setting a device as the active one.
 */
public interface ActiveCallback {

    void onComplete();

    void onFailure(int code, String message);
}
