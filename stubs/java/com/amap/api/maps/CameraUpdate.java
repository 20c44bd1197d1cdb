// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a camera move, applied to the stand-in map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padLeft, padRight, padTop, padBottom;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padLeft, int padRight, int padTop, int padBottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padLeft = padLeft;
        this.padRight = padRight;
        this.padTop = padTop;
        this.padBottom = padBottom;
    }
}
