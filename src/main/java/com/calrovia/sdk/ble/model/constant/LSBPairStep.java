/*
 * Steps at which pairing waits for input: a random code, the user's result choice, or a device ID.
 */
package com.calrovia.sdk.ble.model.constant;

public enum LSBPairStep {
    /**
     * 输入配对码
     */
    InputRandom,
    /**
     * 用户选择配对结果
     */
    InputPairResult,
    /**
     * 输入设备id
     */
    InputDeviceId
}
