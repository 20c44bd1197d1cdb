/*
 * Pairs a device id with its LSConnectionState. Both values are fixed in the constructor and have
 * no setters.
 */
package com.calrovia.component.device.model;

import com.calrovia.component.device.constant.LSConnectionState;

public class DeviceState {

  private String deviceId;

  private LSConnectionState state;

  public DeviceState(String deviceId, LSConnectionState state) {
    this.deviceId = deviceId;
    this.state = state;
  }

  public LSConnectionState getState() {
    return state;
  }

  public String getDeviceId() {
    return deviceId;
  }

  @Override
  public String toString() {
    // The label reads LSDeviceState rather than the class name, which matters when searching logs.
    return "LSDeviceState{" + "deviceId='" + deviceId + '\'' + ", state=" + state + '}';
  }

}
