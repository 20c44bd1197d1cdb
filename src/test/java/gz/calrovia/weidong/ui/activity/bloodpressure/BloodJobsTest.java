package gz.calrovia.weidong.ui.activity.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppServer.until;
import static standin.AppServer.withText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordCallback;
import com.calrovia.component.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import com.calrovia.component.bloodsugarmanager.database.store.BloodSugarRecordStore;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.bloodsugar.BloodSugarItemsActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.mine.LogBloodGlucoseActivity;
import gz.calrovia.weidong.ui.activity.mine.LogBloodPressureActivity;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;

/** Blood pressure and sugar: logged by hand, listed and shown, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BloodJobsTest {
    @Rule
    public final AppServer.Running SERVER = new AppServer.Running();
    /**
     * Set by logIn; its user id filters both the server's records and the local ones.
     */
    private AccountInfo account;

    @Before
    public void logIn() throws Exception {
        account = AppServer.logInNewUser(SERVER.get());
    }

    /** The position of the list's row that shows the text, as its adapter makes the rows (the screen shows only what fits). */
    public static int rowWithText(ListView list, String text) throws InterruptedException {
        // Up to 300 passes with a 10 ms sleep each, about 3 s plus looper work; each pass first
        // runs queued main-looper tasks so that data which has arrived reaches the adapter.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int position = 0; position < list.getCount(); position++) {
                // Rows come straight from the adapter with no recycled view, so rows the screen
                // would not show yet are searched too; the first matching position wins.
                if (withText(list.getAdapter().getView(position, null, list), text) != null) {
                    return position;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A list row laid out at a phone's width, as the list shows it. */
    public static View laidOut(View row) {
        // An exact 720-pixel width and an unbounded height, then a layout at the measured height,
        // give the row real bounds for the beside checks.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        return row;
    }

    /**
     * Clicks the positive button of the most recent dialog, which must be an AlertDialog or the
     * cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private boolean atServer(String collection, String field, double value) {
        for (Map<String, Object> r : SERVER.get().records(account.getUserId(), collection)) {
            // Compares as double, so an integer 105 stored at the server matches 105; fields that
            // are missing or are not numbers are skipped.
            if (r.get(field) instanceof Number && ((Number) r.get(field)).doubleValue() == value) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bloodPressureLoggedByHandIsStoredInTheAppAndAtTheServer() throws Exception {
        LogBloodPressureActivity screen = Robolectric.buildActivity(LogBloodPressureActivity.class).setup().get();
        // Adds without changing any field, so the record holds the screen's starting values,
        // expected to be 105/70 with pulse 65.
        screen.findViewById(R.id.tv_add).performClick();
        confirm();

        until(() -> LogicServices.getInstance().getBloodPressureManager().getBpRecords().stream()
                .anyMatch(r -> r.getSystolicPressure() == 105 && r.getDiastolicPressure() == 70 && r.getHeartRate() == 65));
        // Both checks poll, because the local list and the server copy fill in asynchronously
        // after the confirm.
        until(() -> atServer("bloodPressure", "systolicPressure", 105));
    }

    @Test
    public void typedBloodPressureIsListedAndItsRowOpensTheDetailWithItsGradeAndSource() throws Exception {
        BpRecord record = new BpRecord();
        record.setUserId(Long.parseLong(account.getUserId()));
        record.setMeasurementDate(new Date());
        record.setSystolicPressure(150); // stage 1 hypertension, typed as the log screen does (no device)
        record.setDiastolicPressure(95);
        record.setHeartRate(72);
        AtomicReference<BpRecord> saved = new AtomicReference<>();
        // Goes through the manager rather than the log screen; onFailure leaves saved unset, so
        // await gets no record back if the add fails.
        LogicServices.getInstance().getBloodPressureManager().addBpRecord(record, new BpRecordCallback() {
            @Override public void onSuccess(BpRecord r) { saved.set(r); }
            @Override public void onFailure(int code, String msg) { }
        });
        AppServer.await(saved);

        BloodPressureItemsActivity items = Robolectric.buildActivity(BloodPressureItemsActivity.class).setup().get();
        ListView list = items.findViewById(R.id.swipeMenuXListView);
        // The list shows pressure as systolic/diastolic, so the row is found by "150/95".
        int position = rowWithText(list, "150/95");
        // the row: pressure and pulse, each beside its unit, on the grade's line
        View row = laidOut(list.getAdapter().getView(position, null, list));
        View pulse = row.findViewById(R.id.tvHeartRate);
        assertTrue(AppServer.beside(row.findViewById(R.id.tvPressure), withText(row, items.getString(R.string.me_doctor_pressure_unit))));
        assertTrue(AppServer.beside(pulse, withText(row, items.getString(R.string.heartrate_unit))));
        assertTrue(AppServer.beside(pulse, row.findViewById(R.id.tvLevel)));
        // A click with a freshly built row view at the found position starts the detail screen,
        // which is read back as the next started intent.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);

        Intent detail = shadowOf(items).getNextStartedActivity();
        assertEquals(BloodPressureDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(BloodPressureDetailActivity.class, detail).setup().get();
        assertEquals("150", ((TextView) shown.findViewById(R.id.tvSys)).getText().toString());
        // The systolic label must sit beside its value, not merely be present.
        assertTrue(AppServer.beside(withText(shown.getWindow().getDecorView(), shown.getString(R.string.me_doctor_sys)), shown.findViewById(R.id.tvSys)));
        assertEquals("95", ((TextView) shown.findViewById(R.id.tvDia)).getText().toString());
        assertEquals("72", ((TextView) shown.findViewById(R.id.tvPluse)).getText().toString());
        assertEquals(shown.getString(R.string.blood_pressure_level_hypertension_1), ((TextView) shown.findViewById(R.id.tvLevel)).getText().toString());
        // With no device, the source reads as manual.
        assertEquals(shown.getString(R.string.blood_pressure_manual), ((TextView) shown.findViewById(R.id.tvMethod)).getText().toString());
    }

    @Test
    public void theDateAndTimePickerHandsBackTheDayHourAndMinuteChosen() {
        LogBloodPressureActivity screen = Robolectric.buildActivity(LogBloodPressureActivity.class).setup().get();
        ShowPickViewDialog picker = ShowPickViewDialog.newInstance(6);
        String[] picked = new String[3];
        picker.setDateListener((day, hour, minute) -> { picked[0] = day; picked[1] = hour; picked[2] = minute; });
        // The picker is shown on the screen's fragment manager, and the main looper is idled so
        // that its dialog exists before OK is clicked.
        picker.show(screen.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // OK without moving a wheel hands back today's label and a two-digit hour and minute; the
        // time itself varies, so only its form is checked, and the assertion message shows it.
        picker.getDialog().findViewById(R.id.sw_ok_tv).performClick();
        assertEquals(screen.getString(R.string.common_today), picked[0]);
        assertTrue(picked[1] + ":" + picked[2], (picked[1] + ":" + picked[2]).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void logOutLeavesNoBloodSugarRecordStored() {
        BloodSugarRecordEntry synced = new BloodSugarRecordEntry(); // as a page from the server marked synced keeps it
        synced.setId("7");
        synced.setUserId(Long.parseLong(account.getUserId()));
        synced.setMeasurementDate(new Date());
        synced.setSyncServerStatue(1);
        BloodSugarRecordStore.getInstance().saveRecords(Collections.singletonList(synced));
        // Afterwards the store must hold no record at all, for any user.
        LogicServices.getInstance().getBloodSugarManager().onLogOut(); // as the settings screen's log out does
        assertTrue(BloodSugarRecordStore.getInstance().getAllRecords().isEmpty());
    }

    @Test
    public void bloodGlucoseLoggedByHandIsStoredAndListed() throws Exception {
        LogBloodGlucoseActivity screen = Robolectric.buildActivity(LogBloodGlucoseActivity.class).setup().get();
        View date = AppServer.wheelPicker(screen, R.id.ll_date, R.id.sw_year_wv, R.id.sw_month_wv, R.id.sw_day_wv);
        ((RecycleWheelView) date.findViewById(R.id.sw_day_wv)).setSelectedItem(0); // the first of this month
        date.findViewById(R.id.sw_ok_tv).performClick();
        View glucose = AppServer.wheelPicker(screen, R.id.ll_glucose, R.id.sw_state_wv, R.id.sw_glucose_wv);
        ((RecycleWheelView) glucose.findViewById(R.id.sw_glucose_wv)).setSelectedItem(49); // 1.1 mmol/L + 49 tenths
        glucose.findViewById(R.id.sw_ok_tv).performClick();
        screen.findViewById(R.id.tv_add).performClick();
        confirm();
        // The screen finishes after saving, so once it is finishing the record can be read from
        // the manager.
        until(screen::isFinishing);

        BloodSugarRecord stored = null;
        // Keeps the last record whose user id matches the account.
        for (BloodSugarRecord r : LogicServices.getInstance().getBloodSugarManager().getBloodSugarRecords()) {
            if (String.valueOf(r.getUserId()).equals(account.getUserId())) {
                stored = r;
            }
        }
        assertNotNull(stored);
        // The stored concentration is 6.0, and the measurement day prints as 01 with the dd
        // pattern.
        assertEquals(6.0, stored.getGlucoseConcentration(), 0.001);
        assertEquals("01", new SimpleDateFormat("dd").format(stored.getMeasurementDate()));
        // The server copy is checked by polling as well.
        until(() -> atServer("bloodSugar", "glucoseConcentration", 6.0));

        BloodSugarItemsActivity items = Robolectric.buildActivity(BloodSugarItemsActivity.class).setup().get();
        ListView list = items.findViewById(R.id.swipeMenuXListView);
        // The glucose row is found by its text "6.0" and laid out at phone width before the
        // positions of its views are compared.
        View row = laidOut(list.getAdapter().getView(rowWithText(list, "6.0"), null, list));
        // 6.0 mmol/L fasting is graded normal at the server: the value beside its unit, on the grade's line
        assertEquals(items.getString(R.string.blood_sugar_level_normal), ((TextView) row.findViewById(R.id.tvLevel)).getText().toString());
        View unit = withText(row, items.getString(R.string.me_doctor_glucose_unit));
        assertTrue(AppServer.beside(row.findViewById(R.id.tvGlucoseConcentration), unit));
        assertTrue(AppServer.beside(unit, row.findViewById(R.id.tvLevel)));
    }
}
