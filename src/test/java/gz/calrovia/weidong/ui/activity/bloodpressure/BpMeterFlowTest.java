package gz.calrovia.weidong.ui.activity.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.device.DeviceBloodPressureActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.utils.DeviceHelper;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.AppServer;
import standin.StandInMeter;

/** A blood-pressure meter bound by the QR code on it, measuring through the app's measuring screens. */
@RunWith(RobolectricTestRunner.class)
public class BpMeterFlowTest {
    @Rule
    public final AppServer.Running SERVER = new AppServer.Running();

    /** Runs the main looper and its clock (the screens poll the meter's link) until the answer is there. */
    private static <T> T until(Supplier<T> answer) throws InterruptedException {
        // Each poll idles the main looper for 50 ms of simulated time before asking, so delayed
        // posts from the screens get to run. A null answer means the check is made again.
        return AppServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return answer.get();
        });
    }

    private static <T extends Activity> T opened(Activity from, Class<T> screen) throws InterruptedException {
        // getNextStartedActivity removes the Intent from the queue, so a later call on the same
        // activity sees the launch after this one.
        Intent next = until(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the returned screen is laid out and its
        // views can be clicked at once.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Binds a meter the way the user does: the scanner reads the QR code on it. */
    private DeviceBloodPressureActivity bindMeter(long userId, String mac, String model, String sn) throws Exception {
        // The id and the QR code text are both built from sn. For example, sn 0802000004 gives id
        // bp0802000004 and code qr0802000004, and the unbind test looks the device up by that id.
        String id = "bp" + sn;
        SERVER.get().knowDevice(id, mac, model, "sn", sn, "qrcode", "qr" + sn);
        // The scanner's sound goes through Robolectric's MediaPlayer shadow, which needs media
        // info for the data source it is given. Here every source gets a 200 ms clip with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceScanActivity scanner = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        // Hands the code straight to the result handler, skipping the camera decode path that
        // DeviceScreensTest drives.
        scanner.handleScanResult("qr" + sn);

        DeviceBloodPressureActivity page = opened(scanner, DeviceBloodPressureActivity.class);
        // Binding must have reached the server: the device id is now bound to the logged-in user.
        assertEquals(Long.valueOf(userId), SERVER.get().boundTo(id));
        assertEquals(model, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The serial is shown in groups of 4, 4 and the rest, so 0802000001 reads as 0802 0000 01.
        assertEquals(sn.substring(0, 4) + " " + sn.substring(4, 8) + " " + sn.substring(8),
                ((TextView) page.findViewById(R.id.adm_deviceSn_tv)).getText().toString());
        AppServer.besideLabel(page.findViewById(R.id.adm_deviceSn_tv), page.getString(R.string.Me_set_up_device_sn));
        assertFalse(page.findViewById(R.id.deviceQrcode).isShown()); // one QR code row: the second does nothing
        return page;
    }

    @Test
    public void pressureMeasuredOnTheMeterIsStoredUploadedAndListed() throws Exception {
        // logInWithProfile gives the user id as a long, which bindMeter compares with the server's
        // binding.
        bindMeter(AppServer.logInWithProfile(SERVER.get()), "C1:22:33:44:55:88", "LS802-B", "0802000001");
        // Built with the same mac and model that were passed to bindMeter, so it stands for the
        // meter just bound.
        StandInMeter meter = new StandInMeter("C1:22:33:44:55:88", "LS802-B");
        meter.advertise();
        meter.measure(132, 86, 71);

        BloodPressureItemsActivity items = Robolectric.buildActivity(BloodPressureItemsActivity.class).setup().get();
        items.findViewById(R.id.tvCommon).performClick();
        // peek leaves the Intent queued for opened below, and the request is kept so that a result
        // can be delivered to it at the end.
        Intent measure = shadowOf(items).peekNextStartedActivityForResult().intent;
        SphygmomanometerMeasurementActivity measuring = opened(items, SphygmomanometerMeasurementActivity.class);
        // With only one meter bound, the measuring screen goes straight on to the list of
        // readings. The two-meter test instead gets a list of meters first.
        BloodPressureDeviceItemsActivity choice = opened(measuring, BloodPressureDeviceItemsActivity.class);
        // the meter's reading offered: its pressure and pulse, each beside its unit
        ListView readings = choice.findViewById(R.id.xListView);
        // rowWithText finds the position whose row shows 132/86, which is systolic/diastolic from
        // measure(132, 86, 71). That row is built from the adapter and passed through
        // BloodJobsTest.laidOut before the views are compared.
        View reading = BloodJobsTest.laidOut(readings.getAdapter().getView(BloodJobsTest.rowWithText(readings, "132/86"), null, readings));
        assertTrue(AppServer.beside(reading.findViewById(R.id.tvPressure), AppServer.withText(reading, choice.getString(R.string.me_doctor_pressure_unit))));
        assertTrue(AppServer.beside(reading.findViewById(R.id.tvHeartRate), AppServer.withText(reading, choice.getString(R.string.heartrate_unit))));
        choice.findViewById(R.id.tvSubmit).performClick();

        // the chosen pressure is stored, sent to the server, and the measuring screens close
        until(() -> choice.isFinishing() && measuring.isFinishing() ? "" : null);
        // The reading is found by its two pressures rather than by position. orElse(null) makes a
        // missing reading fail at the next line with a NullPointerException.
        BpRecord stored = LogicServices.getInstance().getBloodPressureManager().getBpRecords().stream()
                .filter(r -> r.getSystolicPressure() == 132 && r.getDiastolicPressure() == 86).findFirst().orElse(null);
        // 71 is the third value given to measure, the pulse.
        assertEquals(71, stored.getHeartRate(), 0.1);
        // The server copy is looked up by the stored record's user id and the bloodPressure type.
        // The value is typed Object, so it is checked as a Number before intValue.
        assertTrue(SERVER.get().records(String.valueOf(stored.getUserId()), "bloodPressure").stream()
                .anyMatch(r -> r.get("systolicPressure") instanceof Number && ((Number) r.get("systolicPressure")).intValue() == 132));
        // Delivering the canceled result to the saved request returns the items screen to the
        // foreground, and its list is then searched for the new reading.
        shadowOf(items).receiveResult(measure, Activity.RESULT_CANCELED, null);
        BloodJobsTest.rowWithText(items.findViewById(R.id.swipeMenuXListView), "132/86");
    }

    @Test
    public void withTwoMetersTheUserPicksTheOneToMeasureWith() throws Exception {
        long userId = AppServer.logInWithProfile(SERVER.get());
        bindMeter(userId, "C1:22:33:44:55:91", "LS802-B", "0802000002");
        // A second bound meter changes the route: the items screen now opens the list of meters
        // instead of the measuring screen.
        bindMeter(userId, "C1:22:33:44:55:92", "LS805-A", "0805000003");

        BloodPressureItemsActivity items = Robolectric.buildActivity(BloodPressureItemsActivity.class).setup().get();
        items.findViewById(R.id.tvCommon).performClick();
        SphygmomanometersActivity meters = opened(items, SphygmomanometersActivity.class);
        ListView list = meters.findViewById(R.id.xListView);
        int row = BloodJobsTest.rowWithText(list, "LS805-A");
        // performItemClick needs a row view, so one is built from the adapter at the found
        // position, with id 0.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);

        Intent measure = shadowOf(meters).getNextStartedActivity();
        assertEquals(SphygmomanometerMeasurementActivity.class.getName(), measure.getComponent().getClassName());
        // The measuring screen gets the chosen meter's device id under this key. bp0805000003 is
        // bindMeter's "bp" + sn for the second meter.
        assertEquals("bp0805000003", measure.getStringExtra("SphygmomanometerMeasurement"));
    }

    @Test
    public void meterUnboundOnItsPageIsNoLongerTheUsers() throws Exception {
        DeviceBloodPressureActivity page = bindMeter(AppServer.logInWithProfile(SERVER.get()), "C1:22:33:44:55:93", "LS802-B", "0802000004");
        page.findViewById(R.id.deviceDelete).performClick();
        // The confirm dialog is a fragment that is committed on the main looper, so the looper is
        // idled before the fragment list is read. The last fragment in the list is taken as the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = page.getSupportFragmentManager().getFragments();
        ((ConfirmDialog) shown.get(shown.size() - 1)).getDialog().findViewById(R.id.tv_confirm).performClick();

        // Unbinding ends with the page finishing, and only after that are the server and the local
        // device list checked.
        until(() -> page.isFinishing() ? "" : null);
        assertNull(SERVER.get().boundTo("bp0802000004"));
        // The local list of blood-pressure devices must be empty, since this test binds only one
        // meter.
        assertTrue(DeviceHelper.getBloodPressureDevices().isEmpty());
    }
}
