package gz.calrovia.weidong.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceVenderInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import standin.AppServer;
import standin.BackEndServer;

/** The device screens open the maker's info, the Wi-Fi help, the time picker and the QR scanner. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private static BackEndServer server;
    private Device device;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logInWithAScale() throws Exception {
        AppServer.pointAppAt(server);
        AppServer.logInNewUser(server);
        device = new Device();
        device.setId("scale" + System.nanoTime());
        device.setModel("LS212-B");
        device.setName("Scale");
        device.setSn("0112345678");
        device.setVenderId("v1");
        device.setProductTypeCode("01");
        DeviceDbHelper.saveDevice(device);
    }

    @After
    public void restoreConfig() {
        AppServer.restoreApp();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("DEVICE_ID", device.getId())).setup().get();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void merchantRowOpensTheMakersInfo() throws Exception {
        DeviceMelodyActivity melody = open(DeviceMelodyActivity.class);
        melody.findViewById(R.id.rlMerchant).performClick();
        Intent next = shadowOf(melody).getNextStartedActivity();

        assertEquals(DeviceVenderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("manufactureId"));
        Activity info = Robolectric.buildActivity(DeviceVenderInfoActivity.class, next).setup().get();
        assertFalse(info.isFinishing());
    }

    @Test
    public void deleteAsksForConfirmationNamingTheScale() throws Exception {
        DeviceMelodyActivity melody = open(DeviceMelodyActivity.class);
        melody.findViewById(R.id.deviceDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> shown = melody.getSupportFragmentManager().getFragments();
        ConfirmDialog dialog = (ConfirmDialog) shown.get(shown.size() - 1);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(shows(dialog.getDialog().getWindow().getDecorView(), "Scale"));
    }

    @Test
    public void wifiStateOpensTheWifiHelp() throws Exception {
        DeviceWifiSetActivity set = open(DeviceWifiSetActivity.class);
        set.findViewById(R.id.wifi_state_layout).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();

        assertEquals(DeviceWifiHelpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(DeviceWifiHelpActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void sitStartTimeOpensTheTimePicker() throws Exception {
        DeviceSitActivity sit = open(DeviceSitActivity.class);
        sit.findViewById(R.id.deviceBeginRV).performClick();

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
    }

    @Test
    public void scanBindingOpensTheQrScanner() throws Exception {
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_scan).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();

        assertEquals(DeviceScanActivity.class.getName(), next.getComponent().getClassName());
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, next).setup().get();
        assertFalse(scan.isFinishing());
        assertTrue(scan.findViewById(R.id.capture_preview).isShown());
    }
}
