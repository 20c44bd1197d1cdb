package com.calrovia.sdk.ble.callback;

import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.constant.LSBPairStep;

/**
 * The callback to receive notification for progress of pairing.
 */
public interface LSBPairCallback {

    /**
     * Receive notification for change of pairing step.
     * @param device The target device.
     * @param step The current step.
     * @param handler Used to pass the user's input back to the SDK during pairing.
     */
    void onNextStep(LSBDevice device, LSBPairStep step, LSBPairHandler handler);

    /**
     * Receive callback of pairing result.
     * @param code Operation status code.
     * @param device The target device.
     */
    void onResult(int code, LSBDevice device);
}
