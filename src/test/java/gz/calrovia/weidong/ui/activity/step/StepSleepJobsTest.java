/*
 * Robolectric tests of the step and sleep screens, each for a new user at a fresh AppServer. Data
 * comes in three ways: saved straight through the database managers, posted to the server as if
 * from another phone, or built as band sleep data and analysed by the sleep manager. Each test
 * then opens the screens, taps through to history, day and detail screens and checks the texts and
 * layout shown. For some tests it also checks the records uploaded to the server. The class-level
 * hooks move the default time zone so the local clock reads noon or later for the whole class, and
 * restore it afterwards.
 */
package gz.calrovia.weidong.ui.activity.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppServer.readable;
import static standin.AppServer.until;
import static standin.AppServer.withText;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.DataSet;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepDetailActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepHistoryActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepMainActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepSelectStateActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepUpdateTimeActivity;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppServer;

/** Steps and sleep on the real application, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StepSleepJobsTest {
    /**
     * Read when the class is loaded, before phoneAfterNoon replaces the default, so it holds the
     * machine's own zone for the restore.
     */
    private static final TimeZone machineZone = TimeZone.getDefault();

    /**
     * The phone's clock at noon or later on the machine's day: last night's band data runs to 07:05
     * this morning, and before then the night isn't over (nor edited at 05:00 today). The class runs
     * in a JVM of its own (execution devices): the app's static date formats take the zone they
     * are first used in.
     */
    @BeforeClass
    public static void phoneAfterNoon() {
        // early is the number of whole hours to noon, never below zero. At 09:xx it is 3, so the
        // zone is set 3 h ahead and the clock reads 12:xx. From 12:00 on it is 0 and only the
        // machine's current offset is kept.
        Calendar now = Calendar.getInstance();
        int early = Math.max(0, 12 - now.get(Calendar.HOUR_OF_DAY));
        // A SimpleTimeZone with only a raw offset has no daylight-saving rules, so the shifted
        // clock stays put for the whole run.
        TimeZone.setDefault(new SimpleTimeZone(machineZone.getOffset(now.getTimeInMillis()) + early * 3_600_000, "phone"));
    }

    @AfterClass
    public static void machineClock() {
        // Puts back the zone saved before the class changed it.
        TimeZone.setDefault(machineZone);
    }

    @Rule
    public final AppServer.Running server = new AppServer.Running();
    private AccountInfo account;

    @Before
    public void logIn() throws Exception {
        // A new user for each test, so no test sees another test's steps, sleep or uploads.
        account = AppServer.logInNewUser(server.get());
    }

    /** Steps of a band on the given day, stored as the app stores them. */
    private void storeSteps(Date day, int steps) {
        // Saved directly with a fixed distance of 3.2. The day field holds only the date, which is
        // how day records are matched.
        StepRecord record = new StepRecord();
        record.setId(UUID.randomUUID().toString());
        record.setUserId(account.getUserId());
        record.setDeviceId("band0001");
        record.setMeasurementTime(DateUtils2.formatDateTime(day));
        record.setDayMeasurementTime(DateUtils2.getDayFormat().format(day));
        record.setStep(steps);
        record.setDistance(3.2f);
        record.setCalories(150f);
        record.setActive(1);
        record.setDataSource(1);
        DataService.getInstance().getStepRecordDBManager().saveRecord(record);
    }

    @Test
    public void todaysStoredStepsAreShownAndOpenTheHistoryAndTheDay() throws Exception {
        Date now = new Date();
        storeSteps(now, 4321);

        StepMainActivity screen = Robolectric.buildActivity(StepMainActivity.class).setup().get();
        TextView steps = screen.findViewById(R.id.step_number);
        // The count is loaded asynchronously, so the test polls the text until it reads the stored
        // steps.
        until(() -> "4321".equals(steps.getText().toString()));
        assertEquals("3.2", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());
        // the distance stands by its label, and the week chart fills the room the screen sizes for it
        assertSame(withText(steps.getRootView(), screen.getString(R.string.step_history_distance)).getParent(),
                screen.findViewById(R.id.tv_distance).getParent());
        // The chart must be as tall as the height its container's layout params give it.
        assertEquals(screen.findViewById(R.id.relative_layout_step_chart).getLayoutParams().height,
                screen.findViewById(R.id.view_step_chart).findViewById(R.id.chart).getHeight());
        // today's bar stands under today's label
        BarChart week = screen.findViewById(R.id.view_step_chart).findViewById(R.id.chart);
        // Finds the x index of the bar whose value is today's 4321 steps. The label at that index
        // must read today's short English weekday name.
        DataSet<?> days = (DataSet<?>) week.getData().getDataSetByIndex(0);
        int today = -1;
        for (int i = 0; i < days.getEntryCount(); i++) {
            if (days.getEntryForIndex(i).getVal() == 4321) today = days.getEntryForIndex(i).getXIndex();
        }
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(now), week.getData().getXVals().get(today).getText());

        screen.findViewById(R.id.layout_statistics).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(StepHistoryActivity.class.getName(), history.getComponent().getClassName());
        StepHistoryActivity months = Robolectric.buildActivity(StepHistoryActivity.class, history).setup().get();
        // it opens on today's figures, each beside its label, and the other ranges' tabs are readable
        until(() -> "4,321".equals(((TextView) months.findViewById(R.id.tv_step_value)).getText().toString().trim()));
        assertSame(months.findViewById(R.id.step_tips).getParent(), months.findViewById(R.id.tv_step_value).getParent());
        ViewGroup tabs = months.findViewById(R.id.view_date_select);
        // Tabs 1 and 2 are each checked for readable text against their own view.
        assertTrue(readable((TextView) tabs.getChildAt(1), tabs.getChildAt(1)) && readable((TextView) tabs.getChildAt(2), tabs.getChildAt(2)));
        // the month chart draws this month's bar in sight
        ((ViewGroup) months.findViewById(R.id.view_date_select)).getChildAt(2).performClick();
        BarChart chart = months.findViewById(R.id.chart);
        until(() -> {
            if (chart.getData() == null) return false;
            DataSet<?> bars = (DataSet<?>) chart.getData().getDataSetByIndex(0);
            for (int i = 0; i < bars.getEntryCount(); i++) {
                BarEntry bar = (BarEntry) bars.getEntryForIndex(i);
                float x = chart.getBarBounds(bar).centerX();
                if (bar.getVal() == 4321 && x > 0 && x < chart.getWidth()) return true;
            }
            return false;
        });

        // the day's row in the list opens the day's steps
        ListView list = screen.findViewById(R.id.swipeMenuXListView);
        // Every position of the adapter is clicked until one click starts a screen, since rows
        // that start nothing, such as headers, may come first.
        until(() -> {
            for (int position = 0; position < list.getCount(); position++) {
                list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
            }
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // Consumes the Intent peeked above, so later checks see only newer starts.
        Intent day = shadowOf(screen).getNextStartedActivity();
        assertEquals(StepItemActivity.class.getName(), day.getComponent().getClassName());
        // a day's row has its date beside its count, and no goal badge for a day short of the target
        View row = null;
        // Stops at the first position whose fresh view has a step count, which skips views without
        // that field.
        for (int position = 0; row == null; position++) {
            View view = list.getAdapter().getView(position, null, list);
            row = view.findViewById(R.id.tv_steps) == null ? null : view;
        }
        assertSame(row.findViewById(R.id.tv_item_date).getParent(), row.findViewById(R.id.tv_steps).getParent());
        // 4321 steps is short of the goal, so the badge is gone.
        assertEquals(View.GONE, row.findViewById(R.id.iv_achieve_goal).getVisibility());
        StepItemActivity item = Robolectric.buildActivity(StepItemActivity.class, day).setup().get();
        // The day screen appends a space to its figures, hence the trailing space in both strings.
        until(() -> ((TextView) item.findViewById(R.id.tv_step_value)).getText().toString().equals("4321 "));
        assertEquals("3.20 ", ((TextView) item.findViewById(R.id.tv_distance)).getText().toString());
        assertSame(withText(item.getWindow().getDecorView(), item.getString(R.string.step_history_distance)).getParent(),
                item.findViewById(R.id.tv_distance).getParent());
    }

    @Test
    public void aClosedStepScreenIsNoLongerToldOfNewSteps() throws Exception {
        ActivityController<StepMainActivity> screen = Robolectric.buildActivity(StepMainActivity.class).setup();
        TextView steps = screen.get().findViewById(R.id.step_number);
        // With nothing stored yet, the step count shows its placeholder.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("- -", steps.getText().toString());
        screen.pause().stop().destroy();

        storeSteps(new Date(), 4321);
        // The step manager is told directly of the stored steps. A destroyed screen must keep its
        // placeholder, since it no longer observes them.
        LogicServices.getInstance().getStepManager().notifyStepRecordObserver();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("- -", steps.getText().toString());
    }

    /** A day's steps as another phone of the account uploads them. */
    private void uploadedElsewhere(String id, Date day, int steps) throws Exception {
        String date = DateUtils2.getDayFormat().format(day);
        AppServer.postAs(server.get(), account, "UploadPedometer", "{\"list\":[{\"id\":\"" + id + "\",\"userId\":" + account.getUserId()
                + ",\"deviceId\":\"BAND0002\",\"measurementTime\":\"" + date + " 09:30:00\",\"step\":" + steps + ",\"calories\":210.5,"
                + "\"distance\":3800,\"dataSource\":1,\"active\":1,\"created\":\"" + date + " 09:30:00\"}]}");
    }

    @Test
    public void todaysStepsFromAnotherPhoneComeDownOnAPullAtHome() throws Exception {
        uploadedElsewhere("walk1", new Date(), 5432);
        // and two days of the week before last, which come down as days
        Date[] days = {new Date(System.currentTimeMillis() - 9 * 86400000L), new Date(System.currentTimeMillis() - 10 * 86400000L)};
        uploadedElsewhere("walk9", days[0], 9000);
        uploadedElsewhere("walk10", days[1], 10000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Whatever is printed during the refresh is captured. Any JSONException in it fails the
        // test after the day records have arrived.
        String printed = AppServer.printedWhile(() -> {
            ((XListView) main.findViewById(R.id.mainListView)).startRefresh();
            // Polls the database until today's day record, then each older day's, has been written
            // by the sync.
            until(() -> DataService.getInstance().getStepRecordDBManager().getDayRecord(account.getUserId(), new Date()) != null);
            for (Date day : days) {
                until(() -> DataService.getInstance().getStepRecordDBManager().getDayRecord(account.getUserId(), day) != null);
            }
        });
        assertFalse(printed, printed.contains("JSONException"));
        StepMainActivity screen = Robolectric.buildActivity(StepMainActivity.class).setup().get();
        until(() -> "5432".equals(((TextView) screen.findViewById(R.id.step_number)).getText().toString()));
        assertEquals("3.8", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());
    }

    /**
     * Expands pairs of (two-character value, count) into one string. levels("40", 48, "0a", 12,
     * "00", 24) gives 48 + 12 + 24 = 84 values, 168 characters.
     */
    private static String levels(Object... runs) {
        StringBuilder set = new StringBuilder();
        for (int i = 0; i < runs.length; i += 2) {
            set.append(String.join("", Collections.nCopies((Integer) runs[i + 1], (String) runs[i])));
        }
        return set.toString();
    }

    /**
     * Each value covers 5 minutes, and the number sent is half the string length. 84 values cover
     * 420 minutes, seven hours.
     */
    private void storeBandSleep(String from, String levels) {
        SleepOrigin origin = new SleepOrigin();
        origin.setId(UUID.randomUUID().toString());
        origin.setUserId(Long.parseLong(account.getUserId()));
        origin.setDeviceId("band0001");
        origin.setMeasurementDate(from);
        origin.setLevelSet(levels);
        origin.setTimeUnit(5);
        origin.setUploadNum(levels.length() / 2);
        origin.setUploaded(0);
        origin.setCreated(DateUtils2.formatDateTime(new Date()));
        // saveIfValid decides whether the origin is stored at all.
        DataService.getInstance().getSleepManager().saveIfValid(origin);
    }

    /** Stores the band data of the night that ends on the given day (0 today) and has it analysed as the sleep manager does. */
    private void storeAnalysedNight(int wakeDay) {
        // a value each 5 minutes, in two parts as a band sends it: from 18:05 the evening before
        // 4 h active, 1 h light, 2 h deep; from 01:05 10 min awake, 4 h 50 light, 1 h awake
        storeBandSleep(DateUtils2.shiftDateTime(new Date(), wakeDay - 1, 18, 5, 0), levels("40", 48, "0a", 12, "00", 24));
        storeBandSleep(DateUtils2.shiftDateTime(new Date(), wakeDay, 1, 5, 0), levels("3c", 2, "0a", 58, "50", 12));
        // as the sleep manager does after a band's data arrived (analysed by LSSleepAnalyze)
        LogicServices.getInstance().getSleepManager().getSleepResultOfDay();
    }

    /** Stores and analyses the night before yesterday and taps its row on the sleep screen. */
    private Intent analysedNightsDetail(SleepMainActivity screen) throws Exception {
        // wakeDay -1 puts the night's morning on yesterday, so its row carries the yesterday
        // label.
        storeAnalysedNight(-1);

        ListView list = screen.findViewById(R.id.swipeMenuXListView);
        String yesterday = screen.getString(R.string.common_yesterday);
        // Polls the rows until one shows yesterday's label by exact text, then clicks it and
        // stops.
        until(() -> {
            for (int position = 0; position < list.getCount(); position++) {
                View row = list.getAdapter().getView(position, null, list);
                if (textIn(row, yesterday)) {
                    list.performItemClick(row, position, 0);
                    return true;
                }
            }
            return false;
        });
        // The started Intent is consumed and returned for the detail screen.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SleepDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void aNightsBandDataIsAnalysedListedAndItsRowOpensTheDetail() throws Exception {
        SleepMainActivity screen = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        Intent detail = analysedNightsDetail(screen);
        // 120 minutes of deep sleep. The light total is 60 + 290 = 350 minutes, from the hour in
        // the first part and the 4 h 50 in the second.
        assertEquals(120, detail.getIntExtra("deepsleep", 0));
        assertEquals(350, detail.getIntExtra("shallowsleep", 0));
        // the no-data image lies behind the chart
        View chart = screen.findViewById(R.id.layout_chart), image = screen.findViewById(R.id.no_sleep_data_chart);
        ViewGroup block = (ViewGroup) chart.getParent();
        assertSame(block, image.getParent());
        // A lower child index is drawn first, so the image must come before the chart to lie
        // behind it.
        assertTrue("the image is drawn over the chart", block.indexOfChild(image) < block.indexOfChild(chart));
        // the total, the stages, the day headers and the nights read in white on the screen's dark list
        assertTrue(readable(screen.findViewById(R.id.tv_hour), screen.findViewById(R.id.tv_hour)));
        assertTrue(readable(screen.findViewById(R.id.sleep_deep_tv_hour), screen.findViewById(R.id.sleep_deep_tv_hour)));
        ListView list = screen.findViewById(R.id.swipeMenuXListView);
        for (int position = 0; position < list.getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            for (View text : new View[] {row.findViewById(R.id.item_left), withText(row, screen.getString(R.string.common_yesterday))}) {
                // Rows without a left item or a yesterday text are skipped; the others are polled
                // until readable against the list.
                if (text != null) until(() -> readable((TextView) text, list));
            }
        }
        SleepDetailActivity night = Robolectric.buildActivity(SleepDetailActivity.class, detail).setup().get();
        // A night opened with data must not show this tab label on its own.
        assertFalse("a label without its figures", night.findViewById(R.id.iv_sleep_time_tab).isShown());

        screen.findViewById(R.id.layout_statistics).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(SleepHistoryActivity.class.getName(), history.getComponent().getClassName());
        SleepHistoryActivity days = Robolectric.buildActivity(SleepHistoryActivity.class, history).setup().get();
        // the chart fills the row the screen sizes, each figure stands in the row of its label
        assertSame(days.findViewById(R.id.row01), days.findViewById(R.id.layout_chart).getParent());
        assertSame(days.findViewById(R.id.deep_sleep_tv).getParent(), days.findViewById(R.id.deep_sleep_tv_hour).getParent());
        assertSame(days.findViewById(R.id.sleep_title).getParent(), days.findViewById(R.id.tv_hour_value).getParent());
        // the result is uploaded too
        until(() -> !server.get().records(account.getUserId(), "sleepResult").isEmpty());
    }

    @Test
    public void aNightTappedInTheHistoryShowsItsOwnSleep() throws Exception {
        // twelve nights, two short of the two screens the day chart fills; the night before last slept 5 h 30
        for (int night = 0; night < 12; night++) {
            SleepAnalysisResult result = new SleepAnalysisResult();
            result.setId(UUID.randomUUID().toString());
            result.setUserId(Long.parseLong(account.getUserId()));
            result.setDeepSleep(120);
            result.setShallowSleep(night == 1 ? 210 : 300);
            result.setAwakening(0);
            result.setAnalysisTime(DateUtils2.shiftDateTime(new Date(), -night, 7, 5, 0));
            DataService.getInstance().getsleepAnalysisManager().saveResult(result);
        }
        SleepHistoryActivity days = Robolectric.buildActivity(SleepHistoryActivity.class).setup().get();
        BarChart chart = days.findViewById(R.id.layout_chart).findViewById(R.id.chart);
        TextView hours = days.findViewById(R.id.tv_hour_value), minutes = days.findViewById(R.id.tv_mine_value);
        // the summary shows the night of the bar the chart centres on: one that slept 7 h
        until(() -> chart.getData() != null && "7".contentEquals(hours.getText()));
        DataSet<?> bars = (DataSet<?>) chart.getData().getDataSetByIndex(0);
        BarEntry shortNight = null;
        for (int i = 0; i < bars.getEntryCount(); i++) {
            // The 5.5 bar is the one short night.
            if (bars.getEntryForIndex(i).getVal() == 5.5f) shortNight = (BarEntry) bars.getEntryForIndex(i);
        }
        float x = chart.getBarBounds(shortNight).centerX(), y = chart.getBarBounds(shortNight).centerY();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the bar's centre make a tap. The summary must then
        // switch to 5 h 30.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("5 30", hours.getText() + " " + minutes.getText());
    }

    @Test
    public void lastNightSentWithoutItsShallowSleepOpensTheSleepScreen() throws Exception {
        // a result as the server may send it, without its shallow sleep: 2 h deep
        SleepAnalysisResult result = new SleepAnalysisResult();
        result.setId(UUID.randomUUID().toString());
        result.setUserId(Long.parseLong(account.getUserId()));
        result.setDeepSleep(120);
        // Shallow sleep is never set, so the screen must still open and show only the 120 deep
        // minutes, 2 h 0.
        result.setAwakening(0);
        result.setAnalysisTime(DateUtils2.shiftDateTime(new Date(), 0, 7, 5, 0));
        DataService.getInstance().getsleepAnalysisManager().saveResult(result);
        SleepMainActivity screen = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        TextView hours = screen.findViewById(R.id.tv_hour), minutes = screen.findViewById(R.id.tv_mine);
        until(() -> "2 0".equals(hours.getText() + " " + minutes.getText()));
    }

    @Test
    public void aNightsFeelingChosenOnItsDetailIsStoredAndSent() throws Exception {
        SleepMainActivity screen = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        SleepDetailActivity detail = Robolectric.buildActivity(SleepDetailActivity.class, analysedNightsDetail(screen)).setup().get();
        detail.findViewById(R.id.feel_ll).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(SleepSelectStateActivity.class.getName(), choose.getComponent().getClassName());

        SleepSelectStateActivity feeling = Robolectric.buildActivity(SleepSelectStateActivity.class, choose).setup().get();
        // its buttons say what they do
        assertSame(feeling.findViewById(R.id.btn_select).getParent(),
                withText(feeling.getWindow().getDecorView(), feeling.getString(R.string.common_ok)).getParent());
        // Confirming the feeling the screen opens on stores 2 for the night's sleep id and
        // finishes the screen.
        feeling.findViewById(R.id.btn_select).performClick(); // the face as it opens: normal
        assertTrue(feeling.isFinishing());
        assertEquals(2, DataService.getInstance().getStateDBManager().getStateBySleepId(account.getUserId(), choose.getStringExtra("sleepId")));
        // The chosen state is also uploaded, as a sleepState record.
        until(() -> !server.get().records(account.getUserId(), "sleepState").isEmpty());
    }

    @Test
    public void lastNightsSleepTimeEditedWithABandBoundIsStoredAndSentWithoutHomeSyncingAgain() throws Exception {
        // a band bound to the account, which home's sync brings down; home open and synced once
        server.get().knowDevice("c22233445566", "C2:22:33:44:55:66", "LS428-F");
        // Binding goes through the server, so home's sync brings the band down rather than a local
        // pairing.
        AppServer.postAs(server.get(), account, "BindByDeviceId", "{\"deviceId\":\"c22233445566\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XListView) main.findViewById(R.id.mainListView)).startRefresh();
        // A single sleep origin request marks home's first sync. The count is checked again at the
        // end.
        until(() -> server.get().requestCount("SleepOrginGet") == 1);

        // wakeDay 0: the night ends this morning, which is last night for the edit screen.
        storeAnalysedNight(0); // the band's night analysed: the sleep manager tells home of it
        SleepMainActivity screen = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        screen.findViewById(R.id.layout_more).performClick();
        // layout_more opens a popup window, and its change-time entry is taken from the latest
        // one.
        View change = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_updatetime);
        // The entry is clicked on every poll until a screen is started, since the click starts
        // nothing before last night has loaded.
        until(() -> change.performClick() && shadowOf(screen).peekNextStartedActivity() != null); // once last night is loaded
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(SleepUpdateTimeActivity.class.getName(), edit.getComponent().getClassName());

        // went to sleep at 23:00 yesterday (the band's data says 22:05)
        SleepUpdateTimeActivity times = Robolectric.buildActivity(SleepUpdateTimeActivity.class, edit).setup().get();
        // each time stands in its own row
        assertSame(times.findViewById(R.id.layout_getup), times.findViewById(R.id.tv_getuptime).getParent());
        assertSame(times.findViewById(R.id.layout_gotosleep), times.findViewById(R.id.tv_gotosleep_time).getParent());
        // Day 0 is yesterday and 1 is today in the picker's first wheel, per pickTime.
        pickTime(times, R.id.layout_gotosleep, 0, 23); // yesterday, 23:00
        pickTime(times, R.id.layout_getup, 1, 5); // got up at 05:00 today
        times.findViewById(R.id.layout_right).performClick();
        until(times::isFinishing);

        // Only the first 16 characters, through the minutes, are compared.
        String sleepTime = DateUtils2.shiftDateTime(new Date(), -1, 23, 0, 0).substring(0, 16); // the seconds stay as they were
        SleepAnalysisResult stored = DataService.getInstance().getsleepAnalysisManager().findLatest(Long.parseLong(account.getUserId()));
        assertEquals(sleepTime, stored.getResetSleepTime().substring(0, 16));
        // the states from 23:00 to 05:00: 5 min light, 2 h deep, 10 min awake, 3 h 45 light
        assertEquals(120 + 230, stored.getDeepSleep() + stored.getShallowSleep());
        // The upload must carry the edited sleep time in its resetSleepTime.
        until(() -> server.get().records(account.getUserId(), "sleepResult").stream()
                .anyMatch(r -> String.valueOf(r.get("resetSleepTime")).startsWith(sleepTime)));
        // Half a second of waiting, then a drained main looper, leaves time for any sync a sleep
        // notification might start. The count must still be one.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home synced again on a sleep notification", 1, server.get().requestCount("SleepOrginGet"));
    }

    /** Opens the time picker of a row and picks the day (0 yesterday, 1 today) and the hour, on the hour. */
    private static void pickTime(SleepUpdateTimeActivity times, int row, int day, int hour) {
        times.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = times.getSupportFragmentManager().getFragments();
        AlertDialog picker = (AlertDialog) ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
        ViewGroup wheels = (ViewGroup) wheelIn(picker.getWindow().getDecorView()).getParent();
        ((RecycleWheelView) wheels.getChildAt(0)).setSelectedItem(day);
        ((RecycleWheelView) wheels.getChildAt(1)).setSelectedItem(hour);
        ((RecycleWheelView) wheels.getChildAt(2)).setSelectedItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, a group's children are searched before the group itself. Returns the first
     * RecycleWheelView found, or null when there is none.
     */
    private static View wheelIn(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View wheel = wheelIn(((ViewGroup) view).getChildAt(i));
            if (wheel != null) {
                return wheel;
            }
        }
        return view instanceof RecycleWheelView ? view : null;
    }

    /**
     * A TextView matches only when its whole text equals the given string. A group matches when
     * any descendant does, and any other view never matches.
     */
    private static boolean textIn(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
