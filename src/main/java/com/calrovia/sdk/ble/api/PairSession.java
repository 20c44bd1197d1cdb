/*
 * Runs one pairing attempt for a single device address. The session registers on the BLE event bus
 * when it is built and unregisters once a result is reported. startPair uses the device's current
 * entry and handler to choose one of three paths: fail at once, pair on the live connection, or
 * re-add the device in pair mode with a 20-second timeout. After that, bus events drive the
 * session: service lists cancel the timeout, pair-status events either ask the caller for a step
 * or finish, and stop events end it. Results and steps reach the callback on the main thread, and
 * if no callback is set they are dropped.
 */
package com.calrovia.sdk.ble.api;

import com.calrovia.sdk.ble.callback.LSBPairCallback;
import com.calrovia.sdk.ble.callback.LSBPairHandler;
import com.calrovia.sdk.ble.device.session.DeviceCallback;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.pair.a6.A6ScaleWorker;
import com.calrovia.sdk.ble.util.AppExecutors;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.connection.ConnectionMac;
import com.calrovia.sdk.ble.event.service.ServiceListByAddress;
import com.calrovia.sdk.ble.c.a.gatt.GattServicesEvent;
import com.calrovia.sdk.ble.event.pair.PairEvent;
import com.calrovia.sdk.ble.event.pair.PairResult;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;
import com.calrovia.sdk.ble.model.constant.LSBPairStep;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

public class PairSession {

    private LSBDeviceInfo deviceInfo;
    private LSBPairCallback callback;
    /**
     * Filled lazily from DeviceManager by getPairEntry and then kept, so callbacks still receive
     * the device after finishPair removes its entry.
     */
    private ConnectableDevice pairEntry;
    /**
     * Created once by startTimeout and reused, and set back to null only when a service list
     * arrives for this address.
     */
    private Runnable timeoutTask;

    PairSession(LSBDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Because registration happens here, the session can receive events before startPair runs.
        // Within this class only notifyResult unregisters it.
        BleEventBus.getInstance().register(this);
    }

    void setCallback(LSBPairCallback callback) {
        this.callback = callback;
    }

