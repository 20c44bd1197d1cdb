package com.calrovia.component.devicemanager.net;

import static org.junit.Assert.assertEquals;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;

/**
 * A scale found nearby gets its id from the server and is bound to the logged-in user; a serial
 * number the server doesn't know is reported as the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceNetManagerTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Before
    public void logIn() throws Exception {
        AppServer.logInNewUser(server.get());
    }

    @Test
    public void unknownSerialNumberFailsWithTheServersError() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        DeviceNetManager.getInstance().getDeviceBySn("SN-NOT-MADE", new DeviceQueryDelegate() {
            @Override public void onDeviceFound(Device device) { result.set("found"); }
            @Override public void onFailed(String error, int errorCode) { result.set(errorCode + " " + error); }
        });

        assertEquals("404 no such device", AppServer.await(result));
    }
}
