// Stand-in for AMap's UiSettings (com.amap.api.maps): the map's control switches (kept, none drawn).
package com.amap.api.maps;

public final class UiSettings {

    /**
     * Only stored; unlike AMap, no control or gesture follows them.
     */
    boolean tiltGestures = true, rotateGestures = true, zoomControls = true, scaleControls, indoorSwitch;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setIndoorSwitchEnabled(boolean enabled) {
        indoorSwitch = enabled;
    }
}
