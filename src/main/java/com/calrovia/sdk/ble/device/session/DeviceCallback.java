/*
 * Declares an empty interface that has no methods to implement.
 */
package com.calrovia.sdk.ble.device.session;

public interface DeviceCallback
{
}
