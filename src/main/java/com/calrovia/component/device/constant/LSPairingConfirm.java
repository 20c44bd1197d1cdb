package com.calrovia.component.device.constant;

/**
 * 配对验证结果
 */
public enum LSPairingConfirm {
    Success,      // 成功
    Fail,         // 失败
    Unregister,   // 未注册
    Illegal,      // 非法
    Other;
}
