// Stand-in for AMap's Polygon (com.amap.api.maps.model): a filled area on the stand-in map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Overlay {

    public final List<LatLng> points;
    public final int fillColor;
    public final float zIndex;

    public Polygon(PolygonOptions options, Runnable changed) {
        super(changed);
        this.points = new ArrayList<>(options.points);
        this.fillColor = options.fillColor;
        this.zIndex = options.zIndex;
    }
}
