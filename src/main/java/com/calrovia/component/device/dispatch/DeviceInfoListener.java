/*
 * An empty marker type; DeviceInfoRecorder.getInstance returns its singleton as this type.
 */
package com.calrovia.component.device.dispatch;

public interface DeviceInfoListener {

}
