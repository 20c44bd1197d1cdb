package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrovia.foundation.config.SharedPreferencesHelper;

import gz.calrovia.weidong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Connections to other health services: Google Fit, Fitbit, QQ health and the WeChat guide. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionScreensTest {

    @Test
    public void fitbitOpensItsSignInPageAndHandsTheCodeToTheAppsScreen() {
        ActivityController<FitbitConnectionStatusActivity> controller = Robolectric.buildActivity(FitbitConnectionStatusActivity.class,
                FitbitConnectionStatusActivity.createIntent(Robolectric.setupActivity(CalroviaAppsActivity.class), false)).setup();
        FitbitConnectionStatusActivity screen = controller.get();
        screen.findViewById(R.id.tvConnect).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith("https://www.fitbit.com/oauth2/authorize?response_type=code"));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lswearable://callback?viewType=fitbitAuth&code=abc123")));
        Intent apps = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalroviaAppsActivity.class.getName(), apps.getComponent().getClassName());
        assertEquals("abc123", apps.getStringExtra("authCode"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatGuideAsksAnUnboundUserToBind() {
        WXGuideActivity screen = Robolectric.buildActivity(WXGuideActivity.class).setup().get();
        assertEquals(screen.getString(R.string.no_bind_tips_title), ((TextView) screen.findViewById(R.id.tips_title)).getText().toString());
        assertEquals(screen.getString(R.string.wx_to_bind), ((TextView) screen.findViewById(R.id.go_next_btn)).getText().toString());
    }
}
