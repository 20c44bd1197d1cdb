/*
 * End-to-end Robolectric tests of sport records from a band, each against its own AppServer from
 * the rule. Records enter in one of three ways: through the sport manager's receiveBleData
 * (fromBand), through a paired StandInBand, or as JSON posted to the server as if from another
 * phone. tapRecord builds the records list, waits for the row whose minutes match and clicks it.
 * The started Intent then opens the detail, swim, common or time-edit screen under test.
 * Assertions read the screen's views, the local database and the records the server holds.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;

import com.calrovia.businesslogic.base.logicmanager.executor.DbExecutor;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.manager.DeviceFlowTest;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.github.mikephil.charting.components.LimitLine;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.chart.heart.SportHeartChart;
import gz.calrovia.weidong.ui.chart.sport.SportCalorieChart;
import gz.calrovia.weidong.ui.view.sport.SportEditView;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.calrovia.util.DateUtils2;

import standin.AppServer;
import standin.StandInBand;

/** Sport records from a band (a paired stand-in band's run and swim; a JVM of its own, as the device flows): the list opens each kind's screen; a swim's lap length and a record's time span are edited. */
@RunWith(RobolectricTestRunner.class)
public class SportJobsTest {

    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /** A band's record as the app takes it in (stored, then uploaded), once the server has it. */
    private SportItem fromBand(AccountInfo account, int type, int laps, float metres) throws Exception {
        SportItem item = new SportItem();
        // nanoTime keeps ids apart when a test makes more than one record.
        item.setId("sport-" + System.nanoTime());
        item.setUserId(account.getUserId());
        item.setDeviceId("band1");
        item.setDeviceModel("LS405");
        item.setStartTime("2026-12-10 08:00:00");
        item.setEndTime("2026-12-10 08:40:00");
        item.setExerciseType(type);
        // 2400 seconds is 40 minutes, the figure the list row shows and tapRecord searches for.
        item.setExerciseTime(2400);
        item.setStep(laps);
        item.setDistance(metres);
        item.setCalories(120f);
        item.setDataType(0);
        item.setDataSource(2);
        // Marked not uploaded, so the manager's upload is what puts it on the server that the wait
        // below polls.
        item.setIsUpload(0);
        item.setDeleted(0);
        item.setUpdated(System.currentTimeMillis());
        LogicServices.getInstance().getSportItemManager().receiveBleData(item);
        // Returns as soon as any sport record exists for the user, not this one in particular.
        AppServer.until(() -> !server.get().records(account.getUserId(), "sport").isEmpty());
        return item;
    }

    private static SportItem stored(AccountInfo account) {
        // Relies on the fixed start time fromBand writes.
        return DataService.getInstance().getSportItemDBManager().getSportItemByTime(account.getUserId(), "2026-12-10 08:00:00");
    }

