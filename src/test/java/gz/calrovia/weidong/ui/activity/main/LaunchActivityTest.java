/*
 * Checks the cold start. The manifest's application must be CalroviaApplication, and the package's
 * launch intent must point at LaunchActivity. After its delay, the launcher must start the guide
 * for a logged-out user. The guide must show pager pages and both the log-in and register buttons.
 */
package gz.calrovia.weidong.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's application, then the launcher screen, which sends a logged-out user to the guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void aLoggedOutStartShowsTheGuideWithItsPagesAndButtons() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CalroviaApplication);
        // The launch intent comes from the manifest's launcher entry, so this checks the manifest
        // rather than a hand-built intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // Advances the main looper by 4 s, so any step the launcher posts with a delay of up to 4
        // s runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // A pager with at least one child shows that the guide filled in its pages.
        assertTrue(((ViewGroup) guide.findViewById(R.id.pager)).getChildCount() > 0);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bt_login).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bt_regist).getVisibility());
    }
}
