/*
 * Tests the screens that link the account to outside health services. The Fitbit test runs from
 * connecting to disconnecting. The apps list opens the status screen, and connect opens Fitbit's
 * authorize page in a browser. A callback intent resolved through the manifest completes the link,
 * and the list then shows Connected. Disconnecting after the confirm dialog empties the server's
 * fitbit settings, and the list shows Not connected. The WeChat test checks the guide's texts for
 * a user with no binding.
 */
package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import gz.calrovia.weidong.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;

/** Connections to other health services: Google Fit, Fitbit, QQ health and the WeChat guide. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionScreensTest {
    /**
     * A new rule instance, and so its own server, for each test method.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void fitbitIsConnectedThroughItsSignInAnswerAndDisconnected() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        // Robolectric.setupActivity builds, creates, starts and resumes the list in one call.
        CalroviaAppsActivity apps = Robolectric.setupActivity(CalroviaAppsActivity.class);
        apps.findViewById(R.id.lyFitbit).performClick();
        ActivityController<FitbitConnectionStatusActivity> controller = Robolectric.buildActivity(FitbitConnectionStatusActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup();
        FitbitConnectionStatusActivity screen = controller.get();
        screen.findViewById(R.id.tvConnect).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // Connect is expected to hand the authorize URL to a browser as a view intent, not to open
        // it inside the app.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith("https://www.fitbit.com/oauth2/authorize?response_type=code"));

        // Fitbit's sign-in answers at the callback address, which comes back to the connection screen
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("lswearable://callback?viewType=fitbitAuth&code=abc123"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(FitbitConnectionStatusActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        // Delivers the answer to the already running screen through onNewIntent, as a browser
        // redirect would.
        controller.newIntent(answer);
        assertTrue(screen.isFinishing());
        // The status screen closes and starts the list again; the list is built from that intent.
        CalroviaAppsActivity connected = Robolectric.buildActivity(CalroviaAppsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView state = (TextView) connected.findViewById(R.id.tvFitbitState);
        // The state text changes only after the server accepts the code, so the test waits for it.
        AppServer.until(() -> "Connected".contentEquals(state.getText()));

        // disconnecting revokes the token the server keeps (the one the screen's refresh brought)
        int refreshes = server.get().requestCount("LSRefreshToken");
        // Reopening the status screen makes it refresh the token at the server.
        connected.findViewById(R.id.lyFitbit).performClick();
        FitbitConnectionStatusActivity status = Robolectric.buildActivity(FitbitConnectionStatusActivity.class,
                shadowOf(connected).getNextStartedActivity()).setup().get();
        // Waits until the refresh request has reached the server.
        AppServer.until(() -> server.get().requestCount("LSRefreshToken") > refreshes);
        // About 30 rounds of idle plus 10 ms sleep let the refresh reply reach the screen before
        // connect is tapped.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // On a connected account this tap opens the disconnect confirm dialog, whose positive
        // button is clicked next.
        status.findViewById(R.id.tvConnect).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppServer.until(status::isFinishing);
        // The server's fitbit settings for this user are expected to be empty after the revoke.
        assertTrue(server.get().settings(userId, "fitbit").isEmpty());
        CalroviaAppsActivity after = Robolectric.buildActivity(CalroviaAppsActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
        assertEquals("Not connected", ((TextView) after.findViewById(R.id.tvFitbitState)).getText().toString());
    }

    @Test
    public void weChatGuideAsksAnUnboundUserToBind() {
        // No login is done, so the guide sees a user with no WeChat binding.
        WXGuideActivity screen = Robolectric.buildActivity(WXGuideActivity.class).setup().get();
        assertEquals(screen.getString(R.string.no_bind_tips_title), ((TextView) screen.findViewById(R.id.tips_title)).getText().toString());
        assertEquals(screen.getString(R.string.wx_to_bind), ((TextView) screen.findViewById(R.id.go_next_btn)).getText().toString());
    }
}
