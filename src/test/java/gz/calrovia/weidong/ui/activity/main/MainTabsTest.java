package gz.calrovia.weidong.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.fragment.main.ActivitiesFragment;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.fragment.main.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AppServer;

/** The main screen's tabs: home first, then the sport tab's page and the mine tab with the user and their ID. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /**
     * Taps a tab until its page shows. A tap within 150 ms (wall clock) of the last one is ignored
     * and restarts that wait, so taps are 160 ms apart.
     */
    public static void open(MainActivity main, int id, int slot) throws InterruptedException {
        // Taps at most 5 times and stops as soon as the slot's fragment exists and is visible. The
        // assertion below reports a tab that never opened.
        for (int i = 0; i < 5 && (main.fragments[slot] == null || !main.fragments[slot].isVisible()); i++) {
            // This is a real sleep because the ignore window is wall-clock time, and idleFor only
            // moves the looper's clock. 160 ms clears the 150 ms window.
            Thread.sleep(160);
            // Runs the delayed main-looper work left by the previous tap before the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.fragments[slot].isVisible());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        // Logs in before the activity is built, so the mine tab has a user and an ID to show.
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.fragments[0] instanceof HomeFragment && main.fragments[0].isVisible());
        // Home's buttons each show their word over the image that takes the tap
        for (int button : new int[] {R.id.challenge_icon, R.id.ivHomeShare, R.id.ivHomeScan}) {
            // Expects the word to be the second child of the image's parent. Reordering that
            // layout breaks this line.
            View word = ((ViewGroup) main.findViewById(button).getParent()).getChildAt(1);
            assertTrue(word.isShown() && ((TextView) word).length() > 0);
        }

        // Slot 2 holds the sport page and slot 3 the mine page.
        open(main, R.id.tv_sport, 2);
        assertTrue(main.fragments[2] instanceof ActivitiesFragment);
        assertTrue(main.fragments[0].isHidden());

        open(main, R.id.tv_mine, 3);
        assertTrue(main.fragments[3] instanceof MineFragment);
        assertTrue(main.fragments[2].isHidden());
        assertEquals("ID: " + userId, ((TextView) main.findViewById(R.id.fm_id_tv)).getText().toString());
        String stepTarget = ((TextView) main.findViewById(R.id.target_step_count_tv)).getText().toString();
        // For example "10000 steps". The text is passed as the message, so a failure shows it.
        assertTrue(stepTarget, stepTarget.matches("\\d+ steps"));
        controller.pause().stop().destroy(); // its home page stops listening to the app's managers
    }
}
