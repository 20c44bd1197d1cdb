/*
 * Pairing callback that receives result codes, found devices, and each pairing step together with
 * a PairSession used to reply.
 */
package com.calrovia.component.device.callback;

import com.calrovia.component.device.constant.LSPairStep;
import com.calrovia.component.device.model.LSDeviceInfo;

public interface PairCallback {
    void onResultCode(int code);

    void onDeviceFound(LSDeviceInfo deviceInfo);

    void onPairStep(LSDeviceInfo pair, LSPairStep step, PairSession session);
}
