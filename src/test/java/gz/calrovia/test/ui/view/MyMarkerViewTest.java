/*
 * Checks the text MyMarkerView shows for a highlighted entry.
 */
package gz.calrovia.test.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.Entry;

import gz.calrovia.weidong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyMarkerViewTest {

    @Test
    public void highlightedEntryShowsItsValueAndPlace() {
        MyMarkerView marker = new MyMarkerView(RuntimeEnvironment.getApplication(), R.layout.chart_marker_pedometer_view);
        // The entry made from 7 and 2 is expected to show as "7 3": the value as written, then the
        // second number one higher; the highlight argument is null here.
        marker.refreshContent(new Entry(7, 2), null);
        assertEquals("7 3", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
    }
}
