package gz.calrovia.weidong.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;
import standin.BackEndServer;

/** Sign-up after the first screen, and the forgotten password, on the real application and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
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
    public void restore() {
        AppServer.restoreApp();
    }

    /** Runs the main looper until the supplier gives a value (answers come back on other threads). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result.set(value.get());
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static Intent next(Activity screen) throws InterruptedException {
        return await(() -> shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server);
        String email = LogicServices.getInstance().getUserManager().getLoginMsg().getLoginName();

        ForgotKeyActivity forgot = Robolectric.buildActivity(ForgotKeyActivity.class).setup().get();
        ((TextView) forgot.findViewById(R.id.afk_phone_et)).setText(email);
        forgot.findViewById(R.id.afk_getCode_btn).performClick();
        String code = await(() -> server.lastAuthCode(email));
        ((TextView) forgot.findViewById(R.id.afk_VerifyCode_et)).setText(code);
        forgot.findViewById(R.id.ark_NextStep_btn).performClick();
        Intent reset = next(forgot);
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        ((TextView) resetScreen.findViewById(R.id.rpa_newPassword_pe)).setText("renewed9");
        resetScreen.findViewById(R.id.rpa_finish_btn).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), next(resetScreen).getComponent().getClassName());

        AtomicReference<Object> login = new AtomicReference<>();
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(email, "renewed9"), new LoginCallback() {
            @Override public void onSuccess(AccountInfo info) { login.set(info); }
            @Override public void onFailure(int errorCode, String msg) { login.set(errorCode + " " + msg); }
        });
        assertEquals(account.getUserId(), ((AccountInfo) AppServer.await(login)).getUserId());
    }
}
