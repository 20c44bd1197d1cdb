package gz.calrovia.weidong.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceService;
import com.calrovia.component.devicemanager.manager.alive.KeepAliveActivity;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.component.usermanager.manager.UserManagerProvider;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.util.DateUtils2;
import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.step.StepMainActivity;
import gz.calrovia.weidong.utils.LoadingManager;
import standin.AppServer;

/** Today's steps open the share screen, the avatar the photo picker, and a screen-off the keep-alive pixel. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    /**
     * The rule supplies a running server for each test; logIn reads it through get().
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    private AccountInfo account;

    @Before
    public void logIn() throws Exception {
        // The account's user id is a string; the tests parse it to a long where entities need one.
        account = AppServer.logInNewUser(server.get());
    }

    /**
     * Searches depth-first: true as soon as any TextView's text contains the substring, so "3.20
     * km" also matches a longer label holding it. A view that is neither a TextView nor a
     * ViewGroup gives false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Today's 4321 steps from a band, stored as the step manager stores a band's day. */
    public static void storeTodaysSteps(String userId) {
        // The id adds System.nanoTime so repeated calls store distinct records. The measurement
        // time is the current moment in the date-time format, so the record falls on today, with
        // 4321 steps, 3.2 km and 150 calories.
        StepRecord today = new StepRecord();
        today.setId("steps" + System.nanoTime());
        today.setUserId(userId);
        today.setDeviceId("band-1");
        today.setMeasurementTime(DateUtils2.getDateTimeFormat().format(new Date()));
        today.setActive(1);
        today.setStep(4321);
        today.setDistance(3.2f);
        today.setCalories(150f);
        DataService.getInstance().getStepRecordDBManager().saveRecords(Collections.singletonList(today));
    }

    @Test
    public void shareOnTodaysStepsOpensTheShareScreen() throws Exception {
        storeTodaysSteps(account.getUserId());
        StepMainActivity steps = Robolectric.buildActivity(StepMainActivity.class).setup().get();
        // Runs the work queued on the main looper while the page started, before the share button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        steps.findViewById(R.id.layout_right).performClick();
        Intent next = shadowOf(steps).getNextStartedActivity();

        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        assertTrue(shows(share.getWindow().getDecorView(), "4321"));
        // 3.2f shown with two decimals gives "3.20 km".
        assertTrue(shows(share.getWindow().getDecorView(), "3.20 km")); // the steps page's kilometres
    }

    @Test
    public void pickingFromPhotosOpensThePhotoPicker() throws Exception {
        // The profile takes the account's id, so the update applies to the logged-in user. saved
        // ends as "ok" or the failure description, which the assertion then shows.
        User profile = new User();
        profile.setId(Long.parseLong(account.getUserId()));
        profile.setName("Ann");
        profile.setSex(2);
        profile.setHeight(165);
        profile.setBirthday(new Date(0));
        AtomicReference<String> saved = new AtomicReference<>();
        new UserManagerProvider().getUserManager().updateUser(profile, new UpdateListener() {
            @Override public void onSuccess() { saved.set("ok"); }
            @Override public void onFailure(int code, String desc) { saved.set(desc); }
        });
        assertEquals("ok", AppServer.await(saved));
        // A dialog an earlier test left open belongs to a window that is gone: closing it throws once.
        for (int i = 0; i < 3; i++) {
            // At most three tries; the loop stops at the first dismiss that returns without
            // throwing. If all three throw, the test goes on anyway.
            try {
                LoadingManager.getInstance().dismiss();
                break;
            } catch (IllegalStateException leftOpen) {
                // closed now; the next kind is tried
            }
        }
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The avatar click shows a menu held by LoadingManager; its tv_del item is the one that
        // starts the picker here.
        info.findViewById(R.id.api_avatar_riv).performClick();
        LoadingManager.getInstance().getView().findViewById(R.id.tv_del).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();

        assertEquals(SelectedPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The picker is built from the started intent and must not finish during setup.
        assertFalse(Robolectric.buildActivity(SelectedPhotoActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void screenOffWhileKeptAliveShowsTheKeepAlivePixel() throws Exception {
        // The band is saved as product type "04" over Bluetooth. A DeviceUser with id
        // bandId-userId then links it to the logged-in user.
        Device band = new Device();
        band.setId("band" + System.nanoTime());
        band.setProductTypeCode("04");
        band.setModel("LS405");
        band.setCommunicationType(Device.COMMUNICATION_BLUETOOTH);
        band.setCreated(new Date());
        DeviceDbHelper.saveDevice(band);
        DeviceUser user = new DeviceUser();
        user.setId(band.getId() + "-" + account.getUserId());
        user.setDeviceId(band.getId());
        user.setUserId(Long.parseLong(account.getUserId()));
        user.setCreated(new Date());
        DeviceDbHelper.saveDeviceUser(user);
        // Starts DeviceService with the extra from=keepalive, then calls onStartCommand with flags
        // 0 and start id 1.
        Robolectric.buildService(DeviceService.class, new Intent().putExtra("from", "keepalive")).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the application's started activities until one is KeepAliveActivity. If none is,
        // next ends null and the test fails below.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(KeepAliveActivity.class.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(KeepAliveActivity.class.getName(), next.getComponent().getClassName());
        Activity pixel = Robolectric.buildActivity(KeepAliveActivity.class, next).setup().get();
        // The keep-alive window's width attribute must be 1.
        assertEquals(1, pixel.getWindow().getAttributes().width);
    }
}
