/*
 * Defers handling of a bind response: it pairs the BindHandler that owns the request with the
 * response data and the PairSession, and run passes them, owner first, to the static
 * DeviceBinder.BindHandler.handleBindRespond.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.device.callback.PairSession;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

final class BindRespondRunnable implements Runnable {

    private final DeviceBinder.BindHandler owner;
    private final BindRespondData data;
    private final PairSession callback;

    private BindRespondRunnable(DeviceBinder.BindHandler owner, BindRespondData data, PairSession callback) {
        this.owner = owner;
        this.data = data;
        this.callback = callback;
    }

    /**
     * Each call builds a new wrapper holding the three references as given.
     */
    public static Runnable create(DeviceBinder.BindHandler owner, BindRespondData data, PairSession callback) {
        return new BindRespondRunnable(owner, data, callback);
    }

    public void run() {
        DeviceBinder.BindHandler.handleBindRespond(this.owner, this.data, this.callback);
    }
}
