package gz.calrovia.weidong.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.RegisterListener;
import com.calrovia.component.usermanager.manager.SendCodeListener;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.component.usermanager.manager.UserManagerApi;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import standin.AppServer;
import standin.BackEndServer;

/** The login screen against the back-end stand-in: an account with a profile signs in to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterActivityTest {
    private static BackEndServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        AppServer.pointAppAt(server);
    }

    @After
    public void restoreConfig() {
        AppServer.restoreApp();
    }

    /** An account registered by email whose profile (sex, birthday, height) is filled in. */
    private void registerWithProfile(String email, String password) throws Exception {
        UserManagerApi users = LogicServices.getInstance().getUserManager();
        AtomicReference<String> sent = new AtomicReference<>();
        users.sendEmailAuthCode(email, new SendCodeListener() {
            @Override public void onSuccess() { sent.set("ok"); }
            @Override public void onFailure(int code, String desc) { sent.set(desc); }
        });
        assertEquals("ok", AppServer.await(sent));
        AtomicReference<AccountInfo> registered = new AtomicReference<>();
        users.registerAccountByEmail(email, password, server.lastAuthCode(email), new RegisterListener() {
            @Override public void onAccount(AccountInfo account) { registered.set(account); }
            @Override public void onFailure(String desc, int code) { }
        });
        User user = new User();
        user.setId(Long.parseLong(AppServer.await(registered).getUserId()));
        user.setSex(1);
        user.setBirthday(new Date(631152000000L));
        user.setHeight(175);
        AtomicReference<String> updated = new AtomicReference<>();
        users.updateUser(user, new UpdateListener() {
            @Override public void onSuccess() { updated.set("ok"); }
            @Override public void onFailure(int code, String desc) { updated.set(desc); }
        });
        assertEquals("ok", AppServer.await(updated));
    }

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

        AtomicReference<Intent> next = new AtomicReference<>();
        for (int i = 0; i < 500 && next.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next.set(shadowOf(screen).getNextStartedActivity());
            Thread.sleep(10);
        }
        assertEquals(MainActivity.class.getName(), next.get().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        registerWithProfile("typo@example.com", "secret12");

        LoginAndRegisterActivity screen = logIn("typo@example.com", "secret13");

        AtomicReference<CharSequence> toast = new AtomicReference<>();
        for (int i = 0; i < 500 && toast.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            toast.set(ShadowToast.getTextOfLatestToast());
            Thread.sleep(10);
        }
        assertEquals("incorrect password", toast.get().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void facebookLoginAnswersCancelled() {
        LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();

        screen.findViewById(R.id.btn_facebook_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("LoginAndRegister").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.equals("Facebook login - onCancel")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
