/*
 * Forwards a Google API client connection failure to LSGoogleFitManager.onConnectionFailed,
 * together with the manager and caller callback it was built with. Instances come only from
 * create, because the constructor is private.
 */
package com.calrovia.component.googlefit;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.calrovia.component.googlefit.callback.ConnectionCallback;

final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener{

    private final LSGoogleFitManager manager;

    private final ConnectionCallback listener;


    private ConnectionFailedListener(LSGoogleFitManager manager,ConnectionCallback listener){

        this.manager = manager;

        this.listener = listener;

    }

    public static GoogleApiClient.OnConnectionFailedListener create(LSGoogleFitManager manager,ConnectionCallback listener){


        return new ConnectionFailedListener(manager,listener);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // The failure is always logged there, and the handler checks the callback for null, so a
        // null listener gets no notice.
        LSGoogleFitManager.onConnectionFailed(manager,listener,connectionResult);

    }
}
