package com.calrovia.component.devicemanager.callback;

/**
 * Progress and result of a firmware upgrade.
 */
public interface UpgradeCallback {

    void onProgress(int percent);

    /**
     * A single call gives the outcome together with its error code and message, rather than
     * separate success and failure methods.
     */
    void onResult(boolean success, int errorCode, String msg);
}
