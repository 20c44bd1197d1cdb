package com.calrovia.component.device.util;

import com.calrovia.logger.Logger;
import com.calrovia.sdk.ble.util.BleLogger;

public class DeviceLog extends Logger {


  public static void log(String feature,String content){
    // The stack is captured once here, so both loggers attribute the message to the same caller
    // frame.
    final StackTraceElement[] stackTraces = new Throwable().getStackTrace();
    Logger.debugTraced(stackTraces, "DeviceComponent", feature, content);

    BleLogger.formatTaggedMessage(stackTraces, feature,content);
  }
  static {
    // Logging from the parent Logger is switched off by default when this class loads.
    enabled = false;
  }
}
