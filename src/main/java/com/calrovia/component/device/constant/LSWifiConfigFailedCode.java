/*
 * Reasons a Wi-Fi configuration attempt failed; the constants carry no numeric codes.
 */
package com.calrovia.component.device.constant;

public enum LSWifiConfigFailedCode {
    ParamError,
    Configing,
    Timeout,
    Error,
    Unknown
}
