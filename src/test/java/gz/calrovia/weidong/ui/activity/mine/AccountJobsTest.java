package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.BackEndServer;

/** The "mine" screens' jobs on the real application, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static BackEndServer server;
    private AccountInfo account;
    private String loginName;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        AppServer.pointAppAt(server);
        account = AppServer.logInAsTheApp(server);
        loginName = LogicServices.getInstance().getUserManager().getLoginMsg().getLoginName();
    }

    @After
    public void restore() {
        AppServer.restoreApp();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come back on other threads). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void changePasswordSendsTheNewPasswordAndGoesBackToSettings() throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.cpa_oldPassword_pet)).setText(AppServer.PASSWORD);
        ((TextView) screen.findViewById(R.id.cpa_newPassword_pet)).setText("newpass2");
        screen.findViewById(R.id.tv_finish).performClick();
        until(screen::isFinishing);

        assertEquals(screen.getString(R.string.me_setting_hint_change_password_success), ShadowToast.getTextOfLatestToast());
        // the user is logged out to the guide and logs in again with the new password
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        AtomicReference<Object> login = new AtomicReference<>();
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(loginName, "newpass2"), new LoginCallback() {
            @Override public void onSuccess(AccountInfo info) { login.set(info); }
            @Override public void onFailure(int code, String msg) { login.set(code + " " + msg); }
        });
        assertEquals(account.getUserId(), ((AccountInfo) AppServer.await(login)).getUserId());
    }
}
