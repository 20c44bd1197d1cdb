// Stand-in for AMap's AMapLocation (com.amap.api.location): an android.location.Location with AMap's error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 for a good fix. */
    public int getErrorCode() {
        // Never set here, so always 0.
        return errorCode;
    }

    public String getErrorInfo() {
        return errorCode == 0 ? "success" : "error " + errorCode;
    }
}
