/*
 * Wraps an LSBPairHandler so the app can answer pairing steps by posting a random code, a
 * confirmation result or a device ID back to the BLE layer. bindDevice does not use the handler
 * and instead calls the BleApi singleton directly. Confirmation results are converted from the
 * component enum to the BLE enum before they are posted.
 */
package com.calrovia.component.device.callback;

import com.calrovia.component.device.constant.LSPairingConfirm;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.callback.LSBPairHandler;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBPairingConfirmResults;

public class PairSession {
    private final LSBPairHandler handler;

    public PairSession(LSBPairHandler handler) {
        this.handler = handler;
    }

    public int sendRandomCode(String code){
        // The status returned by the handler for the posted code is passed back to the caller
        // unchanged.
        return handler.postRandomCode(code);
    }

    public void sendConfirmResult(int code, LSPairingConfirm confirm) {
        handler.postConfirmResults(code, toPairingResult(confirm));
    }

    public void sendDeviceId(String deviceId) {
        handler.postDeviceID(deviceId);
    }

    /**
     * Ends the pairing of the device (by its MAC address) with the given result code.
     */
    public final void bindDevice(LSDeviceInfo info, int broadcastId) {
        // Only the MAC address is carried over from the component-level info, because the BLE call
        // takes its own LSBDeviceInfo type.
        LSBDeviceInfo deviceInfo = new LSBDeviceInfo(info.getMacAddress());
        BleApi.getInstance().cancelPair(deviceInfo, broadcastId);
    }

    private static LSBPairingConfirmResults toPairingResult(LSPairingConfirm confirm){
        LSBPairingConfirmResults ret;
        // Each named constant maps to its BLE counterpart; for example, Unregister becomes
        // UNREGISTERED. Other, and any constant not listed, falls through to OTHER. A null confirm
        // throws NullPointerException at the switch.
        switch (confirm){
            case Success : ret = LSBPairingConfirmResults.PAIRING_SUCCESS; break;
            case Fail : ret = LSBPairingConfirmResults.PAIRING_FAIL; break;
            case Illegal : ret = LSBPairingConfirmResults.ILLEGAL; break;
            case Unregister : ret = LSBPairingConfirmResults.UNREGISTERED; break;
            case Other :
            default: ret = LSBPairingConfirmResults.OTHER;
        }

        return ret;
    }
}
