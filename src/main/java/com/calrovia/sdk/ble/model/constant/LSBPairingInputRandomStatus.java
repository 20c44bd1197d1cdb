/*
 * Integer result codes for checking an entered pairing code. A value of 1 means success, and 2, 4,
 * 5 and 6 name the kinds of failure; no constant here takes the value 3.
 */
package com.calrovia.sdk.ble.model.constant;

public class LSBPairingInputRandomStatus {
    /**
     * 校验配对码通过
     */
    public static final int SUCCESS = 1;
    /**
     * 校验配对码失败
     */
    public static final int FAIL_CHECK_RANDOM_CODE_ERR = 2;
    /**
     * 重复输入配对码
     */
    public static final int FAIL_REPEAT_INPUT_RANDOM_CODE = 4;
    /**
     * 请求配对码失败，设备未产生配对码
     */
    public static final int FAIL_DEVICE_UNRQUEST_RANDOM_CODE = 5;
    /**
     * 设备断开，超时/异常
     */
    public static final int FAIL_DEVICE_DISCONNECT = 6;
}
