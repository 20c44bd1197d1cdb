package com.calrovia.component.devicemanager.callback;

/**
 * Result of sending Wi-Fi settings to a scale.
 */
public interface WifiConfigCallback extends OperationCallback {

    void onSuccess();

    /**
     * Redeclared abstract, so implementers must write onFailure here; OperationCallback's onFailed
     * forwards to it.
     */
    void onFailure(int code, String message);
}
