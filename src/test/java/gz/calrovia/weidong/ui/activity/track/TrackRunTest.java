package gz.calrovia.weidong.ui.activity.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.manager.DeviceFlowTest;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.LocationTracker;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.service.TrackService;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.StandInBand;

/**
 * A GPS run without a band: started from the run screen, tracked from the fixes, stopped, stored and uploaded;
 * a run a paired stand-in band starts and ends (a JVM of its own, as the device flows).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackRunTest {

    @Rule
    public final AppServer.Running server = new AppServer.Running();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aRunTheBandStartsIsTracedAndItsEndClosesTheTrackScreen() throws Exception {
        long userId = AppServer.logInWithProfile(server.get());
        StandInBand band = new StandInBand("C1:22:33:44:55:AA", "LS band 3", "LS428-B");
        server.get().knowDevice("C122334455AA", "C1:22:33:44:55:AA", "LS428-B");
        band.advertise();
        String deviceId = DeviceFlowTest.searchAndBind(server.get(), userId, "C1:22:33:44:55:AA", LSESearchDeviceType.Mambo3,
                code -> DeviceManager.getInstance().pairRandom(code, band.randomCode(), null));
        // The user opens the run screen once the band is connected; its colour animation runs the phone's clock on
        // (a minute) as the screen shows, which a connection still under way would take for its timeouts.
        DeviceFlowTest.await(() -> DeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS ? "" : null);
        Application app = RuntimeEnvironment.getApplication();
        TrackMainActivity main = Robolectric.buildActivity(TrackMainActivity.class).setup().get();
        // the paired band starts a run that the phone traces, then ends it
        band.tracedRun(true);
        Intent track = DeviceFlowTest.await(() -> shadowOf(app).getAllStartedServices().stream()
                .filter(started -> TrackService.class.getName().equals(started.getComponent().getClassName())).findFirst().orElse(null));
        assertEquals(1, track.getIntExtra("key_cmd", 0));

        band.tracedRun(false);
        DeviceFlowTest.await(() -> main.isFinishing() ? "" : null);
        assertEquals(main.getString(R.string.run_over), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAppsDemoCommandDoesNotStartTracking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        LocationTracker.getInstance().startLocation(null);
        LocationTracker.getInstance().stopLocation();
        ServiceController<TrackService> service = Robolectric.buildService(TrackService.class).create();

        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("LS_TRACK_DEMO_CMD").putExtra("key_cmd", 1));
        idle(100);
        // a tracker not yet started takes this listener, and hands it the next fix
        AtomicReference<AMapLocation> fix = new AtomicReference<>();
        LocationTracker.getInstance().startLocation(fix::set);
        LocationTracker.getInstance().onLocationChanged(new AMapLocation("gps"));
        LocationTracker.getInstance().stopLocation();
        service.destroy();
        assertNotNull(fix.get());
    }

    @Test
    public void stepsPastMidnightAddWhatTheNewDayCounted() {
        TraceManager trace = (TraceManager) LogicServices.getInstance().getTraceManager();
        TrackRunCache run = trace.startTraceRun(TraceManager.RUN_TYPE_Pedometer);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long today = midnight.getTimeInMillis();
        run.getStartTime().set(0, today - 3600000); // the run started at 23:00 yesterday
        // the counts of the day so far (minutes from midnight, steps, calories), which restart at midnight
        for (int[] count : new int[][]{{-50, 5000, 200}, {-10, 6000, 240}, {10, 300, 12}, {20, 800, 32}}) {
            StepRecord record = new StepRecord();
            record.setMeasurementTime(String.valueOf(today + count[0] * 60000L));
            record.setStep(count[1]);
            record.setCalories((float) count[2]);
            trace.onReceiveStep(record);
        }
        assertEquals(1000 + 800, run.getCurStep());
        assertEquals(40 + 32, run.getCalorie(), 0.01);
        trace.clearTraceRun();
    }

    @Test
    public void aRunFromTheFixesIsStoredAndUploaded() throws Exception {
        AccountInfo account = AppServer.logInNewUser(server.get());
        // The home screen hands the user's body data to the device side, which a run's step count reads.
        DeviceManager.getInstance().saveUserInfo(new DeviceUserInfo(1, Long.parseLong(account.getUserId()), 175, new Date(0), 70, 8000));
        for (int i = 0; i < 100 && AppState.getDeviceUserInfo() == null; i++) Thread.sleep(10);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        TrackMainActivity main = Robolectric.buildActivity(TrackMainActivity.class).setup().get();
        main.findViewById(R.id.base_running).performClick();
        Intent run = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackRunActivity.class.getName(), run.getComponent().getClassName());

        ActivityController<TrackRunActivity> controller = Robolectric.buildActivity(TrackRunActivity.class, run).setup();
        TrackRunActivity screen = controller.get();
        idle(5000); // the count-down, then the run starts and asks for the tracking service
        Intent track = shadowOf(app).getNextStartedService();
        while (track != null && !TrackService.class.getName().equals(track.getComponent().getClassName())) {
            track = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(TrackService.class, track).create().startCommand(0, 1);

        for (int i = 0; i < 5; i++) { // five fixes 40 m apart going north
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(23.1 + i * 0.00036);
            fix.setLongitude(113.3);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis()); // the run keeps the fixes of its own time span
            AMapLocationClient.report(fix);
            Thread.sleep(20);
        }
        TextView distance = (TextView) screen.findViewById(R.id.distance_text);
        for (int i = 0; i < 100 && !"0.16".contentEquals(distance.getText()); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals("0.16", distance.getText().toString());
        assertTrue(AppServer.beside(distance, AppServer.withText(screen.getWindow().getDecorView(), screen.getString(R.string.common_km))));

        // Letting the stop button go before its ring is full keeps the run going, however long it was held.
        View stop = screen.findViewById(R.id.btn_finish);
        long now = SystemClock.uptimeMillis();
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.findViewById(R.id.circleProgressBar).getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        Thread.sleep(1600);
        idle(1600);
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
        // a stop asks the tracking service to end (command 4)
        assertTrue(shadowOf(app).getAllStartedServices().stream().noneMatch(started -> started.getIntExtra("key_cmd", 0) == 4));

        // Holding the stop button through its ring ends the run.
        now = SystemClock.uptimeMillis();
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The press is timed by the wall clock; the ring is played to its end after it.
        Animation ring = screen.findViewById(R.id.circleProgressBar).getAnimation();
        ring.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        Thread.sleep(1600);
        idle(1600);
        ring.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        Intent detail = null;
        for (int i = 0; i < 100 && detail == null; i++) {
            Thread.sleep(20);
            idle(10);
            detail = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(SportItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        SportItemDetailActivity result = Robolectric.buildActivity(SportItemDetailActivity.class, detail).setup().get();
        assertEquals("0.16", ((TextView) result.findViewById(R.id.tvDetailDistance)).getText().toString());

        List<Map<String, Object>> uploaded = null;
        for (int i = 0; i < 200 && (uploaded == null || uploaded.isEmpty()); i++) {
            Thread.sleep(20);
            idle(10);
            uploaded = server.get().records(account.getUserId(), "sport");
        }
        assertEquals(1, uploaded.size());
        assertTrue(((Number) uploaded.get(0).get("distance")).floatValue() > 150);
    }
}
