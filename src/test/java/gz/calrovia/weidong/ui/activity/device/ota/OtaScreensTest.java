package gz.calrovia.weidong.ui.activity.device.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.net.ApplyDeviceIdDelegate;
import com.calrovia.component.devicemanager.net.DeviceNetManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OtaScreensTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    /**
     * Static, so it keeps counting across the tests of one run and each test's band gets the next
     * MAC.
     */
    private static int macs;
    private Device device;

    @Before
    public void logInWithABand() throws Exception {
        AppServer.logInNewUser(server.get());
        // %02X prints the counter as two upper-case hex digits, so the first test gets 01 and the
        // tenth gets 0A.
        LSDeviceInfo found = new LSDeviceInfo(null, String.format("C4:7C:8D:00:22:%02X", ++macs));
        found.setModel("LS405");
        AtomicReference<String> id = new AtomicReference<>();
        // The id comes from the server's answer to questDeviceId. onFailed leaves the reference
        // unset.
        DeviceNetManager.getInstance().questDeviceId(found, new ApplyDeviceIdDelegate() {
            @Override public void onIdApplied(String deviceId, String mac) { id.set(deviceId); }
            @Override public void onFailed(String error, int errorCode) { }
        });
        device = new Device();
        device.setId(AppServer.await(id));
        device.setModel("LS405");
        device.setMac(found.getMacAddress());
        device.setName("Band");
        device.setSn("0412345678");
        device.setSoftwareVersion("A1");
        device.setHardwareVersion("H1");
        device.setProductTypeCode("04");
        DeviceDbHelper.saveDevice(device);
    }

    @After
    public void restoreConfig() {
        // Clears the device that OtaStatusHelper holds as upgrading, since openTheUpgradeScreen
        // can leave one set for later tests.
        OtaStatusHelper.setUpgradingDevice(null);
    }

    private DeviceMamboActivity tapUpgrade() {
        Intent intent = new Intent().putExtra("DEVICE_ID", device.getId());
        DeviceMamboActivity mambo = Robolectric.buildActivity(DeviceMamboActivity.class, intent).setup().get();
        mambo.findViewById(R.id.deviceUpgrade).performClick();
        return mambo;
    }

    private Intent tapUpgradeOnTheDeviceScreen() throws InterruptedException {
        return AppServer.nextStarted(tapUpgrade());
    }

    @Test
    public void upgradeTapWithNoNewerFirmwareSaysTheDeviceIsUpToDate() throws Exception {
        DeviceMamboActivity mambo = tapUpgrade();
        String upToDate = mambo.getString(R.string.ota_device_latest);
        // Waits until the latest toast's view holds the up-to-date text.
        AppServer.until(() -> ShadowToast.getLatestToast() != null && AppServer.withText(ShadowToast.getLatestToast().getView(), upToDate) != null);

        // A device that is up to date opens no other screen.
        assertEquals(null, shadowOf(mambo).getNextStartedActivity());
    }

    @Test
    public void upgradeTapShowsThePublishedVersionsInfo() throws Exception {
        // Publishes version A2 with a 64-byte image for the band's model.
        server.get().publishFirmware("LS405", "A2", "LS405_A2.bin", new byte[64]);
        Intent next = tapUpgradeOnTheDeviceScreen();

        assertEquals(ShowDeviceUpdateInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(ShowDeviceUpdateInfoActivity.class, next).setup().get();
        // The info screen fills the version into a format string, with A2 as its argument.
        assertNotNull(AppServer.withText(info.getWindow().getDecorView(), info.getString(R.string.oat_update_lastversion, "A2")));
    }

    private StartUpdateActivity openTheUpgradeScreen() throws InterruptedException {
        return openTheUpgradeScreen(false);
    }

    /** Taps upgrade, then continue on the published firmware's info (with the network gone if asked). */
    private StartUpdateActivity openTheUpgradeScreen(boolean offline) throws InterruptedException {
        server.get().publishFirmware("LS405", "A2", "LS405_A2.bin", new byte[64]);
        Activity info = Robolectric.buildActivity(ShowDeviceUpdateInfoActivity.class, tapUpgradeOnTheDeviceScreen()).setup().get();
        // Stopping the server only after the info screen is built lets the version check succeed,
        // while later calls meet a server that is down.
        if (offline) {
            server.get().stop();
        }
        AppServer.withText(info.getWindow().getDecorView(), info.getString(R.string.ota_continue_update)).performClick();
        Intent next = AppServer.nextStarted(info);
        assertEquals(StartUpdateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StartUpdateActivity.class, next).setup().get();
    }

    @Test
    public void continueOnTheInfoOpensTheUpgradeScreen() throws Exception {
        StartUpdateActivity update = openTheUpgradeScreen();

        assertFalse(update.isFinishing());
        // The progress text already ends in a percent sign when the screen opens.
        assertTrue(((TextView) update.findViewById(R.id.au_progress_tv)).getText().toString().endsWith("%"));
    }

    @Test
    public void aFirmwareThatCannotBeDownloadedOffersRetry() throws Exception {
        StartUpdateActivity update = openTheUpgradeScreen(true);
        // The fail dialog is found by its tag, DialogUpgradeFail, once it has been added.
        Fragment dialog = AppServer.await(() -> update.getSupportFragmentManager().findFragmentByTag("DialogUpgradeFail"));

        assertTrue(dialog instanceof OtaUpgradeDialog);
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());
    }

    @Test
    public void upgradeTapWhileTheDeviceUpgradesShowsItsProgress() throws Exception {
        // Leaves an upgrade under way, so the device screen opened next shows progress.
        openTheUpgradeScreen();
        DeviceMamboActivity mambo = tapUpgrade();
        // Idles the looper so the dialog fragment's commit runs before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> shown = mambo.getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof OtaProgressDialog);
        assertTrue(((DialogFragment) shown.get(shown.size() - 1)).getDialog().isShowing());
    }
}
