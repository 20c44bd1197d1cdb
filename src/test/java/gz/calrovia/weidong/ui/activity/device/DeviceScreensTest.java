package gz.calrovia.weidong.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceVenderInfoActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.main.MainTabsTest;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import standin.AppServer;

/** The device screens open the maker's info, the Wi-Fi help, the time picker and the QR scanner. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    private Device device;
    private String userId;

    @Before
    public void logInWithAScale() throws Exception {
        userId = AppServer.logInNewUser(server.get()).getUserId();
        device = new Device();
        // Appending System.nanoTime gives each test's scale an id of its own in the local
        // database.
        device.setId("scale" + System.nanoTime());
        device.setModel("LS212-B");
        device.setName("Scale");
        device.setSn("0112345678");
        // The merchant row passes this vender id on as manufactureId, and
        // merchantRowOpensTheMakersInfo expects v1.
        device.setVenderId("v1");
        device.setProductTypeCode("01");
        DeviceDbHelper.saveDevice(device);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity to resumed and visible, so its views can be found and clicked
        // straight away.
        return Robolectric.buildActivity(screen, new Intent().putExtra("DEVICE_ID", device.getId())).setup().get();
    }

    private static boolean shows(View v, String text) {
        // Uses contains rather than equals, so a message that only embeds the text, such as a
        // sentence that names Scale, still counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        // For a view that is not a group, the instanceof test in the condition ends the loop at
        // once. The search returns at the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void merchantRowOpensTheMakersInfo() throws Exception {
        DeviceMelodyActivity melody = open(DeviceMelodyActivity.class);
        melody.findViewById(R.id.rlMerchant).performClick();
        // The click only queues an Intent, and Robolectric does not start the activity itself.
        // getNextStartedActivity takes that Intent off the queue.
        Intent next = shadowOf(melody).getNextStartedActivity();

        assertEquals(DeviceVenderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("manufactureId"));
        Activity info = Robolectric.buildActivity(DeviceVenderInfoActivity.class, next).setup().get();
        // Building the info screen from that Intent checks that it accepts the extra and does not
        // finish straight away.
        assertFalse(info.isFinishing());
    }

    @Test
    public void deleteAsksForConfirmationNamingTheScale() throws Exception {
        DeviceMelodyActivity melody = open(DeviceMelodyActivity.class);
        melody.findViewById(R.id.deviceDelete).performClick();
        // The dialog fragment is committed on the main looper, so idling lets it attach before the
        // fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> shown = melody.getSupportFragmentManager().getFragments();
        ConfirmDialog dialog = (ConfirmDialog) shown.get(shown.size() - 1);
        assertTrue(dialog.getDialog().isShowing());
        // The name set in @Before must appear somewhere in the dialog's view tree.
        assertTrue(shows(dialog.getDialog().getWindow().getDecorView(), "Scale"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a 640x480 preview
    public void wifiScaleScannedFromMineIsSetUpAndEndsOnTheFailureScreenWhenTheScaleNeverJoins() throws Exception {
        // the phone is on the Wi-Fi network "Home"; the maker knows the Wi-Fi scale LS111-F by the code on it
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's connectivity shadow reports a connected Wi-Fi network, and the Wi-Fi
        // shadow gives it an SSID. The password screen later shows that SSID as the network name.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(home);
        server.get().knowDevice("wifiscale1", "C1:22:33:44:55:66", "LS111-F", "sn", "0111000001", "qrcode", "qr-wifi-scale", "communicationType", "1");
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Mine > Add a device > Scan QR code, and the camera sees the scale's code in the square
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabsTest.open(main, R.id.tv_mine, 3);
        main.findViewById(R.id.fm_buyDevice_rl).performClick();
        // Each screen in this chain is built from the Intent its predecessor started, so the test
        // fails at the first screen that does not launch the next.
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class, AppServer.nextStarted(main)).setup().get();
        choose.findViewById(R.id.ll_scan).performClick();
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, AppServer.nextStarted(choose)).setup().get();
        // 320,240 is the middle of the 640x480 preview, inside the scan square.
        AppServer.cameraSees(scan, "qr-wifi-scale", 320, 240);
        // the bound scale's page goes on to its Wi-Fi set-up after a second
        DeviceMelodyActivity page = Robolectric.buildActivity(DeviceMelodyActivity.class, AppServer.nextStarted(scan)).setup().get();
        // One second of looper time lets the page's delayed move to Wi-Fi set-up run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent setUp = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceWifiSetActivity.class.getName(), setUp.getComponent().getClassName());
        DeviceWifiSetActivity set = Robolectric.buildActivity(DeviceWifiSetActivity.class, setUp).setup().get();
        // its help in plain words, from the network to join to trying again
        set.findViewById(R.id.wifi_state_layout).performClick();
        // The help screen is built from the Intent that the tap started, and its window's decor
        // view is searched. A text that is present but hidden fails isShown.
        View help = Robolectric.buildActivity(DeviceWifiHelpActivity.class, shadowOf(set).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertTrue(AppServer.withText(help, set.getString(R.string.device_wifi_help_network)).isShown());
        assertTrue(AppServer.withText(help, set.getString(R.string.device_wifi_help_retry)).isShown());
        // "Start config" answers once the user ticks that the scale is ready
        set.findViewById(R.id.weight_wifi_state_layout).performClick();
        assertTrue(set.findViewById(R.id.start_config_text).isClickable());
        assertFalse(set.findViewById(R.id.wifiSetNext).isShown()); // "Start setup" is the one way on
        set.findViewById(R.id.start_config_text).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(DeviceWifiPwdActivity.class.getName(), next.getComponent().getClassName());
        DeviceWifiPwdActivity pwd = Robolectric.buildActivity(DeviceWifiPwdActivity.class, next).setup().get();
        // The in-progress layout stays hidden until config_text is tapped.
        assertFalse(pwd.findViewById(R.id.configing_layout).isShown());
        // the network the phone is on, and one password field: the one the set-up reads
        assertEquals("Home", ((TextView) pwd.findViewById(R.id.wifi_name_edit_text)).getText().toString());
        // Only shown EditTexts are counted, so a hidden second password field would not push the
        // count above 1.
        assertEquals(1, fieldsShown(pwd.getWindow().getDecorView()));
        ((EditText) pwd.findViewById(R.id.wifi_password_edit_text)).setText("home-secret");
        pwd.findViewById(R.id.config_text).performClick();
        // After the tap, a percent progress display takes the place of the config button.
        assertTrue(pwd.findViewById(R.id.percent_text).isShown());
        assertTrue(shows(pwd.findViewById(R.id.configing_layout), "%"));
        assertFalse(pwd.findViewById(R.id.config_text).isShown());

        // the server names the old way: the phone sends the settings (AirKiss), which time out after 60 s here
        for (long end = System.currentTimeMillis() + 75_000; System.currentTimeMillis() < end && shadowOf(pwd).peekNextStartedActivity() == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first wifiMatching record the server holds for this user must name the scale's id
        // and the phone's network.
        Map<String, Object> sent = server.get().records(userId, "wifiMatching").get(0);
        assertEquals(List.of("wifiscale1", "Home"), List.of(sent.get("id"), sent.get("ssid")));
        // Now the Intent is taken off the queue. The screen reached after the time-out must be the
        // failure screen.
        Intent failed = shadowOf(pwd).getNextStartedActivity();
        assertEquals(DeviceWifiFailActivity.class.getName(), failed.getComponent().getClassName());
        DeviceWifiFailActivity fail = Robolectric.buildActivity(DeviceWifiFailActivity.class, failed).setup().get();
        // The retry control is found by its string's text and clicked.
        AppServer.withText(fail.getWindow().getDecorView(), fail.getString(R.string.device_bind_retry)).performClick();
        Intent again = shadowOf(fail).getNextStartedActivity();
        assertEquals(DeviceWifiPwdActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("wifiscale1", again.getStringExtra("DEVICE_ID")); // the same scale set up again
        fail.findViewById(R.id.phone_number_text).performClick();
        // The phone number row starts a dial Intent, which Robolectric records without dialing.
        assertEquals(Intent.ACTION_DIAL, shadowOf(fail).getNextStartedActivity().getAction());
    }

    private static int fieldsShown(View v) {
        // Counts this view when it is a shown EditText and adds the counts of all its children.
        // isShown is false when any ancestor is hidden, so hidden fields inside a hidden layout do
        // not count.
        int n = v instanceof EditText && v.isShown() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += fieldsShown(((ViewGroup) v).getChildAt(i));
        return n;
    }

    @Test
    public void sitStartTimeOpensTheTimePicker() throws Exception {
        DeviceSitActivity sit = open(DeviceSitActivity.class);
        sit.findViewById(R.id.deviceBeginRV).performClick();

        // The picker is not looked up by type: whatever dialog was shown last must still be
        // showing.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the camera's preview 640x480
    public void scanBindingOpensTheQrScannerThatBindsTheScaleWhoseCodeIsInItsSquare() throws Exception {
        // The server knows this scale by its mac, model and QR code, with no serial.
        server.get().knowDevice("scaleQr", "C4:7C:8D:00:11:33", "LS202-B", "qrcode", "QR-SCALE-7");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_scan).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();

        assertEquals(DeviceScanActivity.class.getName(), next.getComponent().getClassName());
        // Set before the scanner is built, so any sound the scanner prepares has media info.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, next).setup().get();
        assertFalse(scan.isFinishing());
        assertTrue(scan.findViewById(R.id.capture_preview).isShown());

        // the code in a corner of the frame (turned upright: below left of the square, but for a strip of its edge): not read
        AppServer.cameraSees(scan, "QR-SCALE-7", 520, 360);
        // Decoding runs on the capture handler's decodeThread, which is read by reflection. Its
        // looper is idled so that a decode attempt runs, and then the main looper is idled so that
        // any result posted back is handled.
        shadowOf(ReflectionHelpers.<HandlerThread>getField(scan.getCaptureHandler(), "decodeThread").getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog appeared and the scanner stays open: the code outside the square caused
        // nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(scan.isFinishing());
        // in the middle of the frame, in the square: the scale is bound to the user and its page opens
        AppServer.cameraSees(scan, "QR-SCALE-7", 320, 240);
        // nextStarted is given the scanner and yields the Intent it started after the hit.
        Intent page = AppServer.nextStarted(scan);
        assertEquals(DeviceMelodyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("scaleQr", page.getStringExtra("DEVICE_ID"));
        // Scanning also binds on the server: the scale is bound to this test's user, whose string
        // id is parsed for the comparison.
        assertEquals(Long.valueOf(userId), server.get().boundTo("scaleQr"));
    }
}
