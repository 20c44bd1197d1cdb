/*
 * Defers a connection-state change: run hands the stored device id and state to the owner's
 * notifyConnectionChanged.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.device.model.DeviceState;

/**
 * The connection state notify task.
 */
final class ConnectionNotifyTask implements Runnable {

    private final DeviceDataHandler owner;
    private final String deviceId;
    /**
     * Holds the DeviceState given to create, which run passes on as the new state of deviceId.
     */
    private final DeviceState listener;

    private ConnectionNotifyTask(DeviceDataHandler owner, String deviceId, DeviceState deviceConnectState) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.listener = deviceConnectState;
    }

    /**
     * Only way to build the task, because the constructor is private. The values are stored as
     * given and read when run executes.
     */
    public static Runnable create(DeviceDataHandler owner, String deviceId,
                           DeviceState deviceConnectState) {
        return new ConnectionNotifyTask(owner, deviceId, deviceConnectState);
    }

    @Override
    public void run() {
        owner.notifyConnectionChanged(deviceId, listener);
    }
}
