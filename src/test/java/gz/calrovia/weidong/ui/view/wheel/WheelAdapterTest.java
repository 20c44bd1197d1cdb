package gz.calrovia.weidong.ui.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelAdapterTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void selectionFollowsIndexAndShrinkingData() {
        WheelAdapter<String> minutes = new WheelAdapter<>(context);
        minutes.setData(Arrays.asList("00", "01", "02", "03", "04"));
        minutes.setSelectedPosition(4);
        assertEquals("04", minutes.getSelectedItem());
        assertEquals(4, minutes.getSelectPosition());
        // a shorter list (minutes capped at the current time) keeps the selection on its last row
        minutes.setData(Arrays.asList("00", "01"));
        assertEquals(1, minutes.getSelectedIndex());
        assertEquals("01", minutes.getSelectedItem());
        assertNull(minutes.getItem(2));
        assertNull(minutes.getItemData(-1));
    }

    @Test
    public void wheelReportsSelectionUnderEveryListenerName() {
        RecycleWheelView wheel = new RecycleWheelView(context);
        WheelAdapter<Integer> years = new WheelAdapter<>(context);
        List<Integer> data = new ArrayList<>();
        for (int y = 1950; y < 2000; y++) data.add(y);
        years.setData(data);
        wheel.setAdapter(years);
        final int[] heard = {-1};
        wheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelectChanged(int position) {
                heard[0] = position;
            }
        });
        wheel.setSelectedItem(-3);
        assertEquals(0, heard[0]);
        wheel.setSelectedItem(30);
        assertEquals(30, heard[0]);
        // not laid out yet: the wheel answers with the position it was set to
        assertEquals(30, wheel.getSelectPosition());
        assertEquals(Integer.valueOf(1980), years.getItem(wheel.getSelectPosition()));
    }
}
