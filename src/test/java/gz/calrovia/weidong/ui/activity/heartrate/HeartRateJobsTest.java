/*
 * Drives the app's heart-rate screens under Robolectric against an AppServer that the rule
 * provides and that each test logs into first. Data comes in two ways: storeTodaysAnalysis writes
 * a finished day straight to the local database, while fromTheBand passes raw band readings to the
 * device dispatcher, whose storing and analysing waits on the heart-rate manager's looper until a
 * test idles it. Each test then builds activities and polls with until for asynchronous results.
 * It checks the figures shown, the screens started, which views share a row with their labels, and
 * what the server keeps.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppServer.until;
import static standin.AppServer.withText;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** Heart rate on the real application, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Running
     * rule and reaches the server through server.get().
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    /**
     * Set by logIn before each test; its user id string goes as-is to server queries and is parsed
     * to a long for database calls.
     */
    private AccountInfo account;

    @Before
    public void logIn() throws Exception {
        account = AppServer.logInAsTheApp(server.get());
    }

    /**
     * Saves a complete analysed day for today without any band data, and returns it so the chart
     * test can derive the chart's file name from it.
     */
    private HeartRateAnalysis storeTodaysAnalysis() {
        // one value each 5 minutes from midnight: 75 bpm in the slot that ends at 08:00
        StringBuilder rates = new StringBuilder(String.join("", Collections.nCopies(288, "00")));
        // Slot 95 covers 07:55 to 08:00 because 288 slots of 5 minutes make 24 hours; it occupies
        // characters 190 and 191 of the text, the two that are replaced.
        rates.replace(95 * 2, 96 * 2, "4B");
        HeartRateAnalysis analysis = new HeartRateAnalysis();
        analysis.setUserId(Long.parseLong(account.getUserId()));
        analysis.setDeviceId("band0001");
        analysis.setMeasurementDate(DateUtils2.formatDateTime(DateUtils2.today()));
        analysis.setHeartRates(rates.toString());
        // Minimum and maximum both equal the one filled slot, and the count of 1 matches that
        // slot; 58 is the resting value the screens are expected to show.
        analysis.setMinHeartRate(75);
        analysis.setMaxHeartRate(75);
        analysis.setSilentHeartRate(58);
        analysis.setQuantityOfHeartRate(1);
        // 135 minutes are what the statistics tests read back as 2 hours and 15 minutes.
        analysis.setExetimeLf(135); // minutes in the exercise zones, as the analyser keeps them
        analysis.setExetimeCpm(0);
        analysis.setExetimeSup(0);
        // Saved through the DataService singleton, so activities built after this call load it.
        DataService.getInstance().getHeartRateAnalysisDBManager().save(analysis);
        return analysis;
    }

    @Test
    public void todaysStoredHeartRateIsShownAndItsHistoryRowOpensTheDay() throws Exception {
        HeartRateAnalysis analysis = storeTodaysAnalysis();
        // setup() takes the activity through create, start and resume before the test reads its
        // views.
        HeartRateMainActivity screen = Robolectric.buildActivity(HeartRateMainActivity.class).setup().get();
        TextView latest = screen.findViewById(R.id.tv_silent_heartrate);
        // Polled, because the screen loads the stored day asynchronously after setup.
        until(() -> "75".equals(latest.getText().toString()));
        assertEquals("58", ((TextView) screen.findViewById(R.id.tv_resting_heart)).getText().toString());
        // the chart's white line lies on the heart colour, as on the day's screen
        assertEquals(screen.getResources().getColor(R.color.heart_bg_start),
                ((ColorDrawable) screen.findViewById(R.id.view_heart_chart_layout).getBackground()).getColor());

        // the day's row in the history list opens the day's heart rate
        ListView list = screen.findViewById(R.id.swipeMenuXListView);
        // today, with no zone chosen, shows "no data" in its row and still its date
        until(() -> {
            // Rows are made by calling the adapter's getView with no recycled view, so each row
            // can be inspected whether or not the list has laid it out.
            for (int position = 0; position < list.getCount(); position++) {
                View row = list.getAdapter().getView(position, null, list);
                View noData = row.findViewById(R.id.item_no_data);
                if (noData != null && noData.getVisibility() == View.VISIBLE) {
                    // Walks up from the date view to the row, since a hidden ancestor would hide
                    // the date even if the date view itself were VISIBLE.
                    for (View v = row.findViewById(R.id.item_date); v != row; v = (View) v.getParent()) {
                        assertEquals(View.VISIBLE, v.getVisibility());
                    }
                    return true;
                }
            }
            return false;
        });
        // Clicks each row until one starts an activity; peek leaves the intent queued so the later
        // getNextStartedActivity still returns it.
        until(() -> {
            for (int position = 0; position < list.getCount(); position++) {
                list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
                Intent started = shadowOf(screen).peekNextStartedActivity();
                if (started != null) {
                    return true;
                }
            }
            return false;
        });
        // the row's chart is drawn once, into the folder the rows read it from
        until(() -> new File(FileUtil.getHeartPicDir(), HeartRateChart.buildFileName(analysis)).exists());
        // This call takes the intent off the queue, unlike the peek above.
        Intent today = shadowOf(screen).getNextStartedActivity();
        assertEquals(HeartRateTodayActivity.class.getName(), today.getComponent().getClassName());
        // The activity is built from the started intent so it receives whatever extras the history
        // row put in it.
        HeartRateTodayActivity day = Robolectric.buildActivity(HeartRateTodayActivity.class, today).setup().get();
        until(() -> "58".equals(((TextView) day.findViewById(R.id.tv_resting_heart)).getText().toString()));
        // the chart fills the block the screen sizes; the resting rate stands once, by its label
        assertSame(day.findViewById(R.id.today_layout), day.findViewById(R.id.view_heart_chart).getParent());
        assertSame(labelled(day, R.string.heart_rate_resting_hr), day.findViewById(R.id.tv_resting_heart).getParent());
        // The latest-rate view exists on the day's screen but must not be shown there.
        assertFalse(day.findViewById(R.id.tv_silent_heartrate).isShown());
    }

    /** As the device manager hands on what the band recorded: a rate each 5 minutes from 08:00 of the day (0 today). */
    private void fromTheBand(int day, Integer... rates) {
        HeartRateData data = new HeartRateData();
        data.setDeviceId("band0001");
        data.setUserId(Long.parseLong(account.getUserId()));
        // Measurement time is in seconds: today's midnight in milliseconds over 1000, plus whole
        // days, plus 8 hours; for day -1 that is midnight minus 86400 plus 28800, i.e. 08:00
        // yesterday.
        data.setMeasurementTime(DateUtils2.today().getTime() / 1000 + day * 86400 + 8 * 3600);
        data.setTimeOffset(5);
        data.setHeartRates(Arrays.asList(rates));
        DeviceDataDispatcher.getInstance().onReceiveHeartRateData(data);
    }

    @Test
    public void aBandsHeartRatesAreStoredShownAndSent() throws Exception {
        // Yesterday peaks at 68 and today at 80, the two maxima the server's analyses are expected
        // to hold.
        fromTheBand(-1, 66, 68);
        fromTheBand(0, 72, 75, 80);
        // stored and analysed on the app's heart-rate thread, which sends them 3 s after the last save
        Looper heart = LogicServices.getInstance().getHeartRateManager().getHeartSubHandler().getLooper();
        // Runs the queued saves and analyses; a delayed send is not yet due, because the looper's
        // clock has not advanced.
        shadowOf(heart).idle();

        HeartRateMainActivity screen = Robolectric.buildActivity(HeartRateMainActivity.class).setup().get();
        TextView latest = screen.findViewById(R.id.tv_silent_heartrate);
        until(() -> "80".equals(latest.getText().toString()));
        // Moves the heart looper's clock on by 3 seconds, so the upload queued after the last save
        // falls due.
        shadowOf(heart).idleFor(Duration.ofSeconds(3));
        // both days stay at the server, each analysed; the app marks them sent, so its upload ends within this test
        until(() -> server.get().records(account.getUserId(), "heartRate").size() == 2);
        until(() -> DataService.getInstance().getHeartRateDBManager().queryNotUploaded(Long.parseLong(account.getUserId())).isEmpty());
        // Idles again so any analysis upload that the heart thread queued after marking the rates
        // sent also runs.
        shadowOf(heart).idle();
        List<Map<String, Object>> days = server.get().records(account.getUserId(), "heartRateAnalysis");
        assertEquals(2, days.size());
        // Compared as sets because the test does not rely on the order of the server's records.
        assertEquals(Set.of(68, 80), Set.of(number(days.get(0).get("maxHeartRate")), number(days.get(1).get("maxHeartRate"))));
    }

    @Test
    public void heartRateStatisticsShowTheStoredDaysRestingRateAndExerciseTime() throws Exception {
        storeTodaysAnalysis();
        // started as the heart rate screen's statistics button does (that screen never shows the button)
        HeartRateHistoryActivity history = Robolectric.buildActivity(HeartRateHistoryActivity.class).setup().get();
        until(() -> "58".equals(((TextView) history.findViewById(R.id.tv_silent_heartrate)).getText().toString()));
        // The stored 135 exercise minutes split into 2 hours and 15 minutes.
        assertEquals("2", ((TextView) history.findViewById(R.id.reduce_fat_tv_hour)).getText().toString());
        assertEquals("15", ((TextView) history.findViewById(R.id.reduce_fat_tv_minute)).getText().toString());
        // each figure stands in the row of its label
        assertSame(history.findViewById(R.id.heart_tv).getParent(), history.findViewById(R.id.tv_silent_heartrate).getParent());
        assertSame(history.findViewById(R.id.reduce_fat_text).getParent(), history.findViewById(R.id.reduce_fat_tv_hour).getParent());
    }

    @Test
    public void heartRateStatisticsOfTheWeekShowTheStoredDaysExerciseTime() throws Exception {
        storeTodaysAnalysis();
        HeartRateHistoryActivity history = Robolectric.buildActivity(HeartRateHistoryActivity.class).setup().get();
        until(() -> "58".equals(((TextView) history.findViewById(R.id.tv_silent_heartrate)).getText().toString()));
        history.findViewById(R.id.view_date_select).findViewWithTag(1).performClick(); // the week tag
        // Idles the main looper so the reload started by the week tab completes; today is the only
        // stored day in the week, so the figures stay the same.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("58", ((TextView) history.findViewById(R.id.tv_silent_heartrate)).getText().toString());
        assertEquals("2", ((TextView) history.findViewById(R.id.reduce_fat_tv_hour)).getText().toString());
        assertEquals("15", ((TextView) history.findViewById(R.id.reduce_fat_tv_minute)).getText().toString());
    }

    @Test
    public void aNewDaysRestingBandRatesCountInNoHardZone() throws Exception {
        fromTheBand(0, 72, 75, 80);
        Looper heart = LogicServices.getInstance().getHeartRateManager().getHeartSubHandler().getLooper();
        // The heart looper is idled inside the poll because the analysis row can appear only after
        // work that the dispatcher queued there has run.
        until(() -> {
            shadowOf(heart).idle();
            return DataService.getInstance().getHeartRateAnalysisDBManager().queryLast(Long.parseLong(account.getUserId())) != null;
        });
        HeartRateAnalysis today = DataService.getInstance().getHeartRateAnalysisDBManager().queryLast(Long.parseLong(account.getUserId()));
        assertEquals(80, today.getMaxHeartRate().intValue());
        // resting rates lie below the zones of any adult's maximum, which is kept with the day
        assertEquals(0, today.getExetimeSup().intValue());
        assertTrue(today.getCustomHeartrate() > 80);
    }

    @Test
    public void heartRatesFromAnotherPhoneComeDownAnalysedOnAPullAtHome() throws Exception {
        pullAnotherPhonesDay();
    }

    @Test
    public void anotherPhonesHeartRatesMergedIntoTheStoredDayKeepTheirExerciseMinutes() throws Exception {
        // Run with a stored day first, so the pulled rates must merge into it and still give the
        // same statistics.
        storeTodaysAnalysis(); // this phone's 75 bpm at 07:55 lies in no zone
        pullAnotherPhonesDay();
    }

    /** Another phone's rates of today come down on a pull at home; the statistics show their fat burning minutes. */
    private void pullAnotherPhonesDay() throws Exception {
        // from 08:00, a rate each 5 minutes: 13 of 60, 13 of 64 and 26 of 140 (fat burning for a maximum of 220)
        String rates = String.join("", Collections.nCopies(13, "3c")) + String.join("", Collections.nCopies(13, "40"))
                + String.join("", Collections.nCopies(26, "8c"));
        // Uploaded as the same account from device band0002; 52 readings are 13 + 13 + 26, timed
        // from 08:00 on today's date, taken as the first 10 characters of today's formatted date
        // time.
        AppServer.postAs(server.get(), account, "UploadHeartRate", "{\"heartRateList\":[{\"userId\":" + account.getUserId()
                + ",\"deviceId\":\"band0002\",\"quantityOfHeartRate\":52,\"heartRates\":\"" + rates + "\",\"measurementDate\":\""
                + DateUtils2.formatDateTime(DateUtils2.today()).substring(0, 10) + " 08:00:00\"}]}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XListView) main.findViewById(R.id.mainListView)).startRefresh();
        // Done once the last stored day's rates contain the pulled 140 bpm readings, whether they
        // created the day or merged into it.
        until(() -> {
            HeartRateAnalysis day = DataService.getInstance().getHeartRateAnalysisDBManager().queryLast(Long.parseLong(account.getUserId()));
            return day != null && day.getHeartRates().contains("8c");
        });

        HeartRateHistoryActivity history = Robolectric.buildActivity(HeartRateHistoryActivity.class).setup().get();
        // 13 readings of 60 and 13 of 64 average (780 + 832) / 26 = 62.
        until(() -> "62".equals(((TextView) history.findViewById(R.id.tv_silent_heartrate)).getText().toString())); // the lower half's mean
        // 26 readings of 140, 5 minutes each, give 130 minutes, shown as 2 hours and 10 minutes;
        // the stored 75 bpm slot adds none.
        assertEquals("2", ((TextView) history.findViewById(R.id.reduce_fat_tv_hour)).getText().toString());
        assertEquals("10", ((TextView) history.findViewById(R.id.reduce_fat_tv_minute)).getText().toString());
    }

    @Test
    public void aCustomMaximumHeartRateIsKeptAtTheServer() throws Exception {
        HeartRateCustomMax screen = Robolectric.buildActivity(HeartRateCustomMax.class).setup().get();
        screen.findViewById(R.id.rlCustomMaxHeartRate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the first fragment on the activity's fragment manager, and its wheel and
        // OK button are found in the dialog window's views.
        ShowPickViewDialog picker = (ShowPickViewDialog) screen.getSupportFragmentManager().getFragments().get(0);
        View dialog = picker.getDialog().getWindow().getDecorView();
        ((RecycleWheelView) dialog.findViewById(R.id.sw_data_wv)).setSelectedItem(150); // 40 bpm + 150
        dialog.findViewById(R.id.sw_ok_tv).performClick();

        // number returns null until the setting exists, so the comparison is false and until keeps
        // polling.
        until(() -> Integer.valueOf(190).equals(number(server.get().settings(account.getUserId(), "customHeartRate").get("customHeartrate"))));
        // The app reads the saved maximum from preferences for the user, with 0 as the default
        // when nothing is saved yet.
        until(() -> "190".equals(PreferenceUtils.getCustomMaxHeartRate(account.getUserId(), 0))); // the app has taken the answer
        // isFlag must be 0 for the saved setting.
        assertEquals(0, number(server.get().settings(account.getUserId(), "customHeartRate").get("isFlag")).intValue());
        assertTrue(((TextView) screen.findViewById(R.id.tvCustomMaxHeartRate)).getText().toString().contains("190"));
        // each switch stands by its label
        assertSame(labelled(screen, R.string.heart_rate_custom_max), screen.findViewById(R.id.sbMaximum).getParent());
        assertSame(labelled(screen, R.string.custom_heart_name), screen.findViewById(R.id.sbZone).getParent());
    }

    /**
     * Server values can be any Number type; intValue makes them comparable with int literals, and
     * anything else gives null.
     */
    private static Integer number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /** The row that shows the label. */
    private static View labelled(Activity screen, int label) {
        // The label's text is looked up over the whole window, and its parent is taken as the row
        // that holds the label.
        return (View) withText(screen.getWindow().getDecorView(), screen.getString(label)).getParent();
    }

    @Test
    public void restingHeartRateHistoryOpensThroughItsTipsAndShowsTheStoredValue() throws Exception {
        storeTodaysAnalysis();
        HeartRateMainActivity screen = Robolectric.buildActivity(HeartRateMainActivity.class).setup().get();
        // The history link is clicked only once the screen has made it visible.
        until(() -> screen.findViewById(R.id.click_history).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.click_history).performClick();

        // The started activity is read from the application's queue of started intents.
        Intent tips = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeartRestingTipsActivity.class.getName(), tips.getComponent().getClassName());
        HeartRestingTipsActivity tipsScreen = Robolectric.buildActivity(HeartRestingTipsActivity.class, tips).setup().get();
        assertTrue(withText(tipsScreen.getWindow().getDecorView(), tipsScreen.getString(R.string.heart_rate_tips_content_resting_hr)).isShown());
        tipsScreen.findViewById(R.id.btn_next).performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeartRestingHistoryActivity.class.getName(), history.getComponent().getClassName());
        HeartRestingHistoryActivity historyScreen = Robolectric.buildActivity(HeartRestingHistoryActivity.class, history).setup().get();
        until(() -> "58".equals(((TextView) historyScreen.findViewById(R.id.tv_resting_heart)).getText().toString()));
        // The chart must sit directly in the chart block, and the resting value in the row of its
        // label.
        assertSame(historyScreen.findViewById(R.id.chart_layout), historyScreen.findViewById(R.id.view_heart_chart).getParent());
        assertSame(labelled(historyScreen, R.string.heart_rate_resting_hr), historyScreen.findViewById(R.id.tv_resting_heart).getParent());
        // the chart's point for today, as it is picked, is labelled today
        until(() -> historyScreen.getString(R.string.common_today).equals(((TextView) historyScreen.findViewById(R.id.tv_time)).getText().toString()));
    }
}
