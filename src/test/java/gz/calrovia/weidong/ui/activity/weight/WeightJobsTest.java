/*
 * Robolectric tests that drive the weight screens of the real application against a running
 * AppServer, with a user logged in before each test. Each test first fills the local weight
 * database directly through storeWeight or the conflict helpers, then builds an activity, idles
 * the main looper and checks view text, started intents and stored records. Background work such
 * as uploads, server fetches and deletions finishes off the test thread, so results are polled
 * with AppServer.until or awaited through an AtomicReference. The tests share the DataService and
 * LogicServices singletons and the userId read at login.
 */
package gz.calrovia.weidong.ui.activity.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.banner.manager.BannerManager;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.mine.UnitChangeActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.utils.BitmapUtils;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.AppServer;

/** The weight screens' jobs on the real application, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeightJobsTest {
    /**
     * Milliseconds in a day, 86,400,000; the 24L makes the product a long, so 30 * 365 * DAY
     * (about 9.46e11) does not overflow an int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Runs the server around each test; server.get() is the instance logged in against and whose
     * request counts are read.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    /**
     * Set in logIn after login; the database queries and the ownership checks of claimed conflict
     * weights compare against it.
     */
    private long userId;

    @Before
    public void logIn() throws Exception {
        AppServer.logInAsTheApp(server.get());
        userId = CalroviaApplication.getLoginUserId();
        // the profile that the register screens ask for: body composition is worked out from it
        User user = LogicServices.getInstance().getUserManager().getLoginUser();
        user.setSex(1);
        user.setHeight(175);
        user.setBirthday(new Date(System.currentTimeMillis() - 30 * 365 * DAY));
        // Filled from whichever thread runs the listener: true on success, the failure description
        // otherwise. The assert then fails showing that description.
        AtomicReference<Object> updated = new AtomicReference<>();
        LogicServices.getInstance().getUserManager().updateUser(user, new UpdateListener() {
            @Override public void onSuccess() { updated.set(true); }
            @Override public void onFailure(int code, String desc) { updated.set(desc); }
        });
        assertEquals(true, AppServer.await(updated));
    }

    /**
     * Runs every task pending on the main looper, so posted view updates are done before the
     * asserts read the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A weight of the logged-in user measured some days ago, made as the add screen makes one and stored. */
    private WeightRecord storeWeight(double kg, double daysAgo, boolean uploaded) {
        WeightRecord record = WeightUtil.createRecordWithUnit(LogicServices.getInstance().getUserManager().getLoginUser(), kg);
        record.setMeasurementDate_Date(new Date(System.currentTimeMillis() - (long) (daysAgo * DAY)));
        record.setBmi(kg / (1.75 * 1.75));
        record.setIsUpdated(!uploaded);
        DataService.getInstance().getWeightdbManage().saveWeightRecord(record);
        return record;
    }

    /**
     * Reads the record back by id; tests poll for null to see it removed.
     */
    private static WeightRecord stored(String id) {
        return DataService.getInstance().getWeightdbManage().getWeightRecord(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Strips the "kg" suffix, e.g. "28.3kg" gives 28.3; any other text left in throws
     * NumberFormatException.
     */
    private static double kilograms(String text) {
        return Double.parseDouble(text.replace("kg", ""));
    }

    /** Clicks the row of a grouped list that shows the given child of the given group. */
    private static void clickRow(PinnedHeaderListView list, int group, int child) {
        PinnedHeaderAdapter adapter = list.getPinnedAdapter();
        for (int row = 0; row < adapter.getCount(); row++) {
            if (adapter.getGroupForPosition(row) == group && adapter.getChildPositionForPosition(row) == child) {
                list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
                return;
            }
        }
        throw new AssertionError("no row " + group + "/" + child);
    }

    @Test
    public void overviewShowsTheLatestWeightWithItsBodyCompositionAndUploadsIt() throws Exception {
        storeWeight(71.0, 2, true);
        WeightRecord latest = storeWeight(70.5, 0, false);
        // a scale's reading: the app works the body composition out of the resistance
        latest.setResistance50k(500.0);
        // Saving again with a resistance makes the stored record carry body composition; it is
        // read back because the fat and water shown come from the stored copy.
        DataService.getInstance().getWeightdbManage().saveWeightRecord(latest);
        WeightRecord composed = stored(latest.getId());
        assertTrue(composed.getPbf() > 0);

        // setup() takes the activity through create, start and resume and makes it visible.
        WeightMainActivity screen = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        idle();

        assertEquals("70.5", text(screen, R.id.tv_weight_main_weight));
        assertEquals(String.format("%.1f", composed.getPbf()), text(screen, R.id.tv_weight_fat));
        assertEquals(String.format("%.1f%%", composed.getWater()), text(screen, R.id.tv_weight_moisture));
        assertEquals("0.5kg", text(screen, R.id.sub_weight));
        // muscle is a good part of a body, bone a few kilograms of it
        assertTrue(kilograms(text(screen, R.id.tv_weight_muscle)) > kilograms(text(screen, R.id.tv_weight_bone)));
        // the BMI row's status tag stands clear of the screen's right edge
        View tag = screen.findViewById(R.id.llBmi).findViewById(R.id.tvParamStatus);
        int[] at = new int[2];
        tag.getLocationInWindow(at);
        // The tag's left edge plus its width must end before the decor view's width.
        assertTrue(at[0] + tag.getWidth() < screen.getWindow().getDecorView().getWidth());
        // The overview sends the pending latest weight; the wait ends when its stored flag is
        // cleared.
        AppServer.until(() -> !stored(latest.getId()).getIsUpdated());
    }

    @Test
    public void scaleReadingWithAResistanceOutsideTheFormulasRangeGetsNoBodyComposition() {
        WeightRecord latest = storeWeight(70.5, 0, true);
        // 150 ohms lies below the 200 to 1200 the body composition formulas hold for
        latest.setResistance50k(150.0);
        DataService.getInstance().getWeightdbManage().saveWeightRecord(latest);
        // A resistance of 150 leaves the stored fat percentage at 0.
        assertEquals(0, stored(latest.getId()).getPbf(), 0.001);
    }

    @Test
    public void overviewPulledDownFetchesTheWeightsKeptAtTheServer() throws Exception {
        // The weight is uploaded first so the server holds it, then removed locally so only the
        // server has it.
        WeightRecord uploaded = storeWeight(69.9, 4, false);
        String measured = uploaded.getMeasurementDate();
        LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();
        AppServer.until(() -> !stored(uploaded.getId()).getIsUpdated());
        // a phone that has not got it yet, only an older weight
        DataService.getInstance().getWeightdbManage().removeRecord(uploaded);
        storeWeight(71.0, 8, true);

        WeightMainActivity screen = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        // the first pull pages in what is stored here, the next one asks the server
        screen.onRefresh();
        // The 200 ms idle lets the first refresh finish before the second one is issued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.onRefresh();

        AppServer.until(() -> stored(uploaded.getId()) != null);
        assertEquals(69.9, stored(uploaded.getId()).getWeight(), 0.001);
        // The fetched copy keeps the measure date it was uploaded with.
        assertEquals(measured, stored(uploaded.getId()).getMeasurementDate());
        AppServer.until(() -> "69.9".equals(text(screen, R.id.tv_weight_main_weight)));
        // a weight this phone weighs two hours after it heads the overview
        storeWeight(70.3, 4 - 2 / 24.0, true);
        WeightMainActivity again = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        idle();
        assertEquals("70.3", text(again, R.id.tv_weight_main_weight));
    }

    @Test
    public void overviewPulledPagesInTheOldestStoredWeights() throws Exception {
        // 250 weights of 70 kg, i/5 days ago, from 50 days back to 0.2 days back, so each has its
        // own time.
        for (int i = 250; i > 0; i--) storeWeight(70.0, i / 5.0, true);
        WeightMainActivity screen = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        PinnedHeaderAdapter rows = ((PinnedHeaderListView) screen.findViewById(R.id.swipeMenuXListView)).getPinnedAdapter();
        // Counts the weights shown by adding the children of every week group, since the adapter's
        // flat count also holds header rows.
        java.util.function.IntSupplier shown = () -> {
            int n = 0;
            for (int week = 0; week < rows.getGroupCount(); week++) n += rows.getChildrenCount(week);
            return n;
        };
        // The first load shows 100 of the 250.
        AppServer.until(() -> shown.getAsInt() == 100);
        // the next pulls page in the other 150, the last ones included
        for (int pull = 0; pull < 2; pull++) {
            screen.onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        AppServer.until(() -> shown.getAsInt() == 250);
    }

    /** Picks a weight on the add screen's wheel dialog (whole kilograms and tenths) and confirms it. */
    private static void pickWeight(WeightAddActivity screen, int kilograms, int tenths) {
        screen.findViewById(R.id.lv_add_weight_value).performClick();
        idle();
        ShowPickViewDialog picker = (ShowPickViewDialog) screen.getSupportFragmentManager().getFragments().get(0);
        View dialog = picker.getDialog().getWindow().getDecorView();
        ((RecycleWheelView) dialog.findViewById(R.id.sw_weight_integer_wv)).setSelectedItem(kilograms - 1);
        ((RecycleWheelView) dialog.findViewById(R.id.sw_weight_decimal_wv)).setSelectedItem(tenths);
        dialog.findViewById(R.id.sw_ok_tv).performClick();
        idle();
    }

    @Test
    public void weightAddedByHandIsStoredForTheUserAsTheLatestWithItsTime() throws Exception {
        storeWeight(71.0, 0.05, true); // an hour or so ago
        String before = DateUtils.formatTime(System.currentTimeMillis()); // the screen takes the hour and minute when it opens
        WeightAddActivity screen = Robolectric.buildActivity(WeightAddActivity.class).setup().get();
        pickWeight(screen, 72, 5);
        // each value stands in the row that opens its picker, beside the row's label
        assertEquals("72.5 kg", text(screen.findViewById(R.id.lv_add_weight_value), R.id.tv_add_weight_value));
        assertEquals(DateFormatUtils.formatYearMonthDay(new Date(), screen),
                text(screen.findViewById(R.id.lv_add_weight_date), R.id.tv_add_weight_date));

        screen.findViewById(R.id.layout_right).performClick();
        // The clock is read before the screen opens and again after saving, so the shown time
        // equals one of them even if the minute rolls over in between.
        String after = DateUtils.formatTime(System.currentTimeMillis());

        assertTrue(screen.isFinishing());
        WeightRecord added = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId);
        assertEquals(72.5, added.getWeight(), 0.001);
        // A weight added by hand is stored as pending upload.
        assertTrue(added.getIsUpdated());
        WeightMainActivity overview = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        idle();
        assertEquals("72.5", text(overview, R.id.tv_weight_main_weight));
        String shown = text(overview, R.id.tv_weight_main_time);
        assertTrue(shown, shown.equals(before) || shown.equals(after));
    }

    @Test
    public void weightAddedInPoundsIsStoredInKilograms() throws Exception {
        storeWeight(71.0, 0.05, true);
        Robolectric.buildActivity(UnitChangeActivity.class).setup().get().findViewById(R.id.ll_imperial).performClick();
        // the last weight, shown in pounds, saved as it stands
        WeightAddActivity screen = Robolectric.buildActivity(WeightAddActivity.class).setup().get();
        // Saving without picking keeps the last weight; after the round trip through pounds it is
        // still 71.0 kg within 0.01.
        screen.findViewById(R.id.layout_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(71.0, DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId).getWeight(), 0.01);

        // 150.0 lb picked on the wheel, which starts at 2 lb
        screen = Robolectric.buildActivity(WeightAddActivity.class).setup().get();
        // 149 on the helper's kilograms - 1 gives index 148, which on a wheel starting at 2 lb is
        // 150 lb.
        pickWeight(screen, 149, 0);
        assertEquals("150.0 lbs", text(screen.findViewById(R.id.lv_add_weight_value), R.id.tv_add_weight_value));
        screen.findViewById(R.id.layout_right).performClick();
        assertTrue(screen.isFinishing());
        // saved in the same second as the one before, so it is looked for among the records
        assertTrue(DataService.getInstance().getWeightdbManage().getWeightRecords(userId, 0, 10).stream()
                .anyMatch(record -> Math.abs(record.getWeight() - 150 / UnitUtil.LB_PER_KG) < 0.01));
    }

    @Test
    public void oldAddScreenAsksTheServerForTheWeightBanner() throws Exception {
        PreferenceUtils.setBannerCache("");
        Robolectric.buildActivity(Old_WeightAddActivity.class).setup();

        AppServer.until(() -> !PreferenceUtils.getBannerCache().isEmpty());
        // The cached banner then holds no image URL.
        assertNull(new BannerManager().getCacheBanner().getImageUrl());
    }

    @Test
    public void historyShowsTheNewestWeightAndItsChartZooms() throws Exception {
        storeWeight(73.0, 10, true);
        storeWeight(72.0, 5, true);
        storeWeight(71.2, 1, true);

        WeightHistoryActivityNew screen = Robolectric.buildActivity(WeightHistoryActivityNew.class).setup().get();
        idle();

        assertEquals("71.2", text(screen, R.id.tv_weight_main_weight));
        assertEquals("0.8kg", text(screen, R.id.sub_weight));
        // one BMI and one body shape, the summary's: the older figure rows and BMI bar stay out of sight
        assertEquals(screen.getString(R.string.weight_param_weight_stature), text(screen, R.id.tvBodyScoreTitle));
        assertFalse(screen.findViewById(R.id.tv_weight_physique_figure).isShown());
        assertFalse(screen.findViewById(R.id.tv_weight_figure_tips).isShown());
        // the chart's zoom, before a point is picked: the newest weight stays shown
        screen.findViewById(R.id.rlDensityEnlarge).performClick();
        screen.findViewById(R.id.rlDensityNarrow).performClick();
        assertEquals("71.2", text(screen, R.id.tv_weight_main_weight));
    }

    @Test
    public void overviewRowsScrollInAndOpenTheWeightsDetails() throws Exception {
        for (int day = 9; day > 1; day--) storeWeight(70 + day / 10.0, day, true);
        WeightRecord chosen = storeWeight(68.4, 1, true);
        WeightMainActivity screen = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.swipeMenuXListView);
        View[] row = new View[1];
        // a short window: the rows come in under the chart as the list scrolls down
        AppServer.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 500);
            list.scrollListBy(120);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                TextView weight = list.getChildAt(i).findViewById(R.id.item_tv_weight);
                if (weight != null && "68.4".contentEquals(weight.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        // the row shows the time the weight was measured at
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(chosen.getMeasurementDate_Date());
        assertEquals(screen.getString(R.string.common_yesterday) + " " + time, text(row[0], R.id.item_date));
        // a week's header reads its title and average on one line
        View week = list.findViewById(R.id.item_expandable_group_layout);
        // Title and average share the same top, so they lie on one line.
        assertEquals(week.findViewById(R.id.item_left).getTop(), week.findViewById(R.id.item_right).getTop());
        // its delete button lies past the row's right edge until the row is swiped
        View menu = ((ViewGroup) row[0]).getChildAt(0);
        assertTrue(menu.getX() >= row[0].getWidth());
        // it reads Delete in 15sp text
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(0);
        // The text size in px divided by scaledDensity gives sp, which must be 15.
        assertEquals(15, delete.getTextSize() / screen.getResources().getDisplayMetrics().scaledDensity, 0.01);
        drag(list, row[0], 0); // a tap
        idle();

        // The tap starts the details screen with the record id as WEIGHT_RECORD_ID, and that
        // screen shows the same weight.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeightDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(chosen.getId(), next.getStringExtra("WEIGHT_RECORD_ID"));
        assertEquals("68.4", text(Robolectric.buildActivity(WeightDetailsActivity.class, next).setup().get(), R.id.tv_weight_main_weight));
        drag(list, row[0], -300);
        // After a 300 px drag to the left the menu ends flush with the row's right edge, within
        // half a pixel.
        assertEquals(row[0].getWidth() - menu.getWidth(), menu.getX(), 0.5);
        ((ViewGroup) menu).getChildAt(0).performClick();
        // Clicking the menu's delete entry removes the record; the wait ends once it can no longer
        // be read back.
        AppServer.until(() -> stored(chosen.getId()) == null);
    }

    /** A finger on the list drags the row sideways by dx (0: a tap). */
    public static void drag(ListView list, View row, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 3f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void detailsShowTheChosenWeightAndOpenItsMoodNote() throws Exception {
        storeWeight(70.0, 3, true);
        WeightRecord record = storeWeight(68.4, 1, true);
        WeightDetailsActivity screen = details(record);
        assertEquals("68.4", text(screen, R.id.tv_weight_main_weight));
        // the chart fills its block; no figure rows without values, no second body shape
        View chart = screen.findViewById(R.id.weightcharttoday);
        // The chart view inside the block is as tall as the block itself.
        assertEquals(chart.getHeight(), chart.findViewById(R.id.chart).getHeight());
        assertFalse(screen.findViewById(R.id.tv_weight_physique_figure).isShown());
        assertFalse(screen.findViewById(R.id.tv_weight_figure_tips).isShown());

        screen.findViewById(R.id.lv_add_emo).performClick();
        // The mood screen is started with the weight's id under extraWeightId.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeightEditMoodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(record.getId(), next.getStringExtra(WeightDetailsActivity.extraWeightId));
    }

    @Test
    public void detailsStillOfferDeleteAfterTheWeightIsShared() throws Exception {
        storeWeight(70.0, 3, true);
        WeightDetailsActivity screen = details(storeWeight(68.4, 1, true));

        screen.findViewById(R.id.layout_right).performClick();
        idle();
        assertTrue(screen.findViewById(R.id.tvDelete).isShown());
    }

    /** The details screen of a stored weight, as a tap on its row opens it. */
    private static WeightDetailsActivity details(WeightRecord record) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeightDetailsActivity.class)
                .putExtra("WEIGHT_RECORD_ID", record.getId());
        WeightDetailsActivity screen = Robolectric.buildActivity(WeightDetailsActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void selectedWeightsAreDeletedHereAndAtTheServer() throws Exception {
        WeightRecord kept = storeWeight(70.0, 8, true);
        WeightRecord gone = storeWeight(69.0, 1, true);
        WeightDeleteActivity screen = Robolectric.buildActivity(WeightDeleteActivity.class).setup().get();
        // the week of yesterday's weight heads it, and Delete shows only while weights are picked
        PinnedHeaderListView weeks = (PinnedHeaderListView) screen.findViewById(R.id.weight_delete_listview);
        String week = text(weeks.getPinnedAdapter().getGroupView(0, null, weeks), R.id.item_left);
        // Yesterday can fall in this week or, on a week's first day, in last week, so either title
        // is accepted.
        assertTrue(week, week.equals(screen.getString(R.string.common_this_week)) || week.equals(screen.getString(R.string.common_last_week)));
        assertFalse(screen.findViewById(R.id.weight_delete_btn).isShown());

        // The right-hand button turns on picking and shows Delete; clickRow then picks group 0
        // child 0, the newest weight.
        screen.findViewById(R.id.layout_right).performClick();
        assertTrue(screen.findViewById(R.id.weight_delete_btn).isShown());
        clickRow(weeks, 0, 0);
        screen.findViewById(R.id.weight_delete_btn).performClick();

        // the server took the deletion, so the app drops the record for good
        AppServer.until(() -> stored(gone.getId()) == null);
        assertEquals(0, (int) stored(kept.getId()).getDeleted());
    }

    @Test
    public void weightOfAScaleWithSeveralUsersIsClaimedByTheUser() throws Exception {
        WeightRecord measured = conflictWeightTheServerToldOf();

        WeightConflictActivity screen = Robolectric.buildActivity(WeightConflictActivity.class).setup().get();
        PinnedHeaderListView list = conflictList(screen);
        View row = list.getPinnedAdapter().getItemView(0, 0, null, list);
        assertEquals("66.6 kg", ((TextView) row.findViewById(R.id.tv_weight_itme_conflict_weight)).getText().toString());

        row.findViewById(R.id.conflict_btn).performClick();

        AppServer.until(() -> stored(measured.getId()) != null);
        assertEquals(userId, (long) stored(measured.getId()).getUserId());
    }

    @Test
    public void conflictWeightConfirmedWhileTheUserLeavesEditingIsStillClaimed() throws Exception {
        WeightRecord measured = conflictWeightTheServerToldOf();
        WeightConflictActivity screen = Robolectric.buildActivity(WeightConflictActivity.class).setup().get();
        PinnedHeaderListView list = conflictList(screen);
        screen.findViewById(R.id.tv_right).performClick();
        clickRow(list, 0, 0);
        screen.findViewById(R.id.weight_ok).performClick();
        // while it is sent, the user closes the waiting dialog and taps Cancel
        LoadingManager.getInstance().getLoadingDialog().cancel();
        screen.findViewById(R.id.tv_right).performClick();

        AppServer.until(() -> stored(measured.getId()) != null);
        assertEquals(userId, (long) stored(measured.getId()).getUserId());
    }

    @Test
    public void conflictWeightIsListedOnceWhenTheOpenScreenIsToldAgain() throws Exception {
        conflictWeightTheServerToldOf();

        ActivityController<WeightConflictActivity> screen = Robolectric.buildActivity(WeightConflictActivity.class).setup();
        PinnedHeaderListView list = conflictList(screen.get());
        // the conflict notice, opened while the screen shows, reloads it
        screen.newIntent(new Intent());
        AppServer.until(() -> LoadingManager.getInstance().getLoadingDialog() == null);
        assertEquals(1, list.getPinnedAdapter().getCountForSection(0));
    }

    /** The conflict screen's list, once it shows the one conflict weight. */
    private static PinnedHeaderListView conflictList(WeightConflictActivity screen) throws InterruptedException {
        PinnedHeaderListView list = (PinnedHeaderListView) screen.findViewById(R.id.weight_listview);
        AppServer.until(() -> list.getPinnedAdapter().getCountForSection(0) == 1);
        return list;
    }

    /** A weight of the scale's several users, which the server tells the scale's users about. */
    private WeightRecord conflictWeightTheServerToldOf() throws Exception {
        WeightRecord measured = WeightUtil.createRecordWithUnit(LogicServices.getInstance().getUserManager().getLoginUser(), 66.6);
        measured.setUserId(0L);
        measured.setDeviceId("a1b2c3d4e5f6");
        LogicServices.getInstance().getWeightManager().submitConflicWeightRecord(measured);
        // the server tells the scale's users about it
        LogicServices.getInstance().getWeightManager().onReceiveMessage("weight-maching", true,
                new JSONObject().put("recordId", measured.getId()));
        AppServer.until(() -> DataService.getInstance().getConflictWeightDbManage().countConflictWeights(userId) == 1);
        return measured;
    }

    @Test
    public void conflictWeightIgnoredDaysLaterStaysIgnoredWhenTheScaleTellsAgain() throws Exception {
        // Here the conflict comes only from the message, with no submit first.
        WeightRecord measured = WeightUtil.createRecordWithUnit(LogicServices.getInstance().getUserManager().getLoginUser(), 66.6);
        JSONObject told = new JSONObject().put("recordId", measured.getId());
        LogicServices.getInstance().getWeightManager().onReceiveMessage("weight-maching", true, told);
        AppServer.until(() -> DataService.getInstance().getConflictWeightDbManage().countConflictWeights(userId) == 1);
        // the conflict came in four days ago; the user leaves the conflict screen, ignoring it
        DataService.getInstance().getConflictWeightDbManage().getConflictRecord(measured.getId()).setUpdated(System.currentTimeMillis() - 4 * DAY);
        AtomicReference<Object> done = new AtomicReference<>();
        LogicServices.getInstance().getWeightManager().ignoreWeightRecord(new java.util.ArrayList<>(java.util.List.of(measured.getId())), () -> done.set(true));
        assertEquals(true, AppServer.await(done));

        // the scale's users are told about it once more: it is not offered again
        LogicServices.getInstance().getWeightManager().onReceiveMessage("weight-maching", true, told);
        AtomicReference<Object> saved = new AtomicReference<>();
        // A task posted to the work handler runs after the message handling queued before it, so
        // awaiting it means the second message has been handled.
        LogicServices.getInstance().getWeightManager().getWorkHandler().post(() -> saved.set(true));
        AppServer.await(saved);
        assertEquals(0, DataService.getInstance().getConflictWeightDbManage().countConflictWeights(userId));
    }

    @Test
    public void moodNoteIsStoredWithTheWeightAndGoesBack() throws Exception {
        WeightRecord record = storeWeight(70.0, 1, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeightEditMoodActivity.class)
                .putExtra(WeightDetailsActivity.extraWeightId, record.getId());
        WeightEditMoodActivity screen = Robolectric.buildActivity(WeightEditMoodActivity.class, intent).setup().get();

        ((TextView) screen.findViewById(R.id.edit_mood_desc)).setText("Feeling light");
        screen.findViewById(R.id.layout_right).performClick();

        assertTrue(screen.isFinishing());
        assertEquals("Feeling light", shadowOf(screen).getResultIntent().getStringExtra(WeightEditMoodActivity.contentExtra));
        WeightMoodRecord mood = DataService.getInstance().getWeightdbManage().getMoodRecord(record.getId(), userId);
        assertEquals("Feeling light", mood.getMood());
        // the note goes up with the next upload
        LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();
        AppServer.until(() -> !DataService.getInstance().getWeightdbManage().getMoodRecord(record.getId(), userId).getIsUpdated());
    }

    @Test
    public void aMoodNoteSavedWhileNotesGoUpWaitsForTheNextUpload() throws Exception {
        String sent = storeWeight(70.0, 2, true).getId();
        long now = System.currentTimeMillis();
        // The first note is saved as pending before the upload starts.
        DataService.getInstance().getWeightdbManage().saveWeightMoodRecord(new WeightMoodRecord(sent, userId, "Tired", null, now, now, true, true, null));
        int asked = server.get().requestCount("SetWeightMood");
        LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();
        // the server has the first note; its answer waits on the main looper while the second note is saved
        for (int i = 0; i < 1500 && server.get().requestCount("SetWeightMood") == asked; i++) Thread.sleep(10);
        String later = storeWeight(69.5, 1, true).getId();
        DataService.getInstance().getWeightdbManage().saveWeightMoodRecord(new WeightMoodRecord(later, userId, "Light", null, now, now, true, true, null));

        // The first note is marked sent once the answer arrives, while the second, saved after the
        // request went out, stays pending.
        AppServer.until(() -> !DataService.getInstance().getWeightdbManage().getMoodRecord(sent, userId).getIsUpdated());
        assertTrue(DataService.getInstance().getWeightdbManage().getMoodRecord(later, userId).getIsUpdated());
    }

    @Test
    public void healthReportScoresAWeightWithBodyComposition() throws Exception {
        WeightRecord record = storeWeight(70.0, 0, true);
        record.setResistance50k(480.0);
        DataService.getInstance().getWeightdbManage().saveWeightRecord(record);
        record = stored(record.getId());

        WeightHealthReportActivity screen = Robolectric.buildActivity(WeightHealthReportActivity.class,
                WeightHealthReportActivity.createIntent(RuntimeEnvironment.getApplication(), record)).setup().get();
        // Two seconds of looper time let the report's posted work finish before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(text(screen, R.id.tvShapesType).isEmpty());
        assertFalse("0".equals(text(screen, R.id.tvHealthScore)));
        // the whole report scrolls: its last entry comes into sight
        ViewGroup healthy = screen.findViewById(R.id.llPerfectLayout);
        // The last entry of the healthy block starts off screen and becomes visible after
        // scrolling to the content's full height.
        View last = healthy.getChildAt(healthy.getChildCount() - 1);
        assertFalse(last.getGlobalVisibleRect(new Rect()));
        ScrollView scroll = screen.findViewById(R.id.slView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(last.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void tipsClosedWhileTheirBackgroundBlurRunsKeepNoBlur() throws Exception {
        storeWeight(70.5, 0, false);
        WeightMainActivity screen = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        AtomicReference<Thread> blur = new AtomicReference<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            blur.set(new Thread(task));
            blur.get().start();
        });
        screen.findViewById(R.id.layout_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.weight_tips_btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        // the user goes back from the tips while their background is blurring
        while (Arrays.stream(blur.get().getStackTrace()).noneMatch(at -> at.getClassName().equals(BitmapUtils.class.getName()))) {
            assertTrue(blur.get().isAlive());
        }
        // Back is pressed while the blur runs; after the join and idle, the dialog must be closed
        // and its blur image empty.
        tips.onBackPressed();
        blur.get().join();
        idle();
        assertFalse(tips.isShowing());
        assertNull(((ImageView) tips.findViewById(R.id.iv_blur_show)).getDrawable());
    }
}
