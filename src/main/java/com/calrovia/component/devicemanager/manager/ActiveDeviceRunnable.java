/*
 * Carries one activation result (an id, a time, the server response and a callback) so it can be
 * queued as a Runnable; run hands all four, unchanged and in that order, to the static
 * DeviceBinder.ActiveHandler.notifyActive.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.ActiveCallback;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

final class ActiveDeviceRunnable implements Runnable {

    private final String id;
    private final long time;
    private final ActiveDeviceRespond respond;
    private final ActiveCallback callback;

    private ActiveDeviceRunnable(String id, long time, ActiveDeviceRespond respond, ActiveCallback callback) {
        this.id = id;
        this.time = time;
        this.respond = respond;
        this.callback = callback;
    }

    /**
     * Each call returns a new instance; the arguments are stored as given, nulls included.
     */
    public static Runnable create(String id, long time, ActiveDeviceRespond respond, ActiveCallback callback) {
        return new ActiveDeviceRunnable(id, time, respond, callback);
    }

    public void run() {
        DeviceBinder.ActiveHandler.notifyActive(this.id, this.time, this.respond, this.callback);
    }
}