    void startPair() {
        String macAddress = deviceInfo.getMacAddress();
        DeviceManager deviceManager = DeviceManager.getInstance();
        ConnectableDevice device = deviceManager.getDevice(macAddress);
        if (device != null) {
            // A device already known to DeviceManager must be in NORMAL mode. Any other mode
            // reports DEVICE_BUSY and leaves the entry untouched.
            if (device.getConnection() != Mode.NORMAL) {
                notifyResult(false, LSBStatusCode.DEVICE_BUSY);
                return;
            }
            GattDeviceHandler protocol = deviceManager.getProtocol(macAddress);
            if (protocol != null) {
                // Only handlers that also implement DeviceCallback can be switched to pairing, and
                // any other handler reports UNSUPPORT.
                if (protocol instanceof DeviceCallback) {
                    device.setConnection(Mode.PAIR);
                    if (protocol instanceof A6ScaleWorker) {
                        // On the A6 path, ConnectionMac is posted and the existing entry is
                        // dropped. The entry is re-created in pair mode later by beginPairing.
                        BleEventBus.getInstance().post(new ConnectionMac(macAddress));
                        deviceManager.removeDevice(macAddress);
                        // A6 设备延迟 500 ms 再开始配对
                        AppExecutors.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                beginPairing();
                            }
                        }, 500);
                    } else {
                        // Other protocols pair on the live connection, so no timeout is armed on
                        // this path. The old worker closes its channels and then hands the
                        // services on (GattServicesEvent) to the pair worker.
                        DeviceManager.getInstance().attachPairProtocol(device);
                        protocol.enableAllChannels();
                    }
                } else {
                    notifyResult(false, LSBStatusCode.UNSUPPORT);
                }
            } else {
                // An entry that has no handler is discarded and then re-created in pair mode.
                deviceManager.removeDevice(macAddress);
                beginPairing();
            }
        } else {
            beginPairing();
        }
    }

    private void beginPairing() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.addDeviceWithStatus(deviceInfo, Mode.PAIR);
        // The timer is armed only after the entry exists in PAIR mode. If it fires, the session
        // finishes with CONNECT_TIMEOUT.
        startTimeout();
    }

    /**
     * The entry is cached and the result reported before the entry is removed, so getPairEntry
     * still returns the device even when the callback runs later on the main thread.
     */
    private void finishPair(boolean isSuccess, int reason) {
        // The field is read into a local because onWorkerSwitch may set it to null. If it is
        // already null, there is nothing pending to cancel.
        Runnable task = timeoutTask;
        if (task != null)
            AppExecutors.getMainHandler().removeCallbacks(task);
        getPairEntry();
        notifyResult(isSuccess, reason);
        DeviceManager.getInstance().removeDevice(deviceInfo.getMacAddress());
    }

    private void notifyResult(final boolean isSuccess, final int reason) {
        // Unregistering comes first, so no further events reach this session after any result.
        // This includes the early DEVICE_BUSY and UNSUPPORT returns.
        BleEventBus.getInstance().unregister(this);
        if (callback != null) {
            if (AppExecutors.isMainThread()) {
                // On success the reason argument is ignored and SUCCESS is reported instead.
                if (isSuccess)
                    callback.onResult(LSBStatusCode.SUCCESS, getPairEntry());
                else
                    callback.onResult(reason, getPairEntry());
            } else {
                AppExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess)
                            callback.onResult(LSBStatusCode.SUCCESS, getPairEntry());
                        else
                            callback.onResult(reason, getPairEntry());
                    }
                });
            }

        }
    }

    /**
     * Unlike notifyResult, this keeps the bus registration, so later status events for the same
     * attempt still arrive.
     */
    private void notifyNextStep(final LSBPairStep step, final LSBPairHandler handler) {
        if (callback != null) {
            if (AppExecutors.isMainThread()) {
                callback.onNextStep(getPairEntry(), step, handler);
            } else {
                AppExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNextStep(getPairEntry(), step, handler);
                    }
                });
            }

        }
    }

    private void startTimeout() {
        // Reusing the same Runnable lets removeCallbacks in finishPair and onWorkerSwitch cancel
        // exactly the instance that was posted.
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    finishPair(false, LSBStatusCode.CONNECT_TIMEOUT);
                }
            };
        }
        AppExecutors.getMainHandler().postDelayed(timeoutTask, 20000L);
    }

    private ConnectableDevice getPairEntry() {
        if (pairEntry == null)
            pairEntry = DeviceManager.getInstance().getDevice(deviceInfo.getMacAddress());
        return pairEntry;
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onWorkerSwitch(ServiceListByAddress listByAddress) {
        if (listByAddress.address.equals(deviceInfo.getMacAddress())) {
            // A service list for this address cancels and clears the pending timeout. From then
            // on, pairing ends only through a PairEvent or a PairResult.
            if (timeoutTask != null) {
                AppExecutors.getMainHandler().removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onWorkerSwitch(GattServicesEvent servicesEvent) {
        if (servicesEvent.address.equals(deviceInfo.getMacAddress())) {
            // The event is re-posted as ServiceListByAddress, which this same session also
            // receives in the overload above. Discovered services therefore end the timeout.
            BleEventBus.getInstance().post(new ServiceListByAddress(servicesEvent.address, servicesEvent.services));
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onStatusChange(PairEvent event) {
        if (event.address.equals(deviceInfo.getMacAddress())) {
            if (event.status == LSBPairStatus.Failure || event.status == LSBPairStatus.Success) {
                // For Success, event.code is passed along, but notifyResult replaces it with
                // SUCCESS.
                finishPair(event.status == LSBPairStatus.Success, event.code);
            } else {
                LSBPairStep step = null;
                // Statuses other than the three mapped here leave step null and are ignored.
                switch (event.status) {
                    case InputCode:
                        step = LSBPairStep.InputRandom;
                        break;
                    case InputResult:
                        step = LSBPairStep.InputPairResult;
                        break;
                    case InputDeviceId:
                        step = LSBPairStep.InputDeviceId;
                        break;
                }
                if (step != null)
                    notifyNextStep(step, event.handler);
            }
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onStopPairEvent(PairResult pairResult) {
        if (pairResult.address.equals(deviceInfo.getMacAddress())) {
            // A stop carrying code 0 or SUCCESS is reported as INTERRUPT, so a stopped pairing
            // never reads as a success. For example, code 0 becomes finishPair(false, INTERRUPT).
            // Any other code is passed through unchanged as the failure reason.
            if (pairResult.code == 0 || pairResult.code == LSBStatusCode.SUCCESS) {
                finishPair(false, LSBStatusCode.INTERRUPT);
            } else {
                finishPair(false, pairResult.code);
            }
        }
    }
}
