package com.calrovia.component.devicemanager.callback;

/**
 * Told when the device manager has released its resources.
 */
public interface ReleaseListener {

    void onRelease();
}
