package com.calrovia.component.googlefit.callback;

import com.calrovia.component.googlefit.result.ConnectionResultHolder;

/**
 * Receives the outcome of a connect request; exactly which of the three methods fires depends on
 * whether the failure can be resolved by the user.
 */
public interface ConnectionCallback {

    /**
     * Callback to be invoked on successful completion of connect request.
     */
    void onSuccess();

    /**
     * Callback to be invoked when connection attempt fails.
     *
     * @param resultCode error code of the failed connection
     */
    void onError(int resultCode);

    /**
     * Callback to be invoked with a connection result that can be resolved.
     *
     * @param result The pending connection result. This can be used to issue a call to {@link ConnectionResultHolder#resolveResolution(android.app.Activity, int)}
     */
    void onResolvable(ConnectionResultHolder result);

}
