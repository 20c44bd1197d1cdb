package com.calrovia.sdk.ble.callback;

import com.calrovia.sdk.ble.model.LSBInfoData;

/**
 * The callback to receive data collection result.
 * @param <T> The type of the collected data.
 */
public interface LSBCollectorCallback<T> {

    /**
     * Receive callback of data collection result.
     * @param code The operation status.
     * @param data The data collection result.
     */
    void onResult(int code, LSBInfoData<T> data);
}
