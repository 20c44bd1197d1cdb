package com.calrovia.component.devicemanager.callback;

/**
 * Result of an operation on a device.
 */
public interface OperationCallback {

    void onSuccess();

    /** Callers implement either name; the failure reaches the one implemented. */
    default void onFailed(int errorCode, String msg) { onFailure(errorCode, msg); }

    /**
     * Empty by default, so a failure is dropped when neither name is overridden.
     */
    default void onFailure(int errorCode, String msg) { }
}
