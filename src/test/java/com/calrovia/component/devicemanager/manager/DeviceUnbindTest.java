/*
 * Starts its own server, points the app at it, logs in a new user and asks DeviceBinder to unbind
 * a device id the server never bound, expecting the server's 404 text through UnbindCallback. The
 * finally block restores the app's server settings and stops the server even when the assertion
 * fails, so other tests are not left pointing at it.
 */
package com.calrovia.component.devicemanager.manager;

import static org.junit.Assert.assertEquals;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.callback.UnbindCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;
import standin.BackEndServer;

/**
 * An unbind the server refuses reaches the screen's UnbindCallback as the server's error. (Through
 * DeviceBinder, which DeviceManager.unbindDevice hands it to: DeviceManager itself needs the
 * BLE layer initialised.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceUnbindTest {
    @Test
    public void unbindOfADeviceNotBoundFailsWithTheServersError() throws Exception {
        BackEndServer server = AppServer.start();
        try {
            AppServer.pointAppAt(server);
            AppServer.logInNewUser(server);
            // Receives "ok" or "code message", so one await covers both outcomes.
            AtomicReference<String> result = new AtomicReference<>();
            DeviceBinder.getInstance().unbindDevice(LSAccountManager.getInstance().getUserIdWithLong(), "not-bound",
                    new UnbindCallback() {
                        @Override public void onSuccess() { result.set("ok"); }
                        @Override public void onFailed(int code, String message) { result.set(code + " " + message); }
                    });

            // AppServer.await waits for the reference to be set and returns its value.
            assertEquals("404 device not bound to this account", AppServer.await(result));
        } finally {
            AppServer.restoreApp();
            server.stop();
        }
    }
}
