/*
 * Exercises DeviceNetManager's asynchronous calls against the server the rule runs: requesting an
 * id for a found scale, binding it to the logged-in user, downloading devices with their users,
 * and querying by serial number. Each callback pair writes either the result or "code error" into
 * one AtomicReference that AppServer.await waits on, so a failure shows up as the asserted value
 * rather than as a timeout. logIn runs before each test, so every call has a logged-in user.
 */
package com.calrovia.component.devicemanager.net;

import static org.junit.Assert.assertEquals;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;

/**
 * A scale found nearby gets its id from the server and is bound to the logged-in user, and another
 * phone of the user gets it with its user on sync; a serial number the server doesn't know is
 * reported as the server's error.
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

    /** A scale found nearby gets its id (given to id) from the server and is bound to the logged-in user. */
    private static BindRespondData bindScale(AtomicReference<String> id) throws Exception {
        LSDeviceInfo scale = new LSDeviceInfo(null, "C4:7C:8D:00:11:22");
        scale.setModel("A6");
        DeviceNetManager.getInstance().questDeviceId(scale, new ApplyDeviceIdDelegate() {
            @Override public void onIdApplied(String deviceId, String mac) { id.set(deviceId); }
            @Override public void onFailed(String error, int errorCode) { id.set("failed " + errorCode); }
        });
        // The id must be known before pairing, which takes it as its first argument.
        AppServer.await(id);

        AtomicReference<Object> bound = new AtomicReference<>();
        DeviceNetManager.getInstance().pairDevice(id.get(), LSAccountManager.getInstance().getUserIdWithLong(), new BindByDeviceIdDelegate() {
            @Override public void onBound(BindRespondData data) { bound.set(data); }
            @Override public void onFailed(String error, int errorCode) { bound.set(errorCode + " " + error); }
        });
        // If binding failed, bound holds a String and this cast throws, ending the test.
        return (BindRespondData) AppServer.await(bound);
    }

    @Test
    public void scaleBoundOnAnotherPhoneComesWithItsUserOnSync() throws Exception {
        AtomicReference<String> id = new AtomicReference<>();
        bindScale(id);

        AtomicReference<Object> synced = new AtomicReference<>();
        DeviceNetManager.getInstance().syncDownload(0, new SyncDownloadDelegate() {
            @Override public void onDownloaded(SyncFromServerData data) { synced.set(data); }
            @Override public void onFailed(String error, int errorCode) { synced.set(errorCode + " " + error); }
        });
        // If the download failed, synced holds a String and this cast throws.
        List<DeviceUser> users = ((SyncFromServerData) AppServer.await(synced)).getDeviceUsers();

        // Exactly one device user is expected: the scale just bound, together with the logged-in
        // user.
        assertEquals(1, users.size());
        assertEquals(id.get(), users.get(0).getDeviceId());
        assertEquals(LSAccountManager.getInstance().getUserIdWithLong(), (long) users.get(0).getUserId());
    }

    @Test
    public void unknownSerialNumberFailsWithTheServersError() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        DeviceNetManager.getInstance().getDeviceBySn("SN-NOT-MADE", new DeviceQueryDelegate() {
            @Override public void onDeviceFound(Device device) { result.set("found"); }
            @Override public void onFailed(String error, int errorCode) { result.set(errorCode + " " + error); }
        });

        // The server's status code and message reach onFailed unchanged.
        assertEquals("404 no such device", AppServer.await(result));
    }
}
