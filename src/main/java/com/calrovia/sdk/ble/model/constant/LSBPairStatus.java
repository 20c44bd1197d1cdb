package com.calrovia.sdk.ble.model.constant;

/**
 * 配对状态
 *
 */
public enum LSBPairStatus {
    /**
     * Steps the user must act on come first, then the final outcomes.
     */
    InputCode,//配对码输入
    InputResult, //配对结果输入
    InputDeviceId, //输入设备Id
    Success,//成功
    Failure, //失败
    Unknown //未知
}
