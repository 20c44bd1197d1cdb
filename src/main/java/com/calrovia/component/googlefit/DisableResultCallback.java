/*
 * Relays the pending result of a Fit disable request to LSGoogleFitManager.onDisableResult, along
 * with the manager and status callback that create bound to it.
 */
package com.calrovia.component.googlefit;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.calrovia.component.googlefit.callback.StatusCallback;

final class DisableResultCallback implements ResultCallback{

    private final LSGoogleFitManager manager;

    private final StatusCallback callback;

    private DisableResultCallback(LSGoogleFitManager manager, StatusCallback callback){

        this.manager = manager;
        this.callback = callback;

    }

    public static ResultCallback create(LSGoogleFitManager manager, StatusCallback callback){

        return new DisableResultCallback(manager,callback);
    }

    @Override
    public void onResult(Result result) {

        // The raw Result is cast to Status, so this must be attached only to requests whose result
        // is a Status, as disableFit's is.
        LSGoogleFitManager.onDisableResult(manager,callback, (Status) result);



    }
}
