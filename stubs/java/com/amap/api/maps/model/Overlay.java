// Part of the AMap stand-in (com.amap.api.maps.model): what markers, lines and polygons share on the stand-in map.
package com.amap.api.maps.model;

public abstract class Overlay {

    private final Runnable changed;
    private boolean visible = true;
    private boolean removed;

    Overlay(Runnable changed) {
        this.changed = changed;
    }

    void changed() {
        if (changed != null) {
            changed.run();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public void remove() {
        removed = true;
        changed();
    }

    public boolean isRemoved() {
        return removed;
    }
}
