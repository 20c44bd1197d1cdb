package com.calrovia.component.devicemanager.net;

import static org.junit.Assert.assertEquals;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;
import standin.BackEndServer;

/**
 * A scale found nearby gets its id from the server and is bound to the logged-in user; a serial
 * number the server doesn't know is reported as the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceNetManagerTest {
    private static BackEndServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        AppServer.pointAppAt(server);
        String email = "scale" + System.nanoTime() + "@example.com";
        post("SendEmailAuthCode", "{\"email\":\"" + email + "\"}");
        post("RegisterByEmail", "{\"email\":\"" + email + "\",\"password\":\"p1\",\"authCode\":\"" + server.lastAuthCode(email) + "\"}");
        AtomicReference<AccountInfo> account = new AtomicReference<>();
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(email, "p1"), new LoginCallback() {
            @Override public void onSuccess(AccountInfo info) { account.set(info); }
            @Override public void onFailure(int code, String msg) { }
        });
        AppServer.await(account);
    }

    @After
    public void restoreConfig() {
        AppServer.restoreApp();
    }

    /** Registers an account the way the register screen's requests do (the password as the app hashes it). */
    private static void post(String name, String body) throws Exception {
        body = body.replace("\"p1\"", "\"" + com.calrovia.util.PasswordEncryptor.encrypt("p1") + "\"");
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void foundScaleGetsAnIdAndIsBoundToTheUser() throws Exception {
        LSDeviceInfo scale = new LSDeviceInfo(null, "C4:7C:8D:00:11:22");
        scale.setModel("A6");
        AtomicReference<String> id = new AtomicReference<>();
        DeviceNetManager.getInstance().questDeviceId(scale, new ApplyDeviceIdDelegate() {
            @Override public void onIdApplied(String deviceId, String mac) { id.set(deviceId); }
            @Override public void onFailed(String error, int errorCode) { id.set("failed " + errorCode); }
        });
        AppServer.await(id);

        AtomicReference<Object> bound = new AtomicReference<>();
        DeviceNetManager.getInstance().pairDevice(id.get(), LSAccountManager.getInstance().getUserIdWithLong(), new BindByDeviceIdDelegate() {
            @Override public void onBound(BindRespondData data) { bound.set(data); }
            @Override public void onFailed(String error, int errorCode) { bound.set(errorCode + " " + error); }
        });
        Device device = ((BindRespondData) AppServer.await(bound)).getDevice();

        assertEquals(id.get(), device.getId());
        assertEquals("C4:7C:8D:00:11:22", device.getMac());
        assertEquals("A6", device.getModel());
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
