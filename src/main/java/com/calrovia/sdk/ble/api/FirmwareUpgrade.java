/*
 * Drives one firmware upgrade. start checks the patch file, then takes one of two paths. A device
 * already connected through a non-WeChat DeviceListener is switched into OTA mode in place;
 * otherwise the device is re-added in OTA mode under its MAC and under the address from
 * ByteUtils.getAdjacentMac, with a 30-second timeout. Bus handlers report connection, worker
 * readiness, status and progress to the LSBUpgradeListener on the main thread. A Failure or
 * Success status unregisters, cancels the timeout and removes both entries, and after success the
 * device is re-added.
 */
package com.calrovia.sdk.ble.api;

import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.connect.LSConnector;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device.session.DeviceListener;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.worker.wechat.WechatWristBandWorker;
import com.calrovia.sdk.ble.callback.LSBUpgradeListener;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.connection.ConnectionState;
import com.calrovia.sdk.ble.c.a.gatt.GattServicesEvent;
import com.calrovia.sdk.ble.event.upgrade.UpgradeAddress;
import com.calrovia.sdk.ble.event.upgrade.UpgradeKey;
import com.calrovia.sdk.ble.event.upgrade.UpgradePackage;
import com.calrovia.sdk.ble.event.upgrade.UpgradeProgress;
import com.calrovia.sdk.ble.event.upgrade.UpgradeServiceList;
import com.calrovia.sdk.ble.event.upgrade.UpgradeStatusEvent;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.util.AppExecutors;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.util2.CrashLogger;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.io.File;
import java.util.List;

/**
 * Runs a firmware upgrade for one device and reports its status to an LSBUpgradeListener.
 */
public class FirmwareUpgrade {

    /**
     * secondaryAddress comes from ByteUtils.getAdjacentMac(macAddress); most handlers below accept
     * events for either address.
     */
    private final String macAddress, secondaryAddress;
    /**
     * A new ConnectableDevice built from the caller's info, not the manager's entry; this object
     * is added in OTA mode and re-added after success.
     */
    private ConnectableDevice device;
    private File firmwareFile;
    private LSBUpgradeListener listener;
    /**
     * Null whenever no timeout is pending; cancelTimeout resets it.
     */
    private Runnable timeoutTask;
    /**
     * True only between the in-place OTA switch in start and the first matching GattServicesEvent.
     */
    private boolean waitingForWorkerSwitch;
    /**
     * Volatile because onRestart sets it on a background thread; once it is true, searchAndConnect
     * no longer re-adds the primary device.
     */
    private volatile boolean restarted;

    FirmwareUpgrade(LSBDeviceInfo device, File patchFile) {
        this.device = new ConnectableDevice(device);
        this.firmwareFile = patchFile;
        this.macAddress = this.device.getMacAddress();
        this.secondaryAddress = ByteUtils.getAdjacentMac(macAddress);

        // Registered immediately, so events can arrive before start. It is unregistered only in
        // finishWithError, which complete also calls.
        BleEventBus.getInstance().register(this);
    }

