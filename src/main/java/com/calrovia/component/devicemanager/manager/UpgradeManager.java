/*
 * Runs firmware upgrades for stored devices and records their outcome. startUpgrade queues an
 * UpgradeTask on the IO scheduler. Once the task has found the device record and the file, it
 * calls doUpgrade, which hands both to the lower level library. doUpgrade turns the library's
 * status and progress callbacks into persisted status and UpgradeCallback calls. getUpgradeStatus
 * reads the persisted status back, and stopUpgrade asks the library to stop.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.component.device.constant.LSUpgradeStatus;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.component.devicemanager.callback.UpgradeCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.component.devicemanager.util.FileLogger;
import com.calrovia.component.devicemanager.util.WindowUtils;

import java.io.File;

public class UpgradeManager {


    private DeviceManager deviceStore;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile UpgradeManager instance = null;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }


    private final int modeNormal = 1;
    private final int maxRetry = 2;
    private int retryCount = maxRetry;

    private UpgradeManager() {
        deviceStore = DeviceManager.getInstance();
    }

    public void startUpgrade(Activity activity, String deviceId, String filePath, UpgradeCallback callback) {
        // The device and file are only checked later in UpgradeTask, which reports code 101 or 103
        // when either is missing.
        SchedulerUtils.runOnIo(UpgradeTask.create(this,deviceId, callback, filePath, activity));
    }

    void doUpgrade(Device device,File file, final Activity activity, final UpgradeCallback callback) {
        LSDevice lsDevice = new LSDevice(device.getId(), device.getMacConvert());
        com.calrovia.component.device.DeviceManager.getInstance().upgrade(lsDevice, file, new com.calrovia.component.device.callback.UpgradeCallback() {
            @Override
            public void onStatusChanged(LSUpgradeStatus LSUpgradeStatus, int errorCode) {
                // EnterUpgradeMode stores UPGRADE_FAILURE, so a status read after that shows
                // failure until a Success event overwrites it with UPGRADE_SUCCESS.
                if (LSUpgradeStatus == LSUpgradeStatus.Success) {
                    saveUpgradeStatus(device.getId(), DeviceUpgradeStatus.UPGRADE_SUCCESS);
                    WindowUtils.allowScreenOff(activity);
                } else if (LSUpgradeStatus == LSUpgradeStatus.EnterUpgradeMode) {
                    //进入升级模式
                    saveUpgradeStatus(device.getId(), DeviceUpgradeStatus.UPGRADE_FAILURE);
                }
                // The caller hears only the two final states, Success as true and Failure as
                // false, each with the library's error code and an empty message; other statuses
                // reach no callback.
                if (callback != null) {

                    if (LSUpgradeStatus == LSUpgradeStatus.Success) {
                        callback.onResult(true, errorCode,"");
                    } else if (LSUpgradeStatus == LSUpgradeStatus.Failure) {
                        callback.onResult(false, errorCode,"");
                    }
                }
            }

            @Override
            public void onProgress(float percent) {
                if (callback != null) {
                    // The percentage is truncated to int, so 57.9 is reported as 57.
                    callback.onProgress((int) percent);
                }
            }
        });
    }

    private void saveUpgradeStatus(String macId, DeviceUpgradeStatus deviceUpgradeStatus) {
        FileLogger.info("UpgradeManager", "save ota status >> " + deviceUpgradeStatus);
        // Both callers pass the device id, which becomes the storage key read back by
        // getUpgradeStatus.
        AppState.saveUpgradeStatus(macId, deviceUpgradeStatus);
    }


    /**
     * The stored value "UPGRAGE_FAILURE" is compared ignoring case and mapped to UPGRADE_FAILURE.
     * No stored status gives null. Any other stored text goes to valueOf, which throws on a name
     * it does not know.
     */
    public DeviceUpgradeStatus getUpgradeStatus(String deviceId) {
        String status = AppState.getUpgradeStatus(deviceId);
        if (status == null) {
            return null;
        }
        if (status.equalsIgnoreCase("UPGRAGE_FAILURE")) {
            return DeviceUpgradeStatus.UPGRADE_FAILURE;
        }

        return DeviceUpgradeStatus.valueOf(status);
    }

    public void stopUpgrade(@NonNull Device device) {
        // Stopping needs only the id and converted MAC, not the file or callback used at start.
        LSDevice lsDevice = new LSDevice(device.getId(), device.getMacConvert());
        com.calrovia.component.device.DeviceManager.getInstance().stopUpgrade(lsDevice);
    }
}
