package gz.calrovia.weidong.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import standin.AppServer;

/** Binding by serial number, the devices used before, and a scale's page and users (jobs 47, 56, 57, 59). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingJobsTest {
    @Rule public final AppServer.Running SERVER = new AppServer.Running();
    private long userId;

    @Before
    public void logIn() throws Exception {
        userId = Long.parseLong(AppServer.logInNewUser(SERVER.get()).getUserId());
    }

    /** Waits for the screen the given one starts next. */
    private static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        AppServer.until(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void meterFoundBySerialNumberIsBoundAndItsPageOpens() throws Exception {
        SERVER.get().knowDevice("08A1B2C3D4E5", "A1:B2:C3:D4:E5:F6", "LS802-B", "sn", "0802A1B2C3D4", "qrcode", "QR-METER-1");
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_sn).performClick();
        DeviceSNBindingActivity sn = Robolectric.buildActivity(DeviceSNBindingActivity.class, started(choose)).setup().get();
        ((EditText) sn.findViewById(R.id.et_sn)).setText("0802a1b2c3d4");
        sn.findViewById(R.id.tv_bingding).performClick();

        Intent next = started(sn);
        assertEquals(DeviceBloodPressureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("08A1B2C3D4E5", next.getStringExtra("DEVICE_ID"));
        assertEquals(Long.valueOf(userId), SERVER.get().boundTo("08A1B2C3D4E5"));
    }
}
