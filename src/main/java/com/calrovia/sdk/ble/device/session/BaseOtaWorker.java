/*
 * Base class for firmware upgrade handlers. onWorkerStart takes an UpgradePackage meant for this
 * device and stores the peer address, version and firmware file, then sets the GATT services to
 * use. Subclasses report progress and status to BleEventBus as UpgradeProgress and
 * UpgradeStatusEvent, keyed by this device's MAC.
 */
package com.calrovia.sdk.ble.device.session;

import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.upgrade.UpgradePackage;
import com.calrovia.sdk.ble.event.upgrade.UpgradeProgress;
import com.calrovia.sdk.ble.event.upgrade.UpgradeStatusEvent;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.io.File;

/**
 * Function: OTA固件升级
 */
public abstract class BaseOtaWorker extends GattDeviceHandler {
    protected String firmwareVersion;
    /**
     * 固件文件
     */
    protected File firmwareFile;

    /**
     * 设备MAC
     */
    protected String peerMac;
    /**
     * 当前进度
     */
    private int lastProgress;

    protected BaseOtaWorker(ConnectableDevice device, String logTag) {
        super(device, logTag);
    }

    /**
     * Truncates progress to a whole percent (0.256 gives 25). The log fires only when that value
     * changes and lands on a multiple of 20, while UpgradeProgress is posted on every call.
     */
    protected void reportProgress(float progress) {
        int current = (int) (progress * 100);
        if (current != lastProgress) {
            lastProgress = current;
            if (lastProgress % 20 == 0) {
                BleLogger.info("BaseOTAWorker", "progress:" + lastProgress + "%");
            }
        }
        BleEventBus.getInstance().post(new UpgradeProgress(device.getMacAddress(), progress));
    }

    protected void reportStatus(LSBUpgradeStatus lsbUpgradeStatus, int code){
        BleEventBus.getInstance().post(new UpgradeStatusEvent(device.getMacAddress(), lsbUpgradeStatus, code));
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public final void onWorkerStart(final UpgradePackage upgradePackage) {
        // Matches on either the package's address or its version, so a package naming this MAC in
        // either field is accepted; the fields are set through post.
        if (upgradePackage.address.equals(device.getMacAddress()) || upgradePackage.version.equals(device.getMacAddress())) {
            post(new Runnable() {
                @Override
                public void run() {
                    peerMac = upgradePackage.address;
                    firmwareVersion = upgradePackage.version;
                    firmwareFile = upgradePackage.file;
                    setGattServices(upgradePackage.services);
                }
            });
        }
    }
}
