// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker on the stand-in map.
package com.amap.api.maps.model;

public final class Marker extends Overlay {

    public final LatLng position;
    public final BitmapDescriptor icon;
    public float anchorU = 0.5f, anchorV = 1f;

    public Marker(MarkerOptions options, Runnable changed) {
        super(changed);
        this.position = options.position;
        this.icon = options.icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        changed();
    }
}
