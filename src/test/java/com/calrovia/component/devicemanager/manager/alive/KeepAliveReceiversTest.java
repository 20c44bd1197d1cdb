package com.calrovia.component.devicemanager.manager.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.MobileStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep alive and boot: the receivers the manifest registers start what they should. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveReceiversTest {

    @Test
    public void unlockingThePhoneStartsTheCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void grayServiceRunsInTheForegroundAndStartsItsInnerService() {
        GrayService service = Robolectric.buildService(GrayService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        Intent inner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GrayService.GrayInnerService.class.getName(), inner.getComponent().getClassName());
    }

    @Test
    public void shutdownZeroesThePhoneStepTotal() throws Exception {
        MobileStep step = DeviceDbHelper.getLastStep();
        step.setTotalStep(1234);
        DeviceDbHelper.saveMobileStep(step);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        for (int i = 0; i < 300 && DeviceDbHelper.getLastStep().getTotalStep() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, DeviceDbHelper.getLastStep().getTotalStep());
    }
}
