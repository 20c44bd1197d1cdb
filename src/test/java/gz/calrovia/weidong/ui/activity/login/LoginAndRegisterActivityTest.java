/*
 * Tests logging in and registering against the local AppServer. registerWithProfile signs up
 * through the register screen, reading the emailed code from the server. It then fills in the
 * profile through the user manager. logIn types the credentials on a new login screen and taps log
 * in without waiting. Each test then waits, through AppServer.nextStarted or AppServer.until, for
 * the started screen, the local database or the toast. The weight test also counts the server's
 * SubmitWeight requests to prove a downloaded record is not uploaded again.
 */
package gz.calrovia.weidong.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.WeightUtil;
import standin.AppServer;

/** The login screen against the back-end stand-in, with an account signed up on the register screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterActivityTest {
    /**
     * A new rule instance, and so its own server, for each test method.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /** An account signed up on the register screen, its profile (sex, birthday, height) then filled in. */
    private void registerWithProfile(String email, String password) throws Exception {
        RegisterActivity signUp = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) signUp.findViewById(R.id.al_phone_Cet)).setText(email);
        // Asks the server to send a code; the awaited lastAuthCode for this email is then typed
        // into the code field.
        signUp.findViewById(R.id.afk_getCode_btn).performClick();
        ((TextView) signUp.findViewById(R.id.afk_VerifyCode_et)).setText(AppServer.await(() -> server.get().lastAuthCode(email)));
        ((TextView) signUp.findViewById(R.id.al_key_Cet)).setText(password);
        signUp.findViewById(R.id.ar_registerBtn).performClick();
        // After registration the app starts a profile screen whose intent carries the new User
        // under extra_key; the profile is saved through the user manager instead of through that
        // screen.
        Intent userInfo = AppServer.nextStarted(signUp);
        User user = userInfo.getParcelableExtra("extra_key");
        user.setSex(1);
        user.setBirthday(new Date(631152000000L));
        user.setHeight(175);
        // Holds "ok" on success or the failure description, so a failed update shows its reason in
        // the assertion message.
        AtomicReference<String> updated = new AtomicReference<>();
        LogicServices.getInstance().getUserManager().updateUser(user, new UpdateListener() {
            @Override public void onSuccess() { updated.set("ok"); }
            @Override public void onFailure(int code, String desc) { updated.set(desc); }
        });
        assertEquals("ok", AppServer.await(updated));
    }

    /**
     * Returns right after the tap; the login reply arrives later, so callers must wait for its
     * effects.
     */
    private LoginAndRegisterActivity logIn(String name, String password) {
        LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.al_phone_Cet)).setText(name);
        ((TextView) screen.findViewById(R.id.al_key_Cet)).setText(password);
        screen.findViewById(R.id.al_user_login_tv).performClick();
        return screen;
    }

    @Test
    public void registeredAccountLogsInToTheMainScreen() throws Exception {
        registerWithProfile("screen@example.com", "secret12");

        LoginAndRegisterActivity screen = logIn("screen@example.com", "secret12");

        assertEquals(MainActivity.class.getName(), AppServer.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWeightKeptAtTheServerComesDownAtLoginAndIsNotSentBack() throws Exception {
        registerWithProfile("scale@example.com", "secret12");
        // a weight of yesterday that went up from another phone: kept at the server, not here
        WeightRecord weight = WeightUtil.createRecordWithUnit(LogicServices.getInstance().getUserManager().getLoginUser(), 68.2);
        // 24L * 3600 * 1000 = 86,400,000 ms, so the record is dated one day back; the long literal
        // keeps the product from overflowing int.
        weight.setMeasurementDate_Date(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        weight.setIsUpdated(true); // to be uploaded
        DataService.getInstance().getWeightdbManage().saveWeightRecord(weight);
        // Uploads the flagged record; its flag clearing is what shows that the upload finished.
        LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();
        AppServer.until(() -> !DataService.getInstance().getWeightdbManage().getWeightRecord(weight.getId()).getIsUpdated());
        // Removing the local copy leaves the record only at the server, as if it had come from
        // another phone.
        DataService.getInstance().getWeightdbManage().removeRecord(weight);
        // Baseline count, so any later resend of the weight would raise it.
        int submitted = server.get().requestCount("SubmitWeight");

        Intent main = AppServer.nextStarted(logIn("scale@example.com", "secret12"));

        // Login is expected to download the server's records; the same id shows up again locally.
        AppServer.until(() -> DataService.getInstance().getWeightdbManage().getWeightRecord(weight.getId()) != null);
        assertEquals(68.2, DataService.getInstance().getWeightdbManage().getWeightRecord(weight.getId()).getWeight(), 0.001);
        // Home's pull sends up what is not yet uploaded: not the weight that came down
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((XListView) home.findViewById(R.id.mainListView)).startRefresh();
        // Waits until the refresh has run and the record still reads as uploaded.
        AppServer.until(() -> !DataService.getInstance().getWeightdbManage().getWeightRecord(weight.getId()).getIsUpdated());
        // An unchanged SubmitWeight count shows the downloaded weight was not sent back.
        assertEquals(submitted, server.get().requestCount("SubmitWeight"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        registerWithProfile("typo@example.com", "secret12");

        // secret13 differs from the registered secret12 by one character.
        LoginAndRegisterActivity screen = logIn("typo@example.com", "secret13");

        // Waits for the error toast, since the login reply arrives asynchronously.
        AppServer.until(() -> "incorrect password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cancelledGoogleSignInLeavesTheUserOnTheLoginScreen() {
        // Needs no server; only the Google sign-in path is exercised.
        LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();

        screen.findViewById(R.id.btn_google_login).performClick();
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertNotNull("Google's sign-in page opens", signIn);
        // Feeds the cancelled result back to the screen as if Google's page had closed without
        // signing in.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The button must be usable again so the user can retry.
        assertTrue(screen.findViewById(R.id.btn_google_login).isEnabled());
    }
}
