package com.calrovia.component.device.util;

import com.calrovia.logger.Logger;
import com.calrovia.sdk.ble.util.BleLogger;

public class DeviceLog extends Logger {

  private static volatile String tag = "DeviceComponent";

  /** Names the component's lines in the log (the app id given at init). */
  public static void setTag(String newTag){
    if (newTag != null) {
      tag = newTag;
    }
  }

  public static void log(String feature,String content){
    // The stack is captured once here, so both loggers attribute the message to the same caller
    // frame.
    final StackTraceElement[] stackTraces = new Throwable().getStackTrace();
    Logger.debugTraced(stackTraces, tag, feature, content);

    BleLogger.formatTaggedMessage(stackTraces, feature,content);
  }
  static {
    // Logging from the parent Logger is switched off by default when this class loads.
    enabled = false;
  }
}
