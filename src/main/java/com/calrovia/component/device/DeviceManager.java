package com.calrovia.component.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calrovia.component.device.callback.UpgradeCallback;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.component.device.connection.DeviceService2;
import com.calrovia.component.device.connection.DeviceManagerImpl;
import com.calrovia.sdk.ble.util.AppContext;

import java.io.File;

/**
 * Entry point of the device component. Call initialize before getInstance, since both delegate to
 * DeviceManagerImpl.
 */
public abstract class DeviceManager implements DeviceService2 {

  /**
   * Initialize the device service.
   *
   * @param context Application context.
   * @param appId Application id.
   */
  public static void initialize(Context context, String appId) {
    DeviceManagerImpl.init(context, appId);
  }

  /**
   * Get the current component version.
   *
   * @return Version string.
   */
  public static String getVersion() {
    // This is a fixed build string returned as is, not read at runtime.
    return "1.0.4-SNAPSHOT[Build 1][Branch 1.0.4][Git 85f44e3]";
  }

  /**
   * Get the {@code DeviceManager} instance.
   *
   * @return {@code DeviceManager} instance.
   */
  public static DeviceManager getInstance() {
    return DeviceManagerImpl.getInstance();
  }

  /**
   * 手环固件升级
   * @param device 固件升级的目标设备
   * @param firmwareFile 固件文件
   * @param callback 固件升级结果回调
   */
  public abstract void upgrade(LSDevice device, File firmwareFile, UpgradeCallback callback);

  /** Whether the phone has Bluetooth Low Energy. */
  public boolean isSupportBle() {
    Context context = AppContext.getContext();
    return context != null
        && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
  }
}
