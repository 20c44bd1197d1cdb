package com.calrovia.component.device.callback;

/**
 * Callback for the result of a setting sent to a device
 */
public interface ProgressCallback {
    /**
     * Notify callback when the device accepted the setting
     */
    void onSuccess();

    /**
     * 失败回调
     * @param errorCode
     */
    void onFailure(int errorCode);
}
