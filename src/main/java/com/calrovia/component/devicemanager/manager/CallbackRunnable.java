/*
 * Wraps a voltage request for one device in a Runnable so it can be scheduled. When run, it passes
 * the device id and listener to the DeviceManager singleton's sendRequest.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.VoltageListener;

final class CallbackRunnable implements Runnable {

    private final String deviceId;
    private final VoltageListener callback;

    private CallbackRunnable(String deviceId, VoltageListener callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public static Runnable create(String deviceId, VoltageListener callback) {
        return new CallbackRunnable(deviceId, callback);
    }

    @Override
    public void run() {

        // The singleton is looked up when the task runs, not when it is created.
        DeviceManager.getInstance().sendRequest(deviceId, callback);
    }
}
