package gz.calrovia.weidong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/** Binding a scale again from its QR code, as the paired-devices screen hands the code to DeviceHelper. */
@RunWith(RobolectricTestRunner.class)
public class DeviceQrBindingTest {
    /**
     * Each test gets its own server with the app pointed at it; the server is stopped and the
     * app's domain restored afterwards.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /** Logs a new user in; the server knows the scale (as after its first connection) under the code on its box. */
    private AccountInfo logInWithScaleKnownAs(String mac, String qrcode) throws Exception {
        // The request below carries this user's access token as the accessToken2 cookie, the same
        // session cookie the app's requests use.
        AccountInfo account = AppServer.logInNewUser(server.get());
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.get().port() + "/api/ApplyDeviceId").openConnection();
        c.setRequestProperty("Cookie", "accessToken2=" + account.getAccessToken());
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"mac\":\"" + mac + "\",\"model\":\"LS202-B\",\"productTypeCode\":\"01\",\"qrcode\":\"" + qrcode + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        // Anything but 200 fails the test here, before any scan takes place.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        return account;
    }

    @Test
    public void aScannedScaleIsBoundToTheUserAndItsScreenOpens() throws Exception {
        AccountInfo account = logInWithScaleKnownAs("C4:7C:8D:00:11:33", "QR-SCALE-7");
        Activity scanScreen = Robolectric.buildActivity(Activity.class).setup().get();

        DeviceHelper.bindDeviceByQrCode(scanScreen, "QR-SCALE-7");

        // nextStarted runs the main looper for up to 15 s until the scan screen starts another
        // activity, since the binding's answers arrive on other threads.
        Intent next = AppServer.nextStarted(scanScreen);
        assertEquals(DeviceMelodyActivity.class.getName(), next.getComponent().getClassName());
        // The device manager must list exactly one bound device for the user, and its id must
        // match the DEVICE_ID extra.
        List<Device> bound = DeviceManager.getInstance().getBoundDevicesByUserId(Long.parseLong(account.getUserId()));
        assertEquals(1, bound.size());
        assertEquals(bound.get(0).getId(), next.getStringExtra("DEVICE_ID"));
        assertTrue(scanScreen.isFinishing());
    }

    @Test
    public void aScaleScannedWithBluetoothOffTellsTheUserAndLeavesBluetoothOff() throws Exception {
        logInWithScaleKnownAs("C4:7C:8D:00:11:34", "QR-SCALE-8");
        // Bluetooth is turned off before the scan, so the binding finds it off.
        BluetoothAdapter.getDefaultAdapter().disable();
        Activity scanScreen = Robolectric.buildActivity(Activity.class).setup().get();

        DeviceHelper.bindDeviceByQrCode(scanScreen, "QR-SCALE-8");

        // The started intent is not checked; waiting for it makes sure the binding has finished
        // before the toast is read.
        AppServer.nextStarted(scanScreen);
        assertEquals("Bluetooth is off, data cannot sync", ShadowToast.getTextOfLatestToast());
        // The binding must not turn Bluetooth back on by itself.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
