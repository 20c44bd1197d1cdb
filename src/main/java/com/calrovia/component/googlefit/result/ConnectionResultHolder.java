/*
 * Wraps a Play services ConnectionResult so callers can start its resolution flow without handling
 * the result object itself.
 */
package com.calrovia.component.googlefit.result;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionResultHolder {

    private final ConnectionResult connectionResult;

    public ConnectionResultHolder(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

    /**
     * The resolution's outcome is delivered to the given activity's result handler under the
     * passed request code.
     */
    public void resolveResolution(Activity activity, int connectRequestCode) throws IntentSender.SendIntentException {
        connectionResult.startResolutionForResult(activity, connectRequestCode);
    }

}
