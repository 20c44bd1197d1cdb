package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import gz.calrovia.weidong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The debug screens: the server switch is reached from the debug page and shows the configured server. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void serverSwitchShowsTheConfiguredServerAndAsksBeforeSwitching() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.btn_dev).performClick();
        assertEquals(DevChangedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        DevChangedActivity screen = Robolectric.buildActivity(DevChangedActivity.class).setup().get();
        String domain = ((TextView) screen.findViewById(R.id.tv_domain)).getText().toString();
        assertTrue(domain, domain.endsWith("http://localhost:18765"));
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.ll_qa).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        screen.findViewById(R.id.btn_changed).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
