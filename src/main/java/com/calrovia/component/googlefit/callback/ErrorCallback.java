package com.calrovia.component.googlefit.callback;

import com.calrovia.component.googlefit.result.StatusHolder;

/**
 * Callback to call when status of an operation is available.
 */
public interface ErrorCallback {

    /**
     * Callback to be invoked on successful completion of an operation.
     */
    void onSuccess();

    /**
     * Callback to be invoked when an operation has failed.
     *
     * @param errorCode error code of the failed operation
     */
    void onError(int errorCode);

    /**
     * Callback to be invoked with the error status of an operation.
     *
     * @param status The wrapped error status
     */
    void onStatusError(StatusHolder status);

}
