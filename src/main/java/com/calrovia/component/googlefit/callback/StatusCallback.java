package com.calrovia.component.googlefit.callback;

import com.calrovia.component.googlefit.result.StatusHolder;

/**
 * Callback to be invoked when the result of an operation is known.
 */
public interface StatusCallback {
	
    /**
     * Callback to be invoked on successful completion of an operation.
     */
    void onSuccess();

    /**
     * Callback to be invoked when an operation has failed.
     *
     * @param status error code of the failed operation
     */
    void onError(int status);

    /**
     * Callback to be invoked with the status of an operation.
     *
     * @param status The wrapped status of the operation
     */
    void onStatusResult(StatusHolder status);

}
