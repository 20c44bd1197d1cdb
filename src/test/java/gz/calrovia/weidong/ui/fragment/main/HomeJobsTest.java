package gz.calrovia.weidong.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import cn.jpush.android.api.JPushInterface;

import com.calrovia.businesslogic.base.logicmanager.executor.DbExecutor;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.manager.MobileStepCounter;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.eventreport.manager.EventReportManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.share.ShareScreensTest;
import gz.calrovia.weidong.ui.banner.WebViewActivityBanner;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import standin.AppServer;

/** From the main screen: the share card of today's steps; web pages from a link on the sport tab and from an opened push; the blood-sugar card; the daily event report. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Each test gets a fresh server, and the app is pointed at it; after the test, the rule
     * destroys the screens still open and stops the server.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void homeShareShowsTodaysSteps() throws Exception {
        // Today's steps are stored for the logged-in user before Home opens; the card below is
        // expected to show 4321.
        ShareScreensTest.storeTodaysSteps(AppServer.logInAsTheApp(server.get()).getUserId());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ivHomeShare).performClick();
        // This takes the intent that the share icon's click started, or null if the click started
        // nothing.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy(); // its home page stops listening to the app's managers

        // The default test screen is 470 px high: the compact card.
        assertEquals(MainShareLittleActivity.class.getName(), next.getComponent().getClassName());
        // The share screen is built from that intent, so it gets whatever extras Home put in it.
        Activity share = Robolectric.buildActivity(MainShareLittleActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Grouping commas are removed, so "4,321" and "4321" both match.
        assertEquals("4321", ((TextView) share.findViewById(R.id.tv_step)).getText().toString().replace(",", ""));
        assertFiguresBesideTheirLabels(share);
    }

    /** Each figure of the card beside its label and unit; one background picker; Cancel and Share in sight. */
    private static void assertFiguresBesideTheirLabels(Activity share) {
        View card = share.getWindow().getDecorView();
        // Sharing a parent puts a label and its value in the same row: Steps with the step count,
        // Distance and km with the distance, kcal with the calories.
        assertEquals(AppServer.withText(card, "Steps").getParent(), share.findViewById(R.id.tv_step).getParent());
        assertEquals(AppServer.withText(card, "Distance").getParent(), share.findViewById(R.id.tv_distance).getParent());
        assertEquals(AppServer.withText(card, "km").getParent(), share.findViewById(R.id.tv_distance).getParent());
        assertEquals(AppServer.withText(card, "kcal").getParent(), share.findViewById(R.id.tv_calories).getParent());
        // Exactly one visible "Style 1" means that one background picker is shown, not a
        // duplicate.
        assertEquals(1, shown(card, "Style 1"));
        // getGlobalVisibleRect returns true only when some part of the view lies on screen.
        assertTrue(share.findViewById(R.id.tv_head_cancel).getGlobalVisibleRect(new Rect()));
        assertTrue(share.findViewById(R.id.tv_head_share).getGlobalVisibleRect(new Rect()));
    }

    /** How many views in sight show the text. */
    private static int shown(View v, String text) {
        // contentEquals compares the CharSequence itself, so styled text matches as well; a view
        // that is not shown counts as 0.
        int n = v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        // The instanceof test in the loop condition stops a leaf view from being treated as a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += shown(((ViewGroup) v).getChildAt(i), text);
        return n;
    }

    /**
     * A 640 dp tall screen is expected to get the full share card instead of the compact one.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeShareOnATallScreenShowsEachFigureBesideItsLabel() throws Exception {
        ShareScreensTest.storeTodaysSteps(AppServer.logInAsTheApp(server.get()).getUserId());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ivHomeShare).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();

        assertEquals(MainShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(MainShareActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4321", ((TextView) share.findViewById(R.id.tv_step)).getText().toString().replace(",", ""));
        assertFiguresBesideTheirLabels(share);
    }

    @Test
    public void aBandsStepsShowOnHomeInKilometresAndReachTheServer() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        // as the device manager hands on what the band counted: 1200 steps, 840 m this hour
        WalkingData walk = WalkingData.newInstance(Long.parseLong(userId), 1200, 840, 48, System.currentTimeMillis() / 1000);
        walk.setDeviceId("band0001");
        DeviceDataDispatcher.getInstance().onReceiveWalkingData(walk);
        // Each check moves the main looper 100 ms ahead, so the delayed upload becomes due, until
        // the server holds a pedometerDay record.
        AppServer.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the upload waits for more steps
            return !server.get().records(userId, "pedometerDay").isEmpty();
        });

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = main.get().fragments[0].getView();
        // withText matches the whole string exactly, including the two spaces between distance and
        // calories.
        AppServer.until(() -> AppServer.withText(home, "0.84 km  48 kcal") != null);
        assertEquals("the step circle's number", "1200", ((TextView) home.findViewById(R.id.mainNum)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void thePhonesCountedStepsAreStoredShownOnHomeAndSent() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        // the user counts steps with the phone; Home gives the step counter the user's body data
        PreferenceUtils.setActiveDeviceId(ApplicationHolder.getDeviceIdentifier());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The steps are only sent once Home has handed the step counter the user's details.
        AppServer.until(() -> AppState.getDeviceUserInfo() != null);
        // the phone's step sensor tells its total since boot: 500 more a minute later (the counter's
        // last reading is moved a minute back, as the JVM's clock doesn't follow the looper's)
        countedByThePhone(1000);
        countedByThePhone(1000);
        MobileStep last = DeviceDbHelper.getLastStep();
        // 61000 ms is one second more than a minute, so the reading of 1500 falls more than a
        // minute after the stored one.
        last.setUpdateTime(last.getUpdateTime() - 61000);
        last.setCalTime(last.getUpdateTime());
        DeviceDbHelper.saveMobileStep(last);
        countedByThePhone(1500);

        AppServer.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the upload waits for more steps
            return !server.get().records(userId, "pedometerDay").isEmpty();
        });
        StepRecord stored = DataService.getInstance().getStepRecordDBManager().getDayRecord(userId, new Date());
        assertEquals(Integer.valueOf(500), stored.getStep());
        // The two device ids are compared in upper case, so a difference in letter case alone does
        // not fail the test.
        assertEquals(ApplicationHolder.getDeviceIdentifier().toUpperCase(), stored.getDeviceId().toUpperCase());
        // Pausing and resuming Home again before the wait lets it show the stored 500.
        main.pause().resume();
        AppServer.until(() -> AppServer.withText(main.get().fragments[0].getView(), "500 / 8000") != null);
        main.pause().stop().destroy();
    }

    private static void countedByThePhone(int total) {
        // A step-counter sensor event that carries the running total and the current
        // elapsed-realtime timestamp, passed straight to the app's step counter.
        MobileStepCounter.getInstance().onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{total}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    @Test
    public void theHomeScreenOpensWithoutAPause() throws Exception {
        AppServer.logInAsTheApp(server.get());
        // The timed start below is the second one, so the one-off cost of the first start is left
        // out of it.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // the first start loads the app's classes
        long start = System.nanoTime();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Nanoseconds divided by 1,000,000 give milliseconds; the limit is 5000 ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        main.pause().stop().destroy();
        assertTrue("home took " + tookMs + " ms to open", tookMs < 5000);
    }

    @Test
    public void aLinkOnTheSportTabOpensItsPage() throws Exception {
        AppServer.logInAsTheApp(server.get());
        // The extra opens Home on tab 2, whose fragment holds the WebView used below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.extraTagKey, 2)).setup();
        MainActivity main = controller.get();
        WebView page = find(main.fragments[2].getView(), WebView.class);
        String url = "http://localhost/activities/run?lang=en";
        // The page's WebViewClient is asked directly about the link, as if the page had followed
        // it; a started screen is expected in return.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Intent next = shadowOf(main).getNextStartedActivity();

        // Resolving through the package manager checks that a declared activity accepts the
        // intent; setClassName then makes the intent name that activity.
        ResolveInfo screen = main.getPackageManager().resolveActivity(next, 0);
        assertNotNull("no screen shows a web page", screen);
        assertEquals(WebViewActivity.class.getName(), screen.activityInfo.name);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next.setClassName(main, screen.activityInfo.name)).setup().get();
        assertEquals(url, shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }

    @Test
    public void aWebPageOpensAtItsOwnAddressUnlessItAsksForTheLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair is an input address and the address the page must load: no lang parameter and
        // lang=en stay as they are, while an empty lang= becomes lang=en.
        for (String[] url : new String[][]{{"http://localhost/maf.html", "http://localhost/maf.html"},
                {"http://localhost/run?lang=en&week=2", "http://localhost/run?lang=en&week=2"},
                {"http://localhost/help?lang=", "http://localhost/help?lang=en"}}) {
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.newIntent(app, "Page", url[0])).setup().get();
            assertEquals(url[1], shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        }
    }

    @Test
    public void aSplashWithoutALinkOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With a null link, no screen must start; getNextStartedActivity stays null.
        LogicServices.getInstance().getJumpActionManage().parseSplashUri(app, "Splash", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anActivityLinkWithoutAnAddressOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        LogicServices.getInstance().getJumpActionManager().parseActivitiesDetailJump(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOpenedWebsitePushOpensItsBannerPage() throws Exception {
        AppServer.logInAsTheApp(server.get());
        Application app = RuntimeEnvironment.getApplication();
        // The extra is JSON with viewType "website"; its data field is itself a JSON string that
        // carries the title and the url.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"viewType\":\"website\",\"data\":\"{\\\"title\\\":\\\"Run week\\\",\\\"url\\\":\\\"http://localhost/run-week\\\"}\"}"));
        // The broadcast reaches its receiver through the main looper, so the looper is run before
        // the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();

        assertEquals(WebViewActivityBanner.class.getName(), next.getComponent().getClassName());
        WebViewActivityBanner page = Robolectric.buildActivity(WebViewActivityBanner.class, next).setup().get();
        assertEquals("http://localhost/run-week", shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search in which a parent is tested before its children; the first match is
        // returned.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        // Null when no view of the type lies in the tree.
        return null;
    }

    @Test
    public void aLinkedDoctorShowsTheBloodSugarCard() throws Exception {
        AppServer.logInAsTheApp(server.get());
        PreferenceUtils.setDoctorBound(true); // as the home screen keeps it once it learns of the user's doctor
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView cards = (ListView) main.get().findViewById(R.id.mainListView);
        String bloodSugar = main.get().getString(R.string.blood_glucose);

        // Each check lays the list out again, so cards added since the last check get rows.
        AppServer.until(() -> cardShown(cards, bloodSugar));
        main.pause().stop().destroy();
    }

    /** Whether the home list, laid out tall enough for all its cards, shows a card with the text. */
    private static boolean cardShown(ListView cards, String text) {
        // A ListView makes rows only for the height it has, so a 4000 px height lets every card
        // get a row.
        cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 720, 4000);
        return AppServer.withText(cards, text) != null;
    }

    @Test
    public void aBandWithoutHeartRateBringsTheSleepCardButNoHeartRateCard() throws Exception {
        long userId = Long.parseLong(AppServer.logInAsTheApp(server.get()).getUserId());
        Device band = new Device();
        // nanoTime keeps the id distinct from bands saved by earlier tests in the same database.
        band.setId("band" + System.nanoTime());
        band.setModel("LS405-B"); // a Mambo: steps and sleep, no heart rate
        band.setProductTypeCode("04");
        band.setCreated(new Date());
        DeviceDbHelper.saveDevice(band);
        DeviceUser wearer = new DeviceUser();
        // The wearer links the band to the logged-in user; its id joins the band id and the user
        // id.
        wearer.setId(band.getId() + "-" + userId);
        wearer.setDeviceId(band.getId());
        wearer.setUserId(userId);
        wearer.setCreated(new Date());
        DeviceDbHelper.saveDeviceUser(wearer);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView cards = (ListView) main.get().findViewById(R.id.mainListView);
        // The sleep card is awaited first, so Home has loaded the band before the device-list
        // update.
        AppServer.until(() -> cardShown(cards, main.get().getString(R.string.home_sleep)));

        ((HomeFragment) main.get().fragments[0]).onDeviceListUpdated(); // as a sync of the device list ends
        shadowOf(Looper.getMainLooper()).idle();
        // After the device list is refreshed, the heart-rate card must still be absent.
        assertFalse(cardShown(cards, main.get().getString(R.string.home_heart_rate)));
        main.pause().stop().destroy();
    }

    @Test
    public void theEventReportGoesUpAtStartADayAfterTheLastOne() throws Exception {
        AppServer.logInAsTheApp(server.get());
        EventReportManager events = LogicServices.getInstance().getEventReportManager();
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        addEvent(events);
        // The first upload records its date under EVENTREPORTDATE; the next line waits for that
        // key.
        events.uploadReport(300);
        AppServer.until(() -> prefs.getString("EVENTREPORTDATE", null) != null);
        // the day of the last upload, read as the home screen reads it, turned back a day
        SimpleDateFormat homeReads = new SimpleDateFormat(RuntimeEnvironment.getApplication().getString(R.string.str_timeformat_year_month_day_hour_min_sec));
        Date last = homeReads.parse(prefs.getString("EVENTREPORTDATE", null));
        // 25 hours back puts the last upload more than a day before this start.
        prefs.putString("EVENTREPORTDATE", homeReads.format(new Date(last.getTime() - 25L * 3600 * 1000)));
        addEvent(events);
        // The count of EventReport requests so far; the wait below needs at least one more after
        // Home starts.
        int sent = server.get().requestCount("EventReport");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Moving looper time 11 s ahead lets any work Home has posted with a delay up to that long
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        AppServer.until(() -> server.get().requestCount("EventReport") > sent);
        main.pause().stop().destroy();
    }

    /** An event the app keeps for its report, once its database thread has stored it. */
    private static void addEvent(EventReportManager events) throws InterruptedException {
        events.addCommonEventReport("homeShown");
        AtomicReference<Boolean> stored = new AtomicReference<>();
        // A marker write is queued on the database executor after the event; the test relies on it
        // running only after the event's own write.
        DbExecutor.getInstance().postWrite(() -> stored.set(true));
        AppServer.await(stored);
    }
}
