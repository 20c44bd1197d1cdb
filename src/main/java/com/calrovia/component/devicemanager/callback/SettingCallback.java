package com.calrovia.component.devicemanager.callback;

/**
 * Result of a setting written to a device.
 */
public interface SettingCallback extends OperationCallback {

    void onSuccess();

    /**
     * Redeclared abstract, so implementers must write onFailed; OperationCallback's default for it
     * no longer applies.
     */
    void onFailed(int errorCode, String msg);
}
