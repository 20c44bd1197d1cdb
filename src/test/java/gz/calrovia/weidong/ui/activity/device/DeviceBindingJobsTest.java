/*
 * Drives the device-binding screens under Robolectric against the AppServer rule's server and
 * advertising StandInBand objects, then checks both the screens and who the server says each
 * device is bound to. Before each test a new user logs in, and every test first registers its
 * device with knowDevice. Screens are opened by clicking through the binding chooser, and each
 * next screen is built from the intent the previous one started, which AppServer.nextStarted
 * returns. The band cases first call BandSettingsJobsTest.restartMainThreadEvents and bandsNear,
 * and then advance the main looper's clock by hand so the search can finish. Cases that bind a
 * device through DeviceManager wait on an AtomicReference that its callback fills.
 */
package gz.calrovia.weidong.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.connect.FoundDevice;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import standin.AppServer;
import standin.StandInBand;

/** Binding by serial number, by a search, the devices used before, and a scale's page and users (jobs 47, 56, 57, 59). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingJobsTest {
    /**
     * Each test gets its server through get(). There it registers devices with knowDevice and
     * reads a device's owner with boundTo, which gives null once the device is unbound.
     */
    @Rule public final AppServer.Running SERVER = new AppServer.Running();
    /**
     * The logged-in user's id, parsed from the string id that logInNewUser returns, so it can be
     * compared with boundTo's Long.
     */
    private long userId;

    /**
     * Runs before every test, so each test starts as a user who has just logged in.
     */
    @Before
    public void logIn() throws Exception {
        userId = Long.parseLong(AppServer.logInNewUser(SERVER.get()).getUserId());
    }

    @Test
    public void meterFoundBySerialNumberIsBoundAndItsPageOpens() throws Exception {
        // The arguments are the device id, its MAC and its model, then key and value pairs. The
        // serial number is registered in upper case, while the user types it in lower case below,
        // so the lookup must ignore case.
        SERVER.get().knowDevice("08A1B2C3D4E5", "A1:B2:C3:D4:E5:F6", "LS802-B", "sn", "0802A1B2C3D4", "qrcode", "QR-METER-1");
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_sn).performClick();
        // Built from the intent the chooser's click started, so any extras the chooser puts on it
        // reach the serial number screen.
        DeviceSNBindingActivity sn = Robolectric.buildActivity(DeviceSNBindingActivity.class, AppServer.nextStarted(choose)).setup().get();
        ((EditText) sn.findViewById(R.id.et_sn)).setText("0802a1b2c3d4");
        sn.findViewById(R.id.tv_bingding).performClick();

        // The page must be opened with the device id, not with the serial number the user typed.
        Intent next = AppServer.nextStarted(sn);
        assertEquals(DeviceBloodPressureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("08A1B2C3D4E5", next.getStringExtra("DEVICE_ID"));
        // Long.valueOf makes both sides Long, so assertEquals compares the two values.
        assertEquals(Long.valueOf(userId), SERVER.get().boundTo("08A1B2C3D4E5"));
    }

    @Test
    public void swipingTheSerialNumberBannerBackKeepsItsImages() {
        // Built without an intent, so this screen needs no device extras to show its banner.
        DeviceSNBindingActivity sn = Robolectric.buildActivity(DeviceSNBindingActivity.class).setup().get();
        ViewPager banner = sn.findViewById(R.id.viewpager);
        // the shown page and its two neighbours each hold one of the three images
        banner.setCurrentItem(banner.getCurrentItem() - 1, false);
        banner.setCurrentItem(banner.getCurrentItem() - 1, false);
        assertEquals(3, banner.getChildCount());
    }

    /** A scale the user binds by the QR code on its box (as the scan screen does); its id. */
    private String bindScaleByQrCode() throws Exception {
        return bindScaleByQrCode("LS202-B");
    }

    /**
     * Binds the way the scan screen does, through DeviceManager, and returns the id of the device
     * the success callback delivers. onFailure leaves the reference empty.
     */
    private String bindScaleByQrCode(String model) throws Exception {
        // Every scale uses the same id, MAC and QR code, so a test can bind only one scale at a
        // time.
        SERVER.get().knowDevice("01C4D5E6F7A8", "C4:D5:E6:F7:A8:B9", model, "sn", "0202C4D5E6F7", "qrcode", "QR-SCALE-9");
        AtomicReference<Device> bound = new AtomicReference<>();
        DeviceManager.getInstance().bindDeviceByQrcode(userId, "QR-SCALE-9", new DeviceUserCallback() {
            @Override public void onSuccess(Device device, List<DeviceUser> users) { bound.set(device); }
            @Override public void onFailure(int code, String msg) { }
        });
        return AppServer.await(bound).getId();
    }

    /**
     * The DEVICE_ID extra tells the page which device to show, the same extra the serial number
     * flow passes.
     */
    private static DeviceMelodyActivity openScalePage(String deviceId) {
        return Robolectric.buildActivity(DeviceMelodyActivity.class, new Intent().putExtra("DEVICE_ID", deviceId)).setup().get();
    }

    @Test
    public void scalePageShowsTheScaleAndItsDeleteUnbindsIt() throws Exception {
        String deviceId = bindScaleByQrCode();
        DeviceMelodyActivity page = openScalePage(deviceId);
        assertEquals("LS202-B", ((TextView) page.findViewById(R.id.deviceName)).getText().toString());
        // the serial number beside its label, the add button in its row, one QR code row
        AppServer.besideLabel(page.findViewById(R.id.adm_deviceSn_tv), page.getString(R.string.Me_set_up_device_sn));
        AppServer.besideLabel(page.findViewById(R.id.first_right), page.getString(R.string.me_set_up_device));
        assertFalse(page.findViewById(R.id.deviceQrcode).isShown());
        page.findViewById(R.id.deviceDelete).performClick();
        // Runs the pending main-thread work so the confirm dialog's fragment is added. The newest
        // fragment is then taken as the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = page.getSupportFragmentManager().getFragments();
        ((ConfirmDialog) shown.get(shown.size() - 1)).getDialog().findViewById(R.id.tv_confirm).performClick();

        // The page finishes only after the delete has gone through, so waiting for that comes
        // before reading the server.
        AppServer.until(page::isFinishing);
        assertNull(SERVER.get().boundTo(deviceId));
    }

    @Test
    public void scaleUsersListTheUserWhoMayNotRemoveThemselves() throws Exception {
        String deviceId = bindScaleByQrCode();
        DeviceMelodyActivity page = openScalePage(deviceId);
        ((ListView) page.findViewById(R.id.deviceObviousListView)).getChildAt(0).performClick();
        DeviceUserActivity users = Robolectric.buildActivity(DeviceUserActivity.class, AppServer.nextStarted(page)).setup().get();
        ListView list = users.findViewById(R.id.deviceUserListView);
        // The only user of a newly bound scale is the one who bound it.
        assertEquals(1, list.getAdapter().getCount());
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        // Opens the row's swipe menu. The first child inside the menu container is the delete
        // action that gets clicked.
        row.openMenu();
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();

        // The refusal shows as a toast, and both the list and the server's binding stay unchanged.
        assertEquals(users.getString(R.string.me_weight_device_not_delete_own), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Long.valueOf(userId), SERVER.get().boundTo(deviceId));
    }

    @Test
    public void scaleUsedBeforeIsBoundAgainFromTheHistory() throws Exception {
        scaleUsedBeforeIsBoundAgainFromTheHistory("LS202-B");
    }

    @Test
    public void interconnectionScaleUsedBeforeIsPairedAgainFromTheHistoryAndItsPageOpensOnce() throws Exception {
        // The helper has already taken the melody page's intent. A further null intent shows that
        // no second page was started.
        DeviceHistroyActivity history = scaleUsedBeforeIsBoundAgainFromTheHistory("LS212-B");
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    /**
     * Binds a scale of the given model, unbinds it through DeviceManager, then binds it again from
     * the history screen and checks that the melody page opens and the server shows the user
     * again. It returns the history screen for further checks.
     */
    private DeviceHistroyActivity scaleUsedBeforeIsBoundAgainFromTheHistory(String model) throws Exception {
        String deviceId = bindScaleByQrCode(model);
        AtomicReference<String> unbound = new AtomicReference<>();
        DeviceManager.getInstance().unbindDevice(userId, deviceId, new UnbindCallback() {
            @Override public void onSuccess() { unbound.set("ok"); }
            @Override public void onFailed(int code, String msg) { unbound.set(msg); }
        });
        // Success stores "ok" and failure stores the message, so a failed unbind shows its reason
        // in the assertion.
        assertEquals("ok", AppServer.await(unbound));
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_history).performClick();
        DeviceHistroyActivity history = Robolectric.buildActivity(DeviceHistroyActivity.class, AppServer.nextStarted(choose)).setup().get();
        ListView list = history.findViewById(R.id.deviceHistoryListView);
        // The history loads its list after the screen opens, so the test waits for exactly one
        // entry.
        AppServer.until(() -> list.getAdapter().getCount() == 1);
        // The row is built fresh from the adapter, so its text can be checked without a laid-out
        // list. It must show today's date as year.month.day.
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull("no bind date", AppServer.withText(row, new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
        // Clicking the row asks for confirmation, and the dialog's positive button confirms the
        // binding.
        list.performItemClick(row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = AppServer.nextStarted(history);
        assertEquals(DeviceMelodyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(userId), SERVER.get().boundTo(deviceId));
        return history;
    }

    @Test
    public void twoBandsFoundAreListedAndTheSecondIsBound() throws Exception {
        BandSettingsJobsTest.restartMainThreadEvents();
        // A band's device id is its MAC without colons, so "C2:22:33:44:66:01" becomes
        // "C22233446601".
        String[] macs = {"C2:22:33:44:66:01", "C2:22:33:44:66:02"};
        StandInBand[] bands = bandsNear(macs);
        DeviceConnectSearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.listview1);
        // the search lists both
        searchUntil(() -> list.isShown() && list.getChildCount() == 2);
        // The message reports visibility, adapter count and row count, so a failure shows which
        // one fell short.
        assertTrue("shown " + list.isShown() + ", found " + list.getAdapter().getCount() + ", rows " + list.getChildCount(), list.isShown() && list.getChildCount() == 2);
        // The list must be taller than two rows, so both rows fit on screen.
        assertTrue(list.getHeight() + " " + list.getChildAt(0).getHeight(), list.getHeight() > 2 * list.getChildAt(0).getHeight());
        list.getChildAt(1).performClick();
        // The adapter's order is not assumed. The band behind row 1 is found by its MAC.
        String picked = ((FoundDevice) list.getAdapter().getItem(1)).getMacAddress();
        StandInBand band = picked.equals(macs[0]) ? bands[0] : bands[1];
        // Pressing the bottom button starts binding the band picked in the list.
        search.findViewById(R.id.tvBottom).performClick();

        // the picked band shows its code, which the user types in
        String id = picked.replace(":", "");
        bindByItsCode(search, band, id);
        unbind(id);
    }

    /** Only these bands (of the kind the search pairs by its code, each known to the server) advertise near the phone. */
    private StandInBand[] bandsNear(String... macs) {
        StandInBand[] bands = new StandInBand[macs.length];
        for (int i = 0; i < macs.length; i++) {
            // Each band is registered under its MAC without colons, with serial number "0428"
            // followed by that id. The software and hardware versions registered here come back in
            // the help URL.
            SERVER.get().knowDevice(macs[i].replace(":", ""), macs[i], "LS428-F", "sn", "0428" + macs[i].replace(":", ""), "softwareVersion", "T2.0", "hardwareVersion", "H1.0");
            bands[i] = new StandInBand(macs[i], "LS band 3", "LS428-F");
        }
        // the bands of earlier tests are gone (the phone's adapter, kept for the run, keeps what it found)
        ((Set<?>) ReflectionHelpers.getField(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults")).clear();
        for (StandInBand band : bands) band.advertise();
        return bands;
    }

    /** The search screen, opened from the binding chooser. */
    private static DeviceConnectSearchActivity openSearch() throws InterruptedException {
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_search).performClick();
        // visible() attaches the window, so isShown and the row heights the tests read give real
        // values.
        return Robolectric.buildActivity(DeviceConnectSearchActivity.class, AppServer.nextStarted(choose)).setup().visible().get();
    }

    /** Runs the phone's clock until the search shows what it found: it stops 5 s (on that clock) after the last band it found. */
    private static void searchUntil(BooleanSupplier shown) throws InterruptedException {
        // Runs at most 2000 rounds. Each round moves the looper 20 ms, up to 40 s of looper time
        // in all, and sleeps 15 ms so other threads can deliver scan results.
        for (int i = 0; i < 2000 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(15);
        }
    }

    /** Binds the band the search screen shows its code for: the user types the code the band shows. */
    private void bindByItsCode(DeviceConnectSearchActivity search, StandInBand band, String id) throws InterruptedException {
        // The code box can show before the band has made its code, so the test waits for both.
        BandSettingsJobsTest.until(() -> search.findViewById(R.id.scv_edittext).isShown() && band.randomCode() != null);
        ((EditText) ((ViewGroup) search.findViewById(R.id.scv_edittext)).getChildAt(1)).setText(band.randomCode());
        // Binding is checked on the server, and then the screen's Finish button must appear.
        BandSettingsJobsTest.until(() -> Long.valueOf(userId).equals(SERVER.get().boundTo(id)));
        BandSettingsJobsTest.until(() -> search.findViewById(R.id.tvBottom).isShown()); // the screen has it bound: its Finish
    }

    /**
     * Waits for either callback instead of asserting, so one test leaves its band unbound for the
     * next.
     */
    private void unbind(String id) throws InterruptedException {
        AtomicReference<String> unbound = new AtomicReference<>();
        DeviceManager.getInstance().unbindDevice(userId, id, new UnbindCallback() {
            @Override public void onSuccess() { unbound.set("ok"); }
            @Override public void onFailed(int code, String msg) { unbound.set(msg); }
        });
        BandSettingsJobsTest.until(() -> unbound.get() != null);
    }

    @Test
    public void howToUseAfterABandIsBoundOpensItsHelpPage() throws Exception {
        BandSettingsJobsTest.restartMainThreadEvents();
        StandInBand band = bandsNear("C2:22:33:44:66:03")[0];
        DeviceConnectSearchActivity search = openSearch();
        // A single band, so the test waits only until the search ends and then binds the band
        // without picking a row.
        searchUntil(() -> search.findViewById(R.id.tvBottom).isShown());
        search.findViewById(R.id.tvBottom).performClick();
        bindByItsCode(search, band, "C22233446603");
        search.findViewById(R.id.tvHowToUse).performClick();

        // The intent is read before unbind runs, and unbind runs before the asserts, so the band
        // is unbound even when an assert fails.
        Intent next = shadowOf(search).getNextStartedActivity();
        unbind("C22233446603");
        assertNotNull("no help page opened", next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The URL must carry the model and the versions bandsNear registered, with from=2 and
        // lang=en. The URL itself is the failure message.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/intlSportsViews/webpack/help.html#/help/explainPage/?modelNum=LS428-F&softwareVersion=T2.0&from=2&hardWareVersion=H1.0&lang=en"));
    }

    @Test
    public void aPairingLostWhileTheBandShowsItsCodeKeepsItsFailureShown() throws Exception {
        BandSettingsJobsTest.restartMainThreadEvents();
        bandsNear();
        AtomicReference<BluetoothGatt> link = new AtomicReference<>();
        // Stores the band's GATT connection so the test can drop that link later.
        new StandInBand("C2:22:33:44:66:06", "LS band 3", "LS428-F") {
            @Override public void onNewGattConnection(BluetoothGatt gatt) { link.set(gatt); super.onNewGattConnection(gatt); }
        }.advertise();
        DeviceConnectSearchActivity search = openSearch();
        searchUntil(() -> search.findViewById(R.id.tvBottom).isShown());
        ListView list = search.findViewById(R.id.listview1); // the band, where an earlier one is listed too
        // Earlier tests' bands may still be listed, so the row whose item has this MAC is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("C2:22:33:44:66:06".equals(((FoundDevice) list.getAdapter().getItem(i)).getMacAddress())) list.getChildAt(i).performClick();
        }
        search.findViewById(R.id.tvBottom).performClick();
        BandSettingsJobsTest.until(() -> search.findViewById(R.id.scv_edittext).isShown());
        // Bluetooth goes off while the band shows its code: the link drops and can't come back
        BluetoothAdapter.getDefaultAdapter().disable();
        // Drops the recorded link while the adapter is off, so the pairing cannot reconnect.
        shadowOf(link.get()).notifyDisconnection("C2:22:33:44:66:06");
        TextView hint = search.findViewById(R.id.tvDeviceBind);
        // The failure text names the band, here "LS band 3".
        String failed = search.getString(R.string.device_binding_fail, "LS band 3");
        BandSettingsJobsTest.until(() -> failed.equals(hint.getText().toString()));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60)); // past the 55 s the code was good for
        BluetoothAdapter.getDefaultAdapter().enable();
        // Neither the code running out nor Bluetooth coming back may replace the failure text.
        assertEquals(failed, hint.getText().toString());
    }

    @Test
    public void aSearchAgainWhenBluetoothIsBackOnListsOnlyTheBandNearThen() throws Exception {
        BandSettingsJobsTest.restartMainThreadEvents();
        bandsNear("C2:22:33:44:66:04");
        DeviceConnectSearchActivity search = openSearch();
        searchUntil(() -> search.findViewById(R.id.tvBottom).isShown());
        // The first band's scan result is cleared and a different band advertises before Bluetooth
        // is toggled.
        bandsNear("C2:22:33:44:66:05"); // the band found is gone, another one is near
        // the screen hears Bluetooth go off and on again (the device SDK, which the class's other cases share, is not told)
        for (ShadowApplication.Wrapper heard : shadowOf(search.getApplication()).getRegisteredReceivers()) {
            // Only receivers declared inside the search screen are sent OFF and then ON, in that
            // order.
            if (heard.broadcastReceiver.getClass().getEnclosingClass() != DeviceConnectSearchActivity.class) continue;
            for (int state : new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
                heard.broadcastReceiver.onReceive(search, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
            }
        }
        searchUntil(() -> search.findViewById(R.id.tvBottom).isShown());

        ListView list = search.findViewById(R.id.listview1);
        // The second search lists only the band advertising at that time.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("C2:22:33:44:66:05", ((FoundDevice) list.getAdapter().getItem(0)).getMacAddress());
    }
}
