/*
 * Base class for pairing handlers that gives subclasses one call to post a PairEvent for this
 * device and log the result.
 */
package com.calrovia.sdk.ble.device.session;

import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.pair.PairEvent;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;
import com.calrovia.sdk.ble.util.BleLogger;

/**
 * Function: 配对及绑定相关任务
 */
public abstract class BasePairWorker extends GattDeviceHandler {

    protected BasePairWorker(ConnectableDevice device, String logTag) {
        super(device, logTag);
    }

    /**
     * The status and constantId go into the event unchanged, keyed by macAddress, and the same
     * pair is logged.
     */
    protected final void reportPairResult(LSBPairStatus lsbPairStatus, int constantId) {
        BleEventBus.getInstance().post(new PairEvent(macAddress, lsbPairStatus, constantId));
        BleLogger.info(macAddress, "call back paired results >> " + lsbPairStatus + ",errorCode" + constantId);
    }
}