    /** Opens the records list and taps the row showing the minutes; returns the screen it starts. */
    private static Intent tapRecord(String minutes) throws Exception {
        SportItemActivity list = Robolectric.buildActivity(SportItemActivity.class).setup().get();
        ListView view = (ListView) list.findViewById(R.id.swipeMenuXListView);
        // A one-element array, because the polling lambda may only capture effectively final
        // locals yet must hand the found row back.
        View[] row = new View[1];
        // Each poll re-measures and re-lays the list, since rows appear only after the
        // asynchronous load fills the adapter and a layout pass builds them.
        AppServer.until(() -> {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 4000);
            row[0] = rowShowing(view, minutes);
            return row[0] != null;
        });
        // The position comes from the row view itself, so header rows ahead of it do not shift the
        // click.
        view.performItemClick(row[0], view.getPositionForView(row[0]), 0);
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Looks only at the list's direct children, one per visible row, and returns the first whose
     * time text equals the minutes. Returns null when none does yet.
     */
    private static View rowShowing(ViewGroup list, String minutes) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = (TextView) list.getChildAt(i).findViewById(R.id.tv_sport_time);
            if (time != null && minutes.contentEquals(time.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aBandsRunAndSwimReachHomeTheSportListAndTheServer() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        // The profile is given before binding, with the user id parsed from the account's string
        // id.
        AppServer.giveProfile(Long.parseLong(account.getUserId()));
        StandInBand band = new StandInBand("C1:22:33:44:55:88", "LS band 3", "LS428-B");
        server.get().knowDevice("C12233445588", "C1:22:33:44:55:88", "LS428-B");
        band.advertise();
        // Search and bind go through DeviceFlowTest. Pairing answers the band's random code
        // through DeviceManager.pairRandom.
        DeviceFlowTest.searchAndBind(server.get(), Long.parseLong(account.getUserId()), "C1:22:33:44:55:88",
                LSESearchDeviceType.Mambo3, code -> DeviceManager.getInstance().pairRandom(code, band.randomCode(), null));
        // Seconds since the epoch, narrowed to int, for the band's run and swim calls.
        int start = (int) (DateUtils2.parseTimeMillis("2026-12-10 08:00:00") / 1000);
        // the paired band sends a run it recognised itself: 5 km in 30 minutes
        band.run(start, 1800, 4000, 5000);
        // the app has marked the run uploaded (one upload at a time)
        DeviceFlowTest.await(() -> server.get().records(account.getUserId(), "sport").size() == 1
                && DataService.getInstance().getSportItemDBManager().getUnuploadedSportItems(account.getUserId(), 100).isEmpty() ? "" : null);
        // then a swim of 20 laps, in the 25 m pool the user set for a former swim
        PreferenceUtils.setSwimLapDistance(25);
        band.swim(start + 7200, 2400, 20);
        // The second server record is the swim.
        DeviceFlowTest.await(() -> server.get().records(account.getUserId(), "sport").size() == 2 ? "" : null);

        // Home tells of the run; its button opens the sport list, where the swim opens its screen
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btnSportRecord).performClick();
        assertEquals(SportItemActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Destroyed before the list is opened, so only the list's own observers react from here
        // on.
        main.pause().stop().destroy(); // its home page stops listening to the app's managers
        // The run lasted 1800 s, so its row reads "30"; the swim's 2400 s row reads "40".
        Intent runScreen = tapRecord("30");
        assertEquals(SportItemDetailActivity.class.getName(), runScreen.getComponent().getClassName());
        // the run's detail shows its distance and pace (6 min a km), and logs no exception while it lays out its figures
        Activity[] run = new Activity[1];
        // printedWhile captures what is printed while the detail screen is built and the main
        // looper drained. Any "Exception" in that output fails the test.
        String printed = AppServer.printedWhile(() -> {
            run[0] = Robolectric.buildActivity(SportItemDetailActivity.class, runScreen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertFalse(printed, printed.contains("Exception"));
        // 5000 m shows as "5.00" km. The pace is 1800 s over 5 km, 360 s a km, which is written as
        // 06'00''.
        assertEquals("5.00", ((TextView) run[0].findViewById(R.id.tvDetailDistance)).getText().toString());
        assertNotNull(AppServer.withText(run[0].getWindow().getDecorView(), "06'00''"));
        // the selected Details tab's label reads on its tab bar, right under the title bar
        TextView details = run[0].findViewById(R.id.tvTabDetail);
        // The tab bar's background must be a plain ColorDrawable for its colour to be read. Its
        // contrast with the tab label's text colour must exceed 3.
        int bar = ((ColorDrawable) ((View) details.getParent()).getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(details.getCurrentTextColor(), bar) > 3);
        // Top 0 is measured within the tab bar's own parent.
        assertEquals(0, ((View) details.getParent()).getTop());
        // the figures of a grid row on one line, each beside its unit: the average heart rate's too
        RecyclerView grid = run[0].findViewById(R.id.recyclerView1);
        // Grid child 2 is the average heart rate item; its title is checked against the avg_heart
        // string just below.
        View heart = grid.getChildAt(2).findViewById(R.id.tvDetailItemValue);
        assertEquals(run[0].getString(R.string.avg_heart), ((TextView) grid.getChildAt(2).findViewById(R.id.tvDetailItemTitle)).getText().toString());
        // Entry [1] of AppServer.at must match for the first item's value and the heart rate
        // value, so the two share a line.
        assertEquals(AppServer.at(grid.getChildAt(0).findViewById(R.id.tvDetailItemValue))[1], AppServer.at(heart)[1]);
        assertTrue(AppServer.beside(heart, grid.getChildAt(2).findViewById(R.id.tvDetailItemUnit)));
        Intent swimScreen = tapRecord("40");
        assertEquals(SwimDetailActivity.class.getName(), swimScreen.getComponent().getClassName());
        Activity swim = Robolectric.buildActivity(SwimDetailActivity.class, swimScreen).setup().get();
        assertEquals("20", ((TextView) swim.findViewById(R.id.tvStep)).getText().toString());
        assertEquals("500", ((TextView) swim.findViewById(R.id.tvDistance)).getText().toString());
    }

    /** A band's run (5 km in 40 minutes) opened from the records list, once the step given has run. */
    private SportItemDetailActivity openRun(Runnable beforeOpening) throws Exception {
        fromBand(AppServer.logInAsTheApp(server.get()), 1, 0, 5000f);
        Intent screen = tapRecord("40");
        beforeOpening.run();
        return Robolectric.buildActivity(SportItemDetailActivity.class, screen).setup().get();
    }

    @Test
    public void calorieDataLoadedAgainLeavesOnlyItsOwnLinesOnTheChart() throws Exception {
        SportItemDetailActivity run = openRun(() -> { });
        // The same handler is fed twice. The chart must then hold the lines of the second load
        // only, three of them, rather than the sum of both loads.
        for (String values : new String[]{"2,4,3", "5,9,6"}) {
            RunCalories calories = new RunCalories();
            calories.setStartTime("2026-12-10 08:00:00");
            calories.setEndTime("2026-12-10 08:02:00");
            calories.setCalories(values);
            run.onRunCaloriesLoaded(calories);
        }
        List<LimitLine> lines = ((SportCalorieChart) run.findViewById(R.id.view_calorie_chart)).getAxisLeft().getLimitLines();
        assertEquals(3, lines.size());
        // The third limit line's label, "10", must come from the second set of values, not the
        // first.
        assertEquals("10", lines.get(2).getLabel());
    }

    @Test
    public void heartRateLoadedAgainLeavesOnlyItsOwnLinesOnTheChart() throws Exception {
        SportItemDetailActivity run = openRun(() -> { });
        for (String rates : new String[]{"646E78", "8C96A0"}) { // 100, 110, 120 bpm; then 140, 150, 160
            SportHeartRateAnalysis analysis = new SportHeartRateAnalysis();
            analysis.setHeartRates(rates);
            analysis.setMaxHeartRate(160);
            run.onSportHeartRateAnalysis(null, "2026-12-10 08:00:00", analysis);
        }
        List<LimitLine> lines = ((SportHeartChart) run.findViewById(R.id.view_heart_chart)).getAxisLeft().getLimitLines();
        assertEquals(3, lines.size());
        // As with calories, the label of the third line belongs to the second analysis.
        assertEquals("163", lines.get(2).getLabel());
    }

    @Test
    public void theHeartRateStaysLoadingWhileItsDataTakesASecond() throws Exception {
        // the app's database reads wait (a slow load) while a second passes on the screen's clock
        CountDownLatch reads = new CountDownLatch(1);
        // beforeOpening runs after the row tap and before the screen is set up, so the blocking
        // read is posted ahead of the screen's own reads.
        SportItemDetailActivity run = openRun(() -> DbExecutor.getInstance().postRead(() -> {
            try {
                reads.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }));
        // idleFor advances the main looper's clock by one second and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView tip = run.findViewById(R.id.tvNoHeartTips);
        // Captured while the read is still held, so it shows the loading state; the assertion
        // comes at the end, after the latch has been released.
        String shown = tip.getText().toString();
        reads.countDown();
        // then the run's heart rate loads: it has none
        AppServer.until(() -> run.getString(R.string.no_sport_heart_tips).contentEquals(tip.getText()));
        assertEquals(run.getString(R.string.sport_heart_ing), shown);
    }

    /** A record of the type, metres and seconds as another phone of the account uploads it. */
    private static String uploaded(String id, int type, int metres, int seconds, String start) {
        return String.format("{\"id\":\"%s\",\"deviceId\":\"band1\",\"startTime\":\"%s\",\"endTime\":\"%s\",\"step\":0,"
                + "\"calories\":100,\"distance\":%d,\"exerciseTime\":%d,\"maxHeartRate\":0,\"maxStepRate\":0,\"avgHeartRate\":0,"
                + "\"avgStepRate\":0,\"dataSource\":2,\"created\":\"%s\",\"deleted\":0,\"exerciseType\":%d,\"changeStartTime\":0,"
                + "\"changeEndTime\":0,\"updated\":1}", id, start, start.replace(" 08:00", " 08:30"), metres, seconds, start, type);
    }

    @Test
    public void theListsHeaderCardsShowTheTotalsOfTwoRunsASwimAndABasketballGame() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        // Two runs give 5000 + 3250 = 8250 m, which is 8.25 km. The swim is 500 m, and the
        // basketball game's 3000 s is 50 minutes.
        AppServer.postAs(server.get(), account, "UploadRunRecord", "{\"list\":[" + uploaded("run1", 1, 5000, 1800, "2026-12-08 08:00:00")
                + "," + uploaded("run2", 1, 3250, 1800, "2026-12-09 08:00:00") + "," + uploaded("swim1", 4, 500, 1800, "2026-12-10 08:00:00")
                + "," + uploaded("ball1", 6, 0, 3000, "2026-12-07 08:00:00") + "]}");
        // the list's first sync brings the totals; the swim's and the basketball's cards show once there is one
        Robolectric.buildActivity(SportItemActivity.class).setup();
        AppServer.until(() -> "8.25".equals(PreferenceUtils.getTotalRunDistance()));
        SportItemActivity list = Robolectric.buildActivity(SportItemActivity.class).setup().get();
        ListView view = (ListView) list.findViewById(R.id.swipeMenuXListView);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
        // the cards side by side, all five in sight, the latest sport's first; each total beside its unit
        RecyclerView cards = (RecyclerView) AppServer.withText(view, "Swimming").getParent().getParent().getParent();
        // Five cards: the three sports uploaded, the walking total and one more, all laid out in
        // sight at once.
        assertEquals(5, cards.getChildCount());
        Map<String, String> totals = new HashMap<>();
        for (int card = 0; card < cards.getChildCount(); card++) {
            View shown = cards.getChildAt(card);
            // Each card must end within the list's width, so none is cut off at the right.
            assertTrue(shown.getRight() <= cards.getWidth());
            TextView value = shown.findViewById(R.id.tv_content);
            View unit = shown.findViewById(R.id.tv_unit);
            // A hidden unit is allowed; a visible one must sit beside its value.
            assertTrue(unit.getVisibility() != View.VISIBLE || AppServer.beside(value, unit));
            totals.put(((TextView) shown.findViewById(R.id.tv_name)).getText().toString(), value.getText().toString());
        }
        assertEquals("500", totals.get(list.getString(R.string.total_swim_text)));
        assertEquals("8.25", totals.get(list.getString(R.string.total_run_text)));
        // No walk was uploaded, so its total reads zero to two places.
        assertEquals("0.00", totals.get(list.getString(R.string.total_walk_text)));
        // 3000 s is 50 minutes, shown with the minute unit string appended.
        assertEquals("50" + list.getString(R.string.common_minute), totals.get(list.getString(R.string.total_basketball_text)));
    }

    @Test
    public void aBasketballRecordOpensTheCommonScreen() throws Exception {
        // Type 6 with no distance, listed like the others under its 40 minutes.
        fromBand(AppServer.logInAsTheApp(server.get()), 6, 0, 0f);
        Intent next = tapRecord("40");
        assertEquals(SportItemCommonActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SportItemCommonActivity.class, next).setup().get();
        TextView minutes = screen.findViewById(R.id.tv_spend_time);
        assertEquals("40", minutes.getText().toString());
        // its figures with their labels and units
        View content = screen.findViewById(R.id.llContent);
        // The minutes must sit beside the minute label, found by its text within llContent.
        assertTrue(AppServer.beside(minutes, AppServer.withText(content, screen.getString(R.string.common_minute))));
        View average = screen.findViewById(R.id.tv_avg_heartrate);
        assertTrue(AppServer.beside(AppServer.withText(content, screen.getString(R.string.avg_heart)), average));
        assertTrue(AppServer.beside(average, AppServer.withText(content, screen.getString(R.string.heartrate_unit))));
    }

    @Test
    public void aSwimsLapLengthSetsItsDistance() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        // 20 laps over 500 m, which is 25 m a lap.
        fromBand(account, 4, 20, 500f);
        Intent next = tapRecord("40");
        assertEquals(SwimDetailActivity.class.getName(), next.getComponent().getClassName());
        SwimDetailActivity screen = Robolectric.buildActivity(SwimDetailActivity.class, next).setup().get();
        assertEquals("500", ((TextView) screen.findViewById(R.id.tvDistance)).getText().toString());

        screen.findViewById(R.id.tvSetSingleDistance).performClick();
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((RecycleWheelView) wheel.findViewById(R.id.recycleWheelView1)).setSelectedItem(2); // 30 m
        wheel.findViewById(R.id.tvSave).performClick();
        TextView distance = (TextView) screen.findViewById(R.id.tvDistance);
        // The new distance is written asynchronously, so the test polls the text before checking
        // the server and the database.
        AppServer.until(() -> "600".contentEquals(distance.getText()));
        // The first sport record on the server carries the edited distance, as does the local
        // record found by its start time.
        assertEquals(600, ((Number) server.get().records(account.getUserId(), "sport").get(0).get("distance")).intValue());
        assertEquals(600f, stored(account).getDistance(), 0.1f);

        // The back button finishes with RESULT_OK and the new distance as an int extra.
        screen.findViewById(R.id.layout_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(600, shadowOf(screen).getResultIntent().getIntExtra("distance", 0));
    }

    @Test
    public void draggingTheStartHandleShortensTheRecord() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        SportItem run = fromBand(account, 1, 0, 5000f);
        // The record from fromBand travels as an extra under the screen's own key.
        SportItemTimeEditActivy screen = Robolectric.buildActivity(SportItemTimeEditActivy.class,
                new Intent().putExtra(SportItemTimeEditActivy.sportItemKey, run)).setup().get();
        SportEditView edit = (SportEditView) screen.findViewById(R.id.sportEditView);
        // Laid out 400 px wide by 200 px high, so the touch coordinates below map onto a known
        // width.
        edit.layout(0, 0, 400, 200);
        long now = SystemClock.uptimeMillis();
        // All three events carry the same time. Only the x position changes, from 0 to 100 at
        // mid-height.
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        screen.findViewById(R.id.layout_right).performClick();

        // Saving finishes the screen once the edit has been written, so the test waits for
        // finishing before reading results.
        AppServer.until(screen::isFinishing);
        // The test expects a 100 px drag across the 400 px view to move the start of the 40-minute
        // record forward by 10 minutes.
        long start = DateUtils2.parseTimeMillis("2026-12-10 08:10:00");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<Map<String, Object>> stored = server.get().records(account.getUserId(), "sport");
        // The server keeps the edited start as epoch milliseconds in changeStartTime; the local
        // record stores the same Long.
        assertEquals(start, ((Number) stored.get(0).get("changeStartTime")).longValue());
        assertEquals(Long.valueOf(start), stored(account).getChangeStartTime());
    }
}
