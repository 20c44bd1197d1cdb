package com.calrovia.component.devicemanager.callback;

/**
 * A device found by its QR code or serial number.
 */
public interface DeviceResultCallback extends DeviceCallback {
}
