/*
 * Checks that WeekSelectLayout keeps its week as a seven-character string of 0s and 1s, padding a
 * shorter one, and that clicking a day's child view flips that day and reports the whole new
 * string to its listener.
 */
package gz.calrovia.weidong.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeekSelectLayoutTest {

    @Test
    public void tappingADayFlipsItInTheWeekString() {
        WeekSelectLayout week = new WeekSelectLayout(RuntimeEnvironment.getApplication());
        final String[] heard = {null};
        week.setOnWeekChangeListener(new WeekSelectLayout.OnWeekChangeListener() {
            @Override
            public void onWeekChanged(View view, String value) {
                heard[0] = value;
            }
        });
        // Only five days are given, so the two missing days are filled with 0.
        week.setWeek("11000");
        assertEquals("1100000", week.getWeek());
        // Child 6 is the last day: its 0 becomes 1, and the listener hears the full string.
        week.getChildAt(6).performClick();
        assertEquals("1100001", heard[0]);
        week.getChildAt(0).performClick();
        assertEquals("0100001", week.getWeek());
    }
}