    void setListener(LSBUpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Checks run in order: a missing file gives FILE_NOT_EXIST, a bad package gives
     * FILE_NAME_FORMAT_ERR, a device present in a mode other than NORMAL gives DEVICE_BUSY, and a
     * protocol that is not a DeviceListener gives UNSUPPORT. Each of these unregisters and reports
     * Failure. onRestart calls this method again.
     */
    void start() {
        if (!firmwareFile.exists()) {
            finishWithError(LSBUpgradeStatus.Failure, LSBStatusCode.FILE_NOT_EXIST);
            return;
        }

        // Check whether the file is a valid firmware package.
        if (!CrashLogger.isFirmwareFile(firmwareFile)) {
            finishWithError(LSBUpgradeStatus.Failure, LSBStatusCode.FILE_NAME_FORMAT_ERR);
            return;
        }

        // Clears the connector's scan cache before any device is re-added for the upgrade.
        LSConnector.getInstance().clearScanCache();

        DeviceManager manager = DeviceManager.getInstance();
        ConnectableDevice device = manager.getDevice(macAddress);
        if (device != null) {
            if (device.getConnection() != Mode.NORMAL) {
                finishWithError(LSBUpgradeStatus.Failure, LSBStatusCode.DEVICE_BUSY);
                return;
            }

            // Switch the connected device to OTA mode, then enable all channels.
            GattDeviceHandler protocol = manager.getProtocol(macAddress);
            if (protocol == null) {
                // No protocol is attached yet, so the device goes through the search-and-reconnect
                // path.
                searchAndConnect();
            } else {
                if (protocol instanceof DeviceListener) {
                    if (protocol instanceof WechatWristBandWorker) {
                        // WeChat wristband workers also take the reconnect path instead of the
                        // in-place switch.
                        searchAndConnect();
                    } else {
                        // Raised before the channel request, so a GattServicesEvent for this MAC
                        // that arrives afterwards is taken by onWorkerSwitch.
                        waitingForWorkerSwitch = true;
                        device.setConnection(Mode.OTA);
                        protocol.enableAllChannels();
                    }
                } else {
                    finishWithError(LSBUpgradeStatus.Failure, LSBStatusCode.UNSUPPORT);
                    return;
                }
            }
        } else {
            searchAndConnect();
        }
    }

    private void searchAndConnect() {
        // Reports Searching with code 0 before any device entry changes.
        notifyStatus(LSBUpgradeStatus.Searching, 0);

        DeviceManager manager = DeviceManager.getInstance();
        // Both addresses are removed first, so no earlier entry for either one remains alongside
        // the new OTA entries.
        manager.removeDevice(macAddress);
        manager.removeDevice(secondaryAddress);

        // Skipped after a restart, so the second attempt adds only the secondary entry.
        if (!restarted) {
            manager.addDeviceWithStatus(device, Mode.OTA);
        }

        // The secondary entry is a clone of the same device with its name set to secondaryAddress,
        // also added in OTA mode.
        ConnectableDevice secondary = (ConnectableDevice) device.clone();
        secondary.setName(secondaryAddress);
        manager.addDeviceWithStatus(secondary, Mode.OTA);

        // Arms the 30-second timeout; onWorkerReady and finishWithError cancel it.
        scheduleTimeout();
    }

    private void finishWithError(LSBUpgradeStatus status, int error) {
        // Unregisters before reporting, so no further event reaches this instance after a final
        // status. Success also passes through here by way of complete.
        BleEventBus.getInstance().unregister(this);

        cancelTimeout();
        notifyStatus(status, error);
    }

    /**
     * Ends the run for both Failure and Success: it unregisters, cancels the timeout and reports,
     * then removes both manager entries.
     */
    private void complete(LSBUpgradeStatus status, int error) {
        finishWithError(status, error);
        removeDevices();

        if (status.equals(LSBUpgradeStatus.Success)) {
            // After success the device object is added back with addDevice 5000 ms later, on the
            // main handler.
            AppExecutors.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceManager.getInstance().addDevice(device);
                }
            }, 5000);
        }
    }

    /**
     * Delivers on the main thread: directly when already there, otherwise by posting, with the
     * listener checked again when the post runs.
     */
    private void notifyStatus(final LSBUpgradeStatus status, final int error) {
        if (listener != null) {
            if (AppExecutors.isMainThread()) {
                listener.onStatusChange(status, error);
            } else {
                AppExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStatusChange(status, error);
                        }
                    }
                });
            }
        }
    }

    private void removeDevices() {
        DeviceManager.getInstance().removeDevice(macAddress);
        DeviceManager.getInstance().removeDevice(secondaryAddress);
    }

    /**
     * Reuses one Runnable so cancelTimeout can remove it; Handler.removeCallbacks drops every
     * pending post of it, even if it was posted twice after a restart. When it fires, the run ends
     * as Failure with CONNECT_TIMEOUT.
     */
    private void scheduleTimeout() {
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    complete(LSBUpgradeStatus.Failure, LSBStatusCode.CONNECT_TIMEOUT);
                }
            };
        }

        AppExecutors.getMainHandler().postDelayed(timeoutTask, 30000);
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            AppExecutors.getMainHandler().removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    private void onWorkerReady(String address, List<BluetoothGattService> services) {
        cancelTimeout();

        // For example, if the worker is ready on secondaryAddress, the macAddress entry is removed
        // (and the reverse), leaving only the connected one.
        String anotherAddress = address.equals(macAddress) ? secondaryAddress : macAddress;
        DeviceManager.getInstance().removeDevice(anotherAddress);
        // The package always names both addresses, whichever one connected.
        BleEventBus.getInstance().post(new UpgradePackage(macAddress, secondaryAddress, firmwareFile, services));
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void handleConnection(ConnectionState event) {
        final String address = event.key;
        if (!address.equals(macAddress) && !address.equals(secondaryAddress)) {
            return;
        }

        // Only the CONNECTED state is reported, as Connecting with code 0; other states are
        // ignored.
        if (event.state.equals(ConnectStatus.CONNECTED)) {
            notifyStatus(LSBUpgradeStatus.Connecting, 0);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onWorkerCreated(UpgradeServiceList event) {
        String address = event.address;
        if (address.equals(macAddress) || address.equals(secondaryAddress)) {
            // Runs on a background thread and accepts a worker created under either address.
            onWorkerReady(event.address, event.services);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onWorkerSwitch(GattServicesEvent event) {
        // Accepts only the primary MAC, and only once per in-place switch, because the flag is
        // cleared before attaching.
        if (event.address.equals(device.getMacAddress()) && waitingForWorkerSwitch) {
            waitingForWorkerSwitch = false;

            boolean instantiated = DeviceManager.getInstance().attachProtocol(
                DeviceManager.getInstance().getDevice(event.address));
            // The package is posted only when attachProtocol returns true.
            if (instantiated) {
                onWorkerReady(event.address, event.services);
            }
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onRestart(UpgradeKey event) {
        if (event.address.equals(macAddress) || event.address.equals(secondaryAddress)) {
            // Set before start, so the restarted search skips re-adding the primary device.
            restarted = true;
            start();
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onStatusChange(UpgradeStatusEvent event) {
        final String address = event.address;
        if (!address.equals(macAddress) && !address.equals(secondaryAddress)) {
            return;
        }

        // For the final statuses, the code is the error code passed to complete.
        if (event.status == LSBUpgradeStatus.Failure || event.status == LSBUpgradeStatus.Success) {
            complete(event.status, event.code);
        } else {
            // Intermediate statuses are passed straight through, since this handler already runs
            // on the main thread.
            if (listener != null) {
                listener.onStatusChange(event.status, event.code);
            }
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onProgress(UpgradeProgress event) {
        final String address = event.address;

        if ((address.equals(macAddress) || address.equals(secondaryAddress)) && listener != null) {
            listener.onProgress(event.progress);
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onStopUpgradeEvent(UpgradeAddress event) {
        // Ends the run as Failure with INTERRUPT when the stop request names the primary MAC,
        // which is what BleClient.stopUpgrade posts.
        if (event.address.equals(device.getMacAddress())) {
            complete(LSBUpgradeStatus.Failure, LSBStatusCode.INTERRUPT);
        }
    }
}
