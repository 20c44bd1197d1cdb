package com.calrovia.component.devicemanager.callback;

/**
 * Battery state of a device: the state and the level read. Screens implement onReadBattery or
 * onVoltageChanged (level first); the reading reaches the one implemented.
 */
public interface VoltageListener {

    /**
     * Note the swap: state comes first here, but onVoltageChanged takes the level first.
     */
    default void onReadBattery(int state, int value) {
        onVoltageChanged(value, state);
    }

    default void onVoltageChanged(int level, int state) {
    }
}
