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
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.component.usermanager.manager.UserManagerProvider;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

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

    /** Runs the main looper and its clock until the answer is there. */
    static <T> T await(Supplier<T> answer) throws InterruptedException {
        for (int i = 0; i < 3000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue("nothing came", answer.get() != null);
        return answer.get();
    }

    @Test
    public void foundScaleIsBoundAndItsWeightIsTheLatestWeight() throws Exception {
        AccountInfo account = AppServer.logInNewUser(server);
        long userId = Long.parseLong(account.getUserId());
        User profile = new User();
        profile.setId(userId);
        profile.setName("Ann");
        profile.setSex(2);
        profile.setHeight(165);
        profile.setBirthday(new Date(631152000000L));
        AtomicReference<String> updated = new AtomicReference<>();
        new UserManagerProvider().getUserManager().updateUser(profile, new UpdateListener() {
            @Override public void onSuccess() { updated.set("ok"); }
            @Override public void onFailure(int code, String desc) { updated.set(desc); }
        });
        assertEquals("ok", await(updated::get));
        StandInScale scale = new StandInScale("C1:22:33:44:55:66", "LS212-B");
        scale.advertise();

        AtomicReference<LSEDeviceInfo> found = new AtomicReference<>();
        DeviceManager.getInstance().searchDevice(new LSESearchDeviceType[]{LSESearchDeviceType.InterConnection},
                (info, rssi) -> found.set(info));
        assertEquals("C1:22:33:44:55:66", await(found::get).getMacAddress());

        AtomicReference<Object> bound = new AtomicReference<>();
        DeviceManager.getInstance().bindDevice(userId, found.get(), new DeviceUserCallback() {
            @Override public void onSuccess(Device device, List<DeviceUser> users) { bound.set(device); }
            @Override public void onFailure(int code, String msg) { bound.set(code + " " + msg); }
        });
        assertTrue(String.valueOf(await(bound::get)), bound.get() instanceof Device);
        String deviceId = ((Device) bound.get()).getId();
        assertEquals(scale.registeredId(), deviceId);
        assertEquals(Long.valueOf(userId), server.boundTo(deviceId));

        // the user last weighed 72 kg: the scale's weights near it are the user's
        DeviceManager.getInstance().setUserWeight(userId, 72);
        await(() -> DeviceManager.getInstance().getDeviceUser(deviceId, userId).getWeight() > 0 ? "" : null);
        scale.measure(72.5, System.currentTimeMillis() / 1000);
        WeightRecord latest = await(() -> {
            WeightRecord record = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId);
            return record != null && record.getDeviceId() != null ? record : null;
        });
        assertEquals(72.5, latest.getWeight(), 0.01);
        assertEquals(deviceId, latest.getDeviceId());
    }
}
