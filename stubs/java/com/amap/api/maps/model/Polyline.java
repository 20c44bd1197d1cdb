// Stand-in for AMap's Polyline (com.amap.api.maps.model): a line on the stand-in map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {

    public final List<LatLng> points;
    public final int color;
    public final float width;
    public final float zIndex;

    public Polyline(PolylineOptions options, Runnable changed) {
        super(changed);
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.zIndex = options.zIndex;
    }
}
