/*
 * Walks the app's account flows through its screens under Robolectric, against an AppServer that
 * the rule provides for each test: a password reset by mailed code, a sign-up through profile,
 * name and targets to home, a target weight for an imperial user, and a code request for an
 * unknown address. At each step a test fills views, clicks, takes the next started intent with
 * AppServer.nextStarted and builds the next activity from it, so screens chain through their
 * intents. Codes are read from the server with lastAuthCode. Results are checked on screen, at the
 * server and in the app's user manager, and below compares screen positions for the layout checks.
 */
package gz.calrovia.weidong.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.mine.MineTargetActivityNew;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.UnitChangeActivity;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AppServer;

/** Sign-up after the first screen, and the forgotten password, on the real application and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    /**
     * A new rule instance, and with it the server that server.get() returns, comes with each test
     * instance.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        // The reset is asked for the address the logged-in account signed in with.
        String email = LogicServices.getInstance().getUserManager().getLoginMsg().getLoginName();

        ForgotKeyActivity forgot = Robolectric.buildActivity(ForgotKeyActivity.class).setup().get();
        ((TextView) forgot.findViewById(R.id.afk_phone_et)).setText(email);
        forgot.findViewById(R.id.afk_getCode_btn).performClick();
        // Waits until the server has recorded a code sent to this address, then types that code
        // in.
        String code = AppServer.await(() -> server.get().lastAuthCode(email));
        ((TextView) forgot.findViewById(R.id.afk_VerifyCode_et)).setText(code);
        forgot.findViewById(R.id.ark_NextStep_btn).performClick();
        // The started intent is passed to buildActivity so the reset screen gets the extras the
        // forgot screen set.
        Intent reset = AppServer.nextStarted(forgot);
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        ((TextView) resetScreen.findViewById(R.id.rpa_newPassword_pe)).setText("renewed9");
        resetScreen.findViewById(R.id.rpa_finish_btn).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), AppServer.nextStarted(resetScreen).getComponent().getClassName());

        // Filled from the login callback: success stores the AccountInfo, failure a String, which
        // the later cast rejects with a ClassCastException so the test fails.
        AtomicReference<Object> login = new AtomicReference<>();
        // Logs in directly with the new password through the account manager, which proves the
        // reset reached the server.
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(email, "renewed9"), new LoginCallback() {
            @Override public void onSuccess(AccountInfo info) { login.set(info); }
            @Override public void onFailure(int errorCode, String msg) { login.set(errorCode + " " + msg); }
        });
        assertEquals(account.getUserId(), ((AccountInfo) AppServer.await(login)).getUserId());
    }

    @Test
    public void signUpGoesThroughProfileNameAndTargetsToTheMainScreen() throws Exception {
        // The nanoTime suffix makes an address that no existing account uses.
        String email = "new" + System.nanoTime() + "@example.com";
        RegisterActivity signUp = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) signUp.findViewById(R.id.al_phone_Cet)).setText(email);
        signUp.findViewById(R.id.afk_getCode_btn).performClick();
        ((TextView) signUp.findViewById(R.id.afk_VerifyCode_et)).setText(AppServer.await(() -> server.get().lastAuthCode(email)));
        ((TextView) signUp.findViewById(R.id.al_key_Cet)).setText(AppServer.PASSWORD);
        signUp.findViewById(R.id.ar_registerBtn).performClick();
        Intent profile = AppServer.nextStarted(signUp);
        assertEquals(RegisterUserInfoActivity.class.getName(), profile.getComponent().getClassName());

        RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, profile).setup().get();
        // each value in its row beside its label; Next in sight under them all
        View about = info.getWindow().getDecorView();
        // Equal parents mean each value sits in the same row as its label.
        assertEquals(AppServer.withText(about, "Height").getParent(), info.findViewById(R.id.arui_height_tv).getParent());
        assertEquals(AppServer.withText(about, "Weight").getParent(), info.findViewById(R.id.arui_weight_tv).getParent());
        // getGlobalVisibleRect returns true only when part of the button is within the visible
        // screen.
        assertTrue(info.findViewById(R.id.next_step).getGlobalVisibleRect(new Rect()));
        assertTrue(below(info.findViewById(R.id.next_step), info.findViewById(R.id.health_tips)));
        // a man of 61.1 kg at 160 cm (BMI 23.9)
        info.findViewById(R.id.layout_gender_unit_switch).findViewById(R.id.tv_left).performClick();
        View height = AppServer.wheelPicker(info, R.id.arui_height_tv, R.id.sw_height_integer_wv, R.id.sw_height_decimal_wv);
        // the picker on a panel of its own, its title over its wheels
        View title = height.findViewById(R.id.sw_title_tv);
        assertEquals("Height", ((TextView) title).getText().toString());
        // An opaque background means the picker's panel hides whatever lies behind it.
        assertEquals(PixelFormat.OPAQUE, ((View) title.getParent()).getBackground().getOpacity());
        assertTrue(below(height.findViewById(R.id.sw_height_integer_wv), title));
        ((RecycleWheelView) height.findViewById(R.id.sw_height_integer_wv)).setSelectedItem(160 - 30);
        ((RecycleWheelView) height.findViewById(R.id.sw_height_decimal_wv)).setSelectedItem(0);
        height.findViewById(R.id.sw_ok_tv).performClick();
        View weight = AppServer.wheelPicker(info, R.id.arui_weight_tv, R.id.sw_weight_integer_wv, R.id.sw_weight_decimal_wv);
        ((RecycleWheelView) weight.findViewById(R.id.sw_weight_integer_wv)).setSelectedItem(61 - 1);
        ((RecycleWheelView) weight.findViewById(R.id.sw_weight_decimal_wv)).setSelectedItem(1);
        weight.findViewById(R.id.sw_ok_tv).performClick();
        info.findViewById(R.id.next_step).performClick();
        Intent naming = AppServer.nextStarted(info);
        assertEquals(RegisterNameActivity.class.getName(), naming.getComponent().getClassName());

        RegisterNameActivity name = Robolectric.buildActivity(RegisterNameActivity.class, naming).setup().get();
        ((TextView) name.findViewById(R.id.arn_name_et)).setText("Mia");
        name.findViewById(R.id.arn_nextStep_btn).performClick();
        Intent targets = AppServer.nextStarted(name);
        assertEquals(MineTargetActivityNew.class.getName(), targets.getComponent().getClassName());

        MineTargetActivityNew target = Robolectric.buildActivity(MineTargetActivityNew.class, targets).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // each goal's figure beside its unit, Finish in sight, no "Got it" that nothing handles
        View goals = target.getWindow().getDecorView();
        // With neither view below the other, the weight figure and its unit share a line.
        assertFalse(below(target.findViewById(R.id.tv_target_weight_unit), target.findViewById(R.id.tv_target_weight)));
        assertFalse(below(target.findViewById(R.id.tv_target_weight), target.findViewById(R.id.tv_target_weight_unit)));
        assertEquals(AppServer.withText(goals, " steps").getParent(), target.findViewById(R.id.tv_step).getParent());
        assertTrue(target.findViewById(R.id.tv_finish).getGlobalVisibleRect(new Rect()));
        // withText returns null here, meaning no view shows the "Got it" text.
        assertNull(AppServer.withText(goals, target.getString(R.string.common_know)));
        // the step target starts at the one suggested
        String step = ((TextView) target.findViewById(R.id.tv_step)).getText().toString();
        // The suggestion text, formatted with the step figure shown, proves the starting target is
        // the suggested one.
        assertEquals(String.format(target.getString(R.string.me_target_suggested_goal), step),
                ((TextView) target.findViewById(R.id.tv_target_suggest)).getText().toString());
        String category = ((TextView) target.findViewById(R.id.tv_weight_desc)).getText().toString();
        assertTrue(category, category.matches("Target weight: (Underweight|Normal|Overweight|Obese)"));
        target.findViewById(R.id.tv_finish).performClick();
        Intent main = AppServer.nextStarted(target);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        String userId = LSAccountManager.getInstance().getAccountInfo().getUserId();
        // The lambda maps false to null while the name has not arrived, the value await keeps
        // waiting through.
        AppServer.await(() -> "Mia".equals(server.get().user(userId).get("name")) ? true : null);
        // The server keeps sex as a Long and height as a Double, so the expected values use those
        // types.
        assertEquals(1L, server.get().user(userId).get("sex"));
        assertEquals(160.0, server.get().user(userId).get("height"));
        User stored = AppServer.await(() -> LogicServices.getInstance().getUserManager().getLoginUser());
        assertEquals("Mia", stored.getName());
        // Finishing the targets must clear the new-user flag in the stored user.
        assertFalse(stored.isNewUser());
        // the suggested step target, kept as it was, is the one Home counts towards
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        // "0 / 8000" is Home's progress of no steps toward the kept 8000 target.
        AppServer.until(() -> AppServer.withText(home.get().fragments[0].getView(), "0 / 8000") != null);
        // Home is torn down before other screens are built, so it does not keep running beside
        // them.
        home.pause().stop().destroy();
        // the profile's weight is kept at the server at the time it was given (the app's times are GMT+8 texts)
        SimpleDateFormat gmt8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gmt8.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Object weighed = AppServer.await(() -> server.get().records(userId, "weight").isEmpty() ? null
                : server.get().records(userId, "weight").get(0).get("measurementDate"));
        // Parsed as GMT+8 and accepted within 600 000 ms, i.e. 10 minutes of now.
        assertTrue(weighed.toString(), Math.abs(gmt8.parse(weighed.toString()).getTime() - new Date().getTime()) < 600_000);
        // the profile's sync keeps his weight, which Home gives the devices: the goals screen suggests 8,000 steps
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        AppServer.until(() -> personal.findViewById(R.id.personal_info).getVisibility() == View.VISIBLE);
        assertEquals(61.1, LogicServices.getInstance().getUserManager().getLoginUser().getWeight(), 0.001);
        // The ENTRY extra opens the goals screen as it is opened from the Mine page rather than
        // from sign-up.
        MineTargetActivityNew mine = Robolectric.buildActivity(MineTargetActivityNew.class,
                new Intent().putExtra("ENTRY", "FragmentMine")).setup().get();
        assertEquals("Suggested goal: 8,000 steps", ((TextView) mine.findViewById(R.id.tv_target_suggest)).getText().toString());
    }

    @Test
    public void targetWeightOfAUserOfPoundsIsLabelledInTheKilogramsOfItsWheel() throws Exception {
        AppServer.logInAsTheApp(server.get());
        // Choosing imperial units sets pounds for the logged-in user before the target screen
        // opens.
        Robolectric.buildActivity(UnitChangeActivity.class).setup().get().findViewById(R.id.ll_imperial).performClick();
        User user = LogicServices.getInstance().getUserManager().getLoginUser();
        // A height of 170 is set on the user, who is then handed to the screen under "extra_key".
        user.setHeight(170);
        RegisterTargetActivity target = Robolectric.buildActivity(RegisterTargetActivity.class,
                new Intent().putExtra("extra_key", user)).setup().get();
        // the suggested 63.6 kg for 170 cm, on a wheel of 30 to 150 kg
        assertEquals("63.6", ((TextView) target.findViewById(R.id.art_target_weight_tv)).getText().toString());
        assertEquals("kg", ((TextView) target.findViewById(R.id.tv_include_target_weight_unit)).getText().toString());
    }

    /** Whether the view's top lies under the other view's bottom on screen. */
    private static boolean below(View view, View other) {
        int[] at = new int[2], otherAt = new int[2];
        view.getLocationOnScreen(at);
        other.getLocationOnScreen(otherAt);
        // Uses the y coordinate; for example, with the other view's top at 100 and its height 40,
        // a view whose top is at 140 or lower counts as below.
        return at[1] >= otherAt[1] + other.getHeight();
    }

    @Test
    public void noCodeIsSentToAnAddressWithoutAnAccount() throws Exception {
        // Counts are taken first, so only requests made by this test are compared.
        int checks = server.get().requestCount("CheckEmail");
        int sent = server.get().requestCount("SendEmailAuthCode");
        ForgotKeyActivity forgot = Robolectric.buildActivity(ForgotKeyActivity.class).setup().get();
        ((TextView) forgot.findViewById(R.id.afk_phone_et)).setText("nobody@example.com");
        forgot.findViewById(R.id.afk_getCode_btn).performClick();
        // Waits for exactly one more address check.
        AppServer.await(() -> server.get().requestCount("CheckEmail") == checks + 1 ? true : null);
        // Idles the main looper so the app's handling of the check's answer runs before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(sent, server.get().requestCount("SendEmailAuthCode"));
        assertNull(server.get().lastAuthCode("nobody@example.com"));
        // After the refused address the code button stays disabled.
        assertFalse(forgot.findViewById(R.id.afk_getCode_btn).isEnabled());
    }
}
