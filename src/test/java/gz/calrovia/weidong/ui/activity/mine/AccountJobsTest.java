/*
 * Drives the app's account and settings screens under Robolectric against a local AppServer that
 * each test logs into first, then checks both what the screens show and what the server recorded.
 * A JUnit rule starts the server, and the @Before method logs the app in and keeps the account and
 * login name for later assertions. Tests build activities, fire clicks or touch events, drain the
 * main looper with idle, and poll with until for results that arrive over the network. Activities
 * a screen starts are read back through AppServer.nextStarted and then built in turn, so one test
 * can walk several screens.
 */
package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppServer.until;
import static standin.AppServer.withText;

import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.soundcloud.android.crop.CropImageActivity;

import gz.calrovia.weidong.utils.LoadingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/** The "mine" screens' jobs on the real application, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The rule gives each test its own running server, reached through server.get(); every request
     * the app makes in a test lands there.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    /**
     * Set by logIn before every test and replaced in the test that logs a second user in, so
     * assertions always use the account currently logged in.
     */
    private AccountInfo account;
    /**
     * Read back from the user manager instead of being chosen here, so the test can log in again
     * and search the account screen with the exact name the app holds.
     */
    private String loginName;

    /**
     * The login name is read only after logInAsTheApp returns, because the user manager has no
     * logged-in user before that.
     */
    @Before
    public void logIn() throws Exception {
        account = AppServer.logInAsTheApp(server.get());
        loginName = LogicServices.getInstance().getUserManager().getLoginMsg().getLoginName();
    }

    /**
     * Runs every task queued on the main looper. Clicks, dialogs and network callbacks post work
     * there, and without this step assertions would see the screen before that work ran.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changePasswordSendsTheNewPasswordAndGoesBackToSettings() throws Exception {
        // setup() runs create, start and resume, so the views exist and listeners are attached
        // before the fields are filled.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // each field in its own frame (no empty bands under them)
        assertEquals(screen.findViewById(R.id.cpa_oldPass_ll), screen.findViewById(R.id.cpa_oldPassword_pet).getParent());
        assertEquals(screen.findViewById(R.id.cpa_newPass_ll), screen.findViewById(R.id.cpa_newPassword_pet).getParent());
        ((TextView) screen.findViewById(R.id.cpa_oldPassword_pet)).setText(AppServer.PASSWORD);
        ((TextView) screen.findViewById(R.id.cpa_newPassword_pet)).setText("newpass2");
        // The finish button sends the change; the screen closes only after the request is handled,
        // which is why the test polls for isFinishing instead of asserting at once.
        screen.findViewById(R.id.tv_finish).performClick();
        until(screen::isFinishing);

        assertEquals(screen.getString(R.string.me_setting_hint_change_password_success), ShadowToast.getTextOfLatestToast());
        // the user is logged out to the guide and logs in again with the new password
        assertEquals(GuideActivity.class.getName(), AppServer.nextStarted(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        // Holds either the AccountInfo from a successful login or a "code message" string from a
        // failure. On failure the cast below fails and shows the server's answer.
        AtomicReference<Object> login = new AtomicReference<>();
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(loginName, "newpass2"), new LoginCallback() {
            @Override public void onSuccess(AccountInfo info) { login.set(info); }
            @Override public void onFailure(int code, String msg) { login.set(code + " " + msg); }
        });
        // The same user id coming back proves the new password now opens the same account.
        assertEquals(account.getUserId(), ((AccountInfo) AppServer.await(login)).getUserId());
    }

    /**
     * Finds the view showing the given text anywhere under the window's decor view, clicks it,
     * then idles so the handler's posted work and any activity start are done before the caller
     * checks them.
     */
    static void click(Activity screen, String text) {
        withText(screen.getWindow().getDecorView(), text).performClick();
        idle();
    }

    @Test
    public void accountManagementShowsTheLoginNameAndLogOutEndsTheSession() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // a row a setting, no empty band or text among them
        assertFalse(settings.findViewById(R.id.layout_data_source).isShown());
        assertFalse(settings.findViewById(R.id.as_dataSource_tv).isShown());
        click(settings, "Account");
        // nextStarted returns the intent the settings screen started; building from that intent
        // carries any extras it set.
        Intent manage = AppServer.nextStarted(settings);
        assertEquals(AccountManageActivity.class.getName(), manage.getComponent().getClassName());
        AccountManageActivity accountScreen = Robolectric.buildActivity(AccountManageActivity.class, manage).setup().get();
        assertTrue(((TextView) accountScreen.findViewById(R.id.aam_account_tv)).getText().toString().contains(loginName));

        // Log out first opens a confirmation dialog; its OK button is found by the resource text
        // inside that dialog's own window.
        click(settings, "Log out");
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                settings.getString(R.string.me_setting_Log_out_dialog_OK)).performClick();
        idle();

        // Logout is checked in three places: the guide screen is started, the account manager and
        // user manager hold no login, and the server no longer accepts the token.
        assertEquals(GuideActivity.class.getName(), AppServer.nextStarted(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        assertFalse(LSAccountManager.getInstance().haslogin());
        assertNull(LogicServices.getInstance().getUserManager().getLoginUser());
        // The server drops the session through a request that finishes later, so this polls
        // instead of asserting once.
        until(() -> !server.get().isLoggedIn(account.getAccessToken()));
    }

    @Test
    public void imperialUnitsAreKeptForTheUser() {
        // The international mark is visible before any tap, which shows that is the starting
        // choice.
        UnitChangeActivity screen = Robolectric.buildActivity(UnitChangeActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_internation).getVisibility());
        // each choice is labelled inside the row that takes the tap
        assertEquals(screen.findViewById(R.id.ll_imperial), withText(screen.getWindow().getDecorView(), "Imperial (lb, ft, mi)").getParent());

        // Tapping the row saves the choice at once; the assertions read it back through UnitUtil
        // with no save button involved.
        screen.findViewById(R.id.ll_imperial).performClick();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_imperial).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_internation).getVisibility());
        assertEquals(UnitUtil.Unit.IMPERIAL, UnitUtil.getMeasurementUnit());
        assertEquals(UnitUtil.WeightUnit.LB, UnitUtil.getWeightUnit());
    }

    @Test
    public void aboutUsShowsTheVersionAndChecksForAnUpdateOurAppsShowTheirState() throws Exception {
        // Baseline taken before the screens open, because opening About us sends exactly one
        // update check; waiting for before + 1 does not depend on earlier calls to that endpoint.
        int before = server.get().requestCount("GetAppLatestInfo");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, "About us");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, AppServer.nextStarted(settings)).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The name label is the app name followed directly by the version name, with no separator
        // between them.
        assertEquals(about.getString(R.string.app_name) + version, ((TextView) about.findViewById(R.id.aau_name_tv)).getText().toString());
        assertEquals(withText(about.getWindow().getDecorView(), "Build").getParent(), about.findViewById(R.id.aau_code_tv).getParent());
        // the stand-in has published no newer version: the check answers without one
        until(() -> server.get().requestCount("GetAppLatestInfo") == before + 1);
        // The check's answer is handled on the main thread, so the looper is drained before
        // reading the update manager and the two version rows.
        idle();
        assertNull(LogicServices.getInstance().getAppUpdateManager().getLastUpdateInfo());
        assertEquals(View.VISIBLE, about.findViewById(R.id.version_not_update).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.version_update).getVisibility());
        // once the operator publishes a version, the check (a tap on the version) offers it
        server.get().publishApp(Map.of("appType", AppConfig.getAppType(), "systemType", 1, "version", "9.9.9",
                "tipType", 1, "updatedContent", "Faster sync", "downloadUrl", "http://localhost/app.apk"));
        // Tapping the version row runs the check again; the update row appearing shows that the
        // newer version was found.
        about.findViewById(R.id.version_layout).performClick();
        until(() -> about.findViewById(R.id.version_update).getVisibility() == View.VISIBLE);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.update_title)).getText().toString().contains("9.9.9"));
        assertEquals("Faster sync", ((TextView) offer.findViewById(R.id.umeng_update_content)).getText().toString());
        // on a panel of its own over the page, its two choices parted by a plain line
        View panel = ((ViewGroup) offer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PixelFormat.OPAQUE, panel.getBackground().getOpacity());
        assertFalse(offer.findViewById(R.id.update_btn_line) instanceof TextView);
        // Cancel closes the offer so the next click finds the privacy link on the About us window,
        // not inside the dialog.
        offer.findViewById(R.id.umeng_update_id_cancel).performClick();
        click(about, about.getString(R.string.privacy_policy));
        assertEquals(WebViewActivity.class.getName(), AppServer.nextStarted(about).getComponent().getClassName());

        CalroviaAppsActivity apps = Robolectric.buildActivity(CalroviaAppsActivity.class).setup().get();
        // the Fitbit row shows its state once the server has answered the token refresh
        until(() -> ((TextView) apps.findViewById(R.id.tvFitbitState)).length() > 0);
        assertEquals(apps.getString(R.string.me_apps_disconnected), ((TextView) apps.findViewById(R.id.tvFitbitState)).getText().toString());
        assertEquals(apps.findViewById(R.id.lyFitbit), apps.findViewById(R.id.tvFitbitState).getParent()); // in the app's row
        apps.findViewById(R.id.lyFitbit).performClick();
        assertEquals(FitbitConnectionStatusActivity.class.getName(), AppServer.nextStarted(apps).getComponent().getClassName());
    }

    @Test
    public void tappingUpdateDownloadsTheOfferedVersion() throws Exception {
        // The file's content is a short fixed byte string; the app only needs bytes to download
        // and compare.
        byte[] apk = "the app 9.9.9".getBytes(StandardCharsets.UTF_8);
        // The file is stored under the server's /static path, which the download address below
        // points to.
        server.get().publishFirmware("app", "9.9.9", "app-9.9.9.apk", apk); // the operator's file store serves it
        StringBuilder md5 = new StringBuilder();
        // Each digest byte is masked to 0..255 and printed as two lowercase hex digits, for
        // example -1 becomes "ff", so the 16 bytes give 32 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", b & 0xff));
        server.get().publishApp(Map.of("appType", AppConfig.getAppType(), "systemType", 1, "version", "9.9.9", "tipType", 1,
                "downloadUrl", "http://localhost:" + server.get().port() + "/static/app-9.9.9.apk", "apkMd5", md5.toString()));
        // Opening About us runs the check by itself; no tap is needed before the offer dialog
        // appears.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        until(() -> about.findViewById(R.id.version_update).getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_id_ok).performClick();
        // Polls the latest toast until it matches the message the app shows after the download
        // finishes.
        until(() -> "下载更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTargetScreenKeepsTheWeightTargetUnderTheUserNowLoggedIn() throws Exception {
        // Called while the first user is still logged in, so anything the app derives from the
        // user at that point is taken before the second login below.
        LSConstant.getSleepFileName(); // the app has taken its keys while the first user was logged in
        account = AppServer.logInAsTheApp(server.get()); // then another user logs in
        completeProfile();
        MineTargetActivityNew screen = Robolectric.buildActivity(MineTargetActivityNew.class).setup().get();
        // A default of -1 means the key is absent. The test waits until the value is stored under
        // the new user's id, not under the first user's.
        until(() -> PrefsUtils.getLong(screen, "WEIGHT_UPDATED_" + account.getUserId(), -1) != -1);
    }

    @Test
    public void theStepSourceChosenInSettingsIsKeptAtTheServer() throws Exception {
        // a band bound to the account, brought down as the app's device sync does
        server.get().knowDevice("c22233445566", "C2:22:33:44:55:66", "LS428-F");
        AppServer.postAs(server.get(), account, "BindByDeviceId", "{\"deviceId\":\"c22233445566\"}");
        // Pulls the bound device into the app the way a device sync does; the poll waits until the
        // local device list for the user exists.
        DeviceManager.getInstance().syncFromServer(null);
        until(() -> DeviceManager.getInstance().getDevicesByType(Long.parseLong(account.getUserId())) != null);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, "Step source");
        Intent opened = AppServer.nextStarted(settings);
        assertEquals(StepSourceActivity.class.getName(), opened.getComponent().getClassName());
        StepSourceActivity sources = Robolectric.buildActivity(StepSourceActivity.class, opened).setup().get();
        String phone = sources.getString(R.string.step_source_phone);
        // the band the user bound is the source
        until(() -> isMarked(sources, "LS428-F"));
        assertFalse(isMarked(sources, phone));

        click(sources, phone);
        // Choosing the phone stores the user's own id as the data source device id; String.valueOf
        // compares it the same way whether the server keeps a number or a string.
        until(() -> account.getUserId().equals(String.valueOf(server.get().settings(account.getUserId(), "dataSource").get("deviceId"))));
        // A second screen built from the same intent reads the choice back from the server, so the
        // mark shows the saved value and not leftover state from the first screen.
        StepSourceActivity reopened = Robolectric.buildActivity(StepSourceActivity.class, opened).setup().get();
        until(() -> isMarked(reopened, phone));
        assertFalse(isMarked(reopened, "LS428-F"));
    }

    /**
     * Idles first so pending list updates are applied, then casts the view holding the text to
     * RadioButton. A source whose text is not on a radio button throws instead of returning false.
     */
    private static boolean isMarked(Activity screen, String source) {
        idle();
        return ((RadioButton) withText(screen.getWindow().getDecorView(), source)).isChecked();
    }

    @Test
    public void feedbackIsStoredAtTheServer() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The submit button stays disabled until content is entered; the test fills the text and
        // the bug box before it taps.
        assertFalse(screen.findViewById(R.id.af_submit_btn).isEnabled());
        assertTrue(((android.widget.ImageButton) screen.findViewById(R.id.af_addImg_IBtn)).getDrawable() != null);
        assertTrue(withText(screen.getWindow().getDecorView(), screen.getString(R.string.feedback_add_photo)).isShown());
        ((TextView) screen.findViewById(R.id.af_content_et)).setText("The chart is slow");
        ((CheckBox) screen.findViewById(R.id.af_bug_cb)).setChecked(true);
        screen.findViewById(R.id.af_submit_btn).performClick();
        until(screen::isFinishing);

        assertEquals(screen.getString(R.string.me_feedback_dialog_uploaded), ShadowToast.getTextOfLatestToast());
        // Takes the first feedback record stored for the user, which is this test's only
        // submission.
        Map<String, Object> stored = server.get().records(account.getUserId(), "feedback").get(0);
        assertEquals("The chart is slow", stored.get("content"));
        // The checked bug box is stored as the number 1, read back as a Long.
        assertEquals(1L, stored.get("isBug"));
    }

    @Test
    public void feedbackAfterACrashIsStoredAtTheServer() throws Exception {
        // The crash log is written before the screen is built, so it is already there when the
        // screen opens and submits.
        FileUtil.writeCrashLog("java.lang.IllegalStateException: boom");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.af_content_et)).setText("It crashed");
        screen.findViewById(R.id.af_submit_btn).performClick();
        until(screen::isFinishing);
        assertEquals("It crashed", server.get().records(account.getUserId(), "feedback").get(0).get("content"));
    }

    /** The profile as the register screens leave it (sex, birthday, height), saved at the server.get(). */
    private static void completeProfile() throws InterruptedException {
        // Sets sex 2, height 165 and a birthday (Calendar months start at zero) on the logged-in
        // user and saves them through the user manager. await returns "ok" on success or the
        // failure description, so a failed save shows the server's reason. Later tests expect sex
        // 2 to appear as the female label.
        User user = LogicServices.getInstance().getUserManager().getLoginUser();
        user.setSex(2);
        user.setHeight(165);
        user.setBirthday(new GregorianCalendar(1990, Calendar.MAY, 4).getTime());
        AtomicReference<String> saved = new AtomicReference<>();
        LogicServices.getInstance().getUserManager().updateUser(user, new UpdateListener() {
            @Override public void onSuccess() { saved.set("ok"); }
            @Override public void onFailure(int code, String desc) { saved.set(desc); }
        });
        assertEquals("ok", AppServer.await(saved));
    }

    @Test
    public void renamingInPersonalInfoReachesTheServerAndTheStoredUser() throws Exception {
        completeProfile();

        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        String female = screen.getString(R.string.me_profile_Dialog_Female);
        // The gender label turning female shows the saved profile has loaded; tapping the name
        // earlier could act on an empty user.
        until(() -> female.equals(((TextView) screen.findViewById(R.id.api_gender_tv)).getText().toString()));
        screen.findViewById(R.id.api_name_tv).performClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.srf_name_cet)).setText("Ann Lee");
        rename.findViewById(R.id.srf_confirm_tv).performClick();

        // The name is checked at the server, then in the locally stored user, then on the label.
        // The first two are polled because both updates come back asynchronously.
        until(() -> "Ann Lee".equals(server.get().user(account.getUserId()).get("name")));
        until(() -> "Ann Lee".equals(LogicServices.getInstance().getUserManager().getLoginUser().getName()));
        assertEquals("Ann Lee", ((TextView) screen.findViewById(R.id.api_name_tv)).getText().toString());
    }

    /**
     * Selects an item by its index in the wheel, not by the value it shows, so callers turn values
     * into indexes.
     */
    private static void turn(View picker, int wheel, int item) {
        ((RecycleWheelView) picker.findViewById(wheel)).setSelectedItem(item);
    }

    /**
     * Reads one field of the logged-in account's user record as the server holds it now.
     */
    private Object stored(String field) {
        return server.get().user(account.getUserId()).get(field);
    }

    @Test
    public void personalInfoPickersSetHeightWaistBirthdayAndSexAtTheServer() throws Exception {
        completeProfile();
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        String female = screen.getString(R.string.me_profile_Dialog_Female);
        until(() -> female.equals(((TextView) screen.findViewById(R.id.api_gender_tv)).getText().toString()));
        // each value in its row beside its label; the gender check box, which the screen never shows, out of sight
        View rows = screen.getWindow().getDecorView();
        assertEquals(withText(rows, "Gender").getParent(), screen.findViewById(R.id.api_gender_tv).getParent());
        assertEquals(withText(rows, "Height").getParent(), screen.findViewById(R.id.api_height_tv).getParent());
        assertEquals(withText(rows, "Weight").getParent(), screen.findViewById(R.id.api_weight_tv).getParent());
        // The hidden gender check box is tested with isShown, which also covers a hidden ancestor.
        assertFalse(screen.findViewById(R.id.api_gender_cb).isShown());

        // wheelPicker opens the picker from the label and returns the view holding the listed
        // wheels.
        View height = AppServer.wheelPicker(screen, R.id.api_height_tv, R.id.sw_height_integer_wv, R.id.sw_height_decimal_wv);
        // The integer wheel starts at 30, so index 181 - 30 = 151 shows 181; decimal index 5 adds
        // .5, giving the stored 181.5.
        turn(height, R.id.sw_height_integer_wv, 181 - 30);
        turn(height, R.id.sw_height_decimal_wv, 5);
        height.findViewById(R.id.sw_ok_tv).performClick();
        until(() -> Double.valueOf(181.5).equals(stored("height")));

        View waist = AppServer.wheelPicker(screen, R.id.api_waist_tv, R.id.sw_height_integer_wv, R.id.sw_height_decimal_wv);
        // The waist picker reuses the height wheels: index 82 - 30 = 52 and decimal 0 give 82.0.
        turn(waist, R.id.sw_height_integer_wv, 82 - 30);
        turn(waist, R.id.sw_height_decimal_wv, 0);
        waist.findViewById(R.id.sw_ok_tv).performClick();
        until(() -> Double.valueOf(82).equals(stored("waist")));

        View birthday = AppServer.wheelPicker(screen, R.id.api_year_tv, R.id.sw_year_wv, R.id.sw_month_wv, R.id.sw_day_wv);
        // The year wheel starts 99 years before the current year, so for current year Y, 1985 sits
        // at index 1985 - (Y - 99).
        turn(birthday, R.id.sw_year_wv, 1985 - (Calendar.getInstance().get(Calendar.YEAR) + 1 - 100));
        turn(birthday, R.id.sw_month_wv, Calendar.MARCH);
        // The day wheel starts at 1, so index 9 is the 10th; month index 2 is Calendar.MARCH.
        turn(birthday, R.id.sw_day_wv, 9);
        birthday.findViewById(R.id.sw_ok_tv).performClick();
        Calendar born = Calendar.getInstance();
        // The stored birthday is in milliseconds; it is turned into a local calendar to compare
        // year, month and day.
        until(() -> {
            born.setTimeInMillis(((Number) stored("birthday")).longValue());
            return born.get(Calendar.YEAR) == 1985 && born.get(Calendar.MONTH) == Calendar.MARCH && born.get(Calendar.DAY_OF_MONTH) == 10;
        });

        View sex = AppServer.wheelPicker(screen, R.id.api_gender_tv, R.id.sw_data_wv);
        // Index 1 picks male, which is stored as sex 1.
        turn(sex, R.id.sw_data_wv, 1); // female, male
        sex.findViewById(R.id.sw_ok_tv).performClick();
        until(() -> Long.valueOf(1).equals(stored("sex")));
    }

    @Test
    public void theAvatarPickedInPersonalInfoIsCroppedAndUploaded() throws Exception {
        completeProfile();
        // A small 60 by 40 PNG in the cache directory serves as the photo the picker returns.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a screen the manifest doesn't declare can't be started, as on a phone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        screen.findViewById(R.id.api_avatar_riv).performClick();
        // The tv_del option of the sheet shown through LoadingManager is the one that starts the
        // photo picker.
        LoadingManager.getInstance().getView().findViewById(R.id.tv_del).performClick();
        Intent pick = AppServer.nextStarted(screen);
        assertEquals(SelectedPhotoActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(java.util.List.of(picture.getPath()));
        // Delivers the picker's result as if it had returned the chosen path under the
        // "extra_data" key.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_data", picked));

        Intent crop = AppServer.nextStarted(screen);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // "Done" acts once the crop frame is drawn, which the crop screen prepares in the background
        until(() -> {
            cropping.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return cropping.isFinishing();
        });
        // The crop output file, named by the "output" extra, must have content before the result
        // goes back.
        assertTrue(new File(crop.<android.net.Uri>getParcelableExtra("output").getPath()).length() > 0);
        // The crop screen's own result code and intent are passed to the personal info screen,
        // which then uploads the image.
        shadowOf(screen).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());

        until(() -> server.get().user(account.getUserId()).get("headImg") != null);
        // The stored avatar address points into the server's /static files, showing the upload
        // reached its file store.
        assertTrue(((String) server.get().user(account.getUserId()).get("headImg")).contains("/static/"));
    }

    @Test
    public void aNewStepTargetIsSavedAtTheServer() throws Exception {
        // Baseline for the target request, so the wait below counts only the one the screen sends
        // when it opens.
        int before = server.get().requestCount("UserGetTargetStep");
        // The screen is opened with "is_mid" set to true.
        MineActTargetActivity screen = Robolectric.buildActivity(MineActTargetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineActTargetActivity.class).putExtra("is_mid", true)).setup().get();
        until(() -> server.get().requestCount("UserGetTargetStep") == before + 1);
        idle();
        SeekBar steps = screen.findViewById(R.id.seek_step);
        // The bar runs from 0 to 27; position 7 shows 10000 steps and a description containing
        // "100".
        assertEquals(27, steps.getMax());
        steps.setProgress(7);
        assertEquals("10000", ((TextView) screen.findViewById(R.id.tv_step)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_step_desc)).getText().toString().contains("100"));
        // The top-right control saves the target; the screen then closes and shows the saved
        // toast.
        screen.findViewById(R.id.layout_right).performClick();
        until(screen::isFinishing);

        assertEquals(screen.getString(R.string.me_setting_device_success), ShadowToast.getTextOfLatestToast());
        assertEquals(10000L, server.get().settings(account.getUserId(), "stepTarget").get("targetStep"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersErrorAndKeepsTheUserLoggedIn() throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.cpa_oldPassword_pet)).setText("notmine1");
        ((TextView) screen.findViewById(R.id.cpa_newPassword_pet)).setText("newpass2");
        screen.findViewById(R.id.tv_finish).performClick();
        // The toast carries the server's own message for the wrong password.
        until(() -> "incorrect password".equals(ShadowToast.getTextOfLatestToast()));

        // After the error the screen stays open and the server still accepts the token, so the
        // user stays logged in.
        assertFalse(screen.isFinishing());
        assertTrue(server.get().isLoggedIn(account.getAccessToken()));
    }

    @Test
    public void theWeightAndStepTargetsAreSavedAtTheServer() throws Exception {
        completeProfile();
        MineTargetActivityNew screen = Robolectric.buildActivity(MineTargetActivityNew.class).setup().get();
        idle();
        // A down then up touch at the slider's middle moves the weight target; both events use
        // time 0 and no modifier keys.
        View slider = screen.findViewById(R.id.seek_weight);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() / 2f, slider.getHeight() / 2f, 0));
        }
        // The shown value is read before saving so it can be compared with what the server stored.
        String shown = ((TextView) screen.findViewById(R.id.tv_target_weight)).getText().toString();
        screen.findViewById(R.id.tv_finish).performClick();
        until(screen::isFinishing);

        double weight = ((Number) server.get().settings(account.getUserId(), "weightTarget").get("weight")).doubleValue();
        assertEquals(Double.parseDouble(shown), weight, 0.01);
        assertTrue(weight > 3);
        // The saved weight is also kept locally under the login user's id.
        assertEquals(weight, PreferenceUtils.getTargetWeight(CalroviaApplication.getLoginUserId()), 0.01);
        assertTrue(server.get().settings(account.getUserId(), "stepTarget").containsKey("targetStep"));
    }

    @Test
    public void theTargetsOfAUserPassedInAreKeptUnderThatUser() throws Exception {
        // The login user's own targets are stored first, so the test can show later that they did
        // not change.
        long me = CalroviaApplication.getLoginUserId();
        PreferenceUtils.saveTargetWeight(me, 60);
        PreferenceUtils.setTargetStep(me, 10000);
        // another user (a family member) handed to the screen, as the sign-up hands its user on
        User other = new User(me + 1, null, "Leo", null, 1, new GregorianCalendar(1990, Calendar.MAY, 4).getTime(), 175, 80, 0, null, null, 0, 0, false);
        // The user goes in under the "extra_key" extra; the screen then edits that user instead of
        // the login user.
        MineTargetActivityNew screen = Robolectric.buildActivity(MineTargetActivityNew.class, new Intent().putExtra("extra_key", other)).setup().get();
        idle();
        TextView step = screen.findViewById(R.id.tv_step);
        // 8,000 is shown because nothing is stored for the passed user; the login user's 10000
        // must not appear.
        assertEquals("8,000", step.getText().toString()); // his own target (none stored), not the login user's
        for (int id : new int[]{R.id.seek_weight, R.id.seek_step}) {
            View slider = screen.findViewById(id);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Touching at one third of each slider's width moves both targets away from where
                // they started.
                slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() / 3f, slider.getHeight() / 2f, 0));
            }
        }
        String weight = ((TextView) screen.findViewById(R.id.tv_target_weight)).getText().toString();
        screen.findViewById(R.id.tv_finish).performClick();
        until(screen::isFinishing);
        assertEquals(Double.parseDouble(weight), PreferenceUtils.getTargetWeight(me + 1), 0.01);
        // The step label uses grouping separators, so the stored value is formatted with "%,d",
        // for example 8000 as "8,000", before comparing.
        assertEquals(step.getText().toString(), String.format("%,d", (int) PreferenceUtils.getTargetStep(me + 1)));
        // The login user's 60 and 10000 are unchanged, showing the save went only under the passed
        // user's id.
        assertEquals(60, PreferenceUtils.getTargetWeight(me), 0.01);
        assertEquals(10000, PreferenceUtils.getTargetStep(me), 0.01);
    }
}
