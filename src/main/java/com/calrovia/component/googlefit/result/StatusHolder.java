/*
 * Keeps a Play services Status in a final, immutable holder field.
 */
package com.calrovia.component.googlefit.result;

import com.google.android.gms.common.api.Status;

public class StatusHolder {

    private final Status status;

    public StatusHolder(Status status) {
        this.status = status;
    }

}
