package com.calrovia.component.devicemanager.callback;

/**
 * Battery state of a device: the state and the level read.
 */
public interface VoltageListener {

    void onReadBattery(int state, int value);
}
