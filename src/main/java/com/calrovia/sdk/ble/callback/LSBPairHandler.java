package com.calrovia.sdk.ble.callback;

import com.calrovia.sdk.ble.model.constant.LSBPairingConfirmResults;
import com.calrovia.sdk.ble.model.constant.LSBPairingInputRandomStatus;

/**
 * Passes the user's input during pairing, such as the random code or the device id, back to the SDK.
 */
public abstract class LSBPairHandler {

    /**
     * Post the random code entered by the user.
     *
     * @param code The random code.
     * @return A status code.
     */
    public int postRandomCode(String code) {
        // Default status returned when a subclass does not override this method; the other two
        // methods default to doing nothing.
        return LSBPairingInputRandomStatus.FAIL_DEVICE_UNRQUEST_RANDOM_CODE;
    }

    /**
     * Post the device id.
     *
     * @param deviceID The the id of bluetooth device.
     */
    public void postDeviceID(String deviceID) {}

    /**
     * Post the confirmation results.
     *
     * @param error The error code to identify error.
     * @param results The object of pairing result.
     */
    public void postConfirmResults(int error, LSBPairingConfirmResults results) {}
}
