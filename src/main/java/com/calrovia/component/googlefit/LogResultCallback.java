/*
 * Relays the pending result of a history insert to LSGoogleFitManager.onLogResult, along with the
 * manager and error callback that create captured.
 */
package com.calrovia.component.googlefit;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.calrovia.component.googlefit.callback.ErrorCallback;

final class LogResultCallback implements ResultCallback{


    private final LSGoogleFitManager manager;
    private final ErrorCallback callback;

    private LogResultCallback(LSGoogleFitManager manager,ErrorCallback callback){

        this.manager = manager;
        this.callback = callback;
    }

    public static ResultCallback create(LSGoogleFitManager manager,ErrorCallback callback){

        return new LogResultCallback(manager,callback);
    }

    @Override
    public void onResult(Result result) {

        // The cast assumes a Status result, which holds for the insertData request this is
        // attached to in logData.
        LSGoogleFitManager.onLogResult(manager,callback, (Status) result);



    }
}
