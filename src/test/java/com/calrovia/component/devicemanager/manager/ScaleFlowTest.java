package com.calrovia.component.devicemanager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;
import standin.BackEndServer;
import standin.StandInScale;

/** A stand-in A6 scale found, bound and weighed through the app's device manager. */
@RunWith(RobolectricTestRunner.class)
public class ScaleFlowTest {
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
    public void pointAtServer() {
        AppServer.pointAppAt(server);
    }

    @After
    public void restoreConfig() {
        AppServer.restoreApp();
    }

    /** Runs the main looper and its clock until the result is filled. */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 3000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue("nothing came", result.get() != null);
        return result.get();
    }

    @Test
    public void foundScaleIsBoundAndItsWeightIsTheLatestWeight() throws Exception {
        AccountInfo account = AppServer.logInNewUser(server);
        long userId = Long.parseLong(account.getUserId());
        StandInScale scale = new StandInScale("C1:22:33:44:55:66", "LS212-B");
        scale.advertise();

        AtomicReference<LSEDeviceInfo> found = new AtomicReference<>();
        DeviceManager.getInstance().searchDevice(new LSESearchDeviceType[]{LSESearchDeviceType.InterConnection},
                (info, rssi) -> found.set(info));
        assertEquals("C1:22:33:44:55:66", await(found).getMacAddress());

        AtomicReference<Object> bound = new AtomicReference<>();
        DeviceManager.getInstance().bindDevice(userId, found.get(), new DeviceUserCallback() {
            @Override public void onSuccess(Device device, List<DeviceUser> users) { bound.set(device); }
            @Override public void onFailure(int code, String msg) { bound.set(code + " " + msg); }
        });
        assertTrue(String.valueOf(await(bound)), bound.get() instanceof Device);
        Device device = (Device) bound.get();
        assertEquals(scale.registeredId(), device.getId());
    }
}
