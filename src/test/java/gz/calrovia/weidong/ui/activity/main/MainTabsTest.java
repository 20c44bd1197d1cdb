package gz.calrovia.weidong.ui.activity.main;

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

import standin.AppServer;

/** The main screen's tabs: home first, then the sport tab's page and the mine tab with the user. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public final AppServer.Running server = new AppServer.Running();

    private static void click(MainActivity main, int id) throws InterruptedException {
        Thread.sleep(160); // a second switch within 150 ms (wall clock) is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        AppServer.logInAsTheApp(server.get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.fragments[0] instanceof HomeFragment && main.fragments[0].isVisible());

        click(main, R.id.tv_sport);
        assertTrue(main.fragments[2] instanceof ActivitiesFragment && main.fragments[2].isVisible());
        assertTrue(main.fragments[0].isHidden());

        click(main, R.id.tv_mine);
        assertTrue(main.fragments[3] instanceof MineFragment && main.fragments[3].isVisible());
        assertTrue(main.fragments[2].isHidden());
    }
}
