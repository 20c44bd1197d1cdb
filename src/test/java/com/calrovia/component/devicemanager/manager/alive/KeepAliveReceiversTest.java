/*
 * Sends system broadcasts to the application and checks what the receivers registered in the
 * manifest start. Unlocking the phone starts CoreService, GrayService goes to the foreground and
 * starts its inner service, boot reconnects the logged-in user's band, and shutdown resets the
 * phone's step total. Each test either reads started services from Robolectric's shadows or runs
 * the looper until the effect shows.
 */
package com.calrovia.component.devicemanager.manager.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrovia.component.device.connection.DeviceRegistry;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.manager.SystemRebootReceiver;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;
import standin.StandInBand;

/** Keep alive and boot: the receivers the manifest registers start what they should. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveReceiversTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void unlockingThePhoneStartsTheCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Delivers the broadcast queued on the main looper before the started service is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void grayServiceRunsInTheForegroundAndStartsItsInnerService() {
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        GrayService service = Robolectric.buildService(GrayService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        // Reads the next service start the application recorded, which should be the inner service
        // GrayService launched.
        Intent inner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GrayService.GrayInnerService.class.getName(), inner.getComponent().getClassName());
    }

    @Test
    public void afterABootTheLoggedInUsersBandIsConnectedAgain() throws Exception {
        long userId = Long.parseLong(AppServer.logInNewUser(server.get()).getUserId());
        new StandInBand("C0:00:00:00:0B:01", "Band", "LS405-B"); // the phone's Bluetooth is on
        Device band = new Device();
        // The nanoTime suffix keeps the id distinct from other rows in the shared device database.
        band.setId("band" + System.nanoTime());
        band.setMac("C0:00:00:00:0B:01");
        band.setModel("LS405-B");
        band.setCommunicationType(4);
        band.setIsActive(1);
        DeviceDbHelper.saveDevice(band);
        DeviceUser wearer = new DeviceUser();
        // The device-user id is deviceId-userId, the same form DataConverterTest uses.
        wearer.setId(band.getId() + "-" + userId);
        wearer.setDeviceId(band.getId());
        wearer.setUserId(userId);
        wearer.setBirthday(new Date(631152000000L));
        DeviceDbHelper.saveDeviceUser(wearer);

        SystemRebootReceiver.setHandling(false); // the app's process started by the boot, no screen yet
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Polls until DeviceRegistry holds an entry for the band's id, meaning the boot path set
        // up its connection.
        AppServer.until(() -> DeviceRegistry.getDevice(band.getId()) != null);
    }

    @Test
    public void shutdownZeroesThePhoneStepTotal() throws Exception {
        // The test relies on a last step row already existing.
        MobileStep step = DeviceDbHelper.getLastStep();
        step.setTotalStep(1234);
        DeviceDbHelper.saveMobileStep(step);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // Polls up to 300 rounds of looper idle plus 10 ms real sleep, about three seconds,
        // because the shutdown work may finish off the main thread.
        for (int i = 0; i < 300 && DeviceDbHelper.getLastStep().getTotalStep() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, DeviceDbHelper.getLastStep().getTotalStep());
    }
}
