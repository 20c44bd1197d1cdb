/*
 * Base class for firmware upgrades run by a handler that also keeps the ANCS push behaviour.
 * onWorkerStart accepts an UpgradePackage meant for this device and stores its address, version,
 * file and GATT services, so these fields are null until that event arrives. Subclasses report
 * progress and status as events on BleEventBus. When they are done they call
 * releaseUpgradeDevices, which removes the DeviceManager entries and posts UpgradeKey.
 */
package com.calrovia.sdk.ble.device.session;

import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.upgrade.UpgradeKey;
import com.calrovia.sdk.ble.event.upgrade.UpgradePackage;
import com.calrovia.sdk.ble.event.upgrade.UpgradeProgress;
import com.calrovia.sdk.ble.event.upgrade.UpgradeStatusEvent;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.io.File;

/**
 * Function: 使用ANCS Profile进行OTA升级
 */
public abstract class BaseOtaAncsWorker extends AncsPushWorker {
    /**
     * Set from UpgradePackage.version; releaseUpgradeDevices also removes the DeviceManager entry
     * keyed by this value.
     */
    protected String firmwareVersion;
    /**
     * 固件文件
     */
    protected File firmwareFile;

    /**
     * 设备MAC
     */
    protected String deviceMac;
    /**
     * 当前进度
     */
    private int lastProgress;

    protected BaseOtaAncsWorker(ConnectableDevice device, String logTag) {
        super(device, logTag);
    }

    /**
     * Posts UpgradeProgress on every call but logs only when the whole percent changes to a
     * multiple of 20. For example, 0.4 gives 40 and logs once, and calling with 0.4 again posts
     * the event without logging.
     */
    protected void reportProgress(float progress) {
        int current = (int) (progress * 100);
        if (current != lastProgress) {
            lastProgress = current;
            if (lastProgress % 20 == 0) {
                BleLogger.info("BaseOtaAncsWorker", "progress:" + lastProgress + "%");
            }
        }
        BleEventBus.getInstance().post(new UpgradeProgress(device.getMacAddress(), progress));
    }

    protected void reportStatus(LSBUpgradeStatus lsbUpgradeStatus, int code){
        BleEventBus.getInstance().post(new UpgradeStatusEvent(device.getMacAddress(), lsbUpgradeStatus, code));
    }


    /**
     * 移除升级涉及的两个设备并发送UpgradeKey事件
     */
    protected void releaseUpgradeDevices() {
        // Both removals run before UpgradeKey is posted, keyed by deviceMac and by firmwareVersion
        // as set in onWorkerStart.
        DeviceManager.getInstance().removeDevice(deviceMac);
        DeviceManager.getInstance().removeDevice(firmwareVersion);

        BleEventBus.getInstance().post(new UpgradeKey(deviceMac));
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public final void onWorkerStart(final UpgradePackage upgradePackage) {
        // The package is taken only when its address or its version equals this device's MAC. The
        // fields are assigned through post instead of directly on the bus thread that delivered
        // the event.
        if (upgradePackage.address.equals(device.getMacAddress()) || upgradePackage.version.equals(device.getMacAddress())) {
            post(new Runnable() {
                @Override
                public void run() {
                    deviceMac = upgradePackage.address;
                    firmwareVersion = upgradePackage.version;
                    firmwareFile = upgradePackage.file;
                    setGattServices(upgradePackage.services);
                }
            });
        }
    }
}
