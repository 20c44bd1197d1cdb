// Stand-in for AMap's AMapLocationListener (com.amap.api.location): receives the fixes a location client reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
