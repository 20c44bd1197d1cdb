package com.calrovia.sdk.ble.callback;

/**
 * The callback to receive result of asynchronous setting command.
 */
public interface LSBSettingCallback {
    /**
     * Receive result of asynchronous setting command.
     * @param code The operation status.
     */
    void onResult(int code);
}
