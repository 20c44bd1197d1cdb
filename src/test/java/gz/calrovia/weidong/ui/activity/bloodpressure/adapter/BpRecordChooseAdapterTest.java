/*
 * Checks the adapter behind the reading chooser. Built from two readings, it starts with both
 * selected, and tapping a row's choose area takes that reading out of getSelectedRecords and then
 * puts it back. reading fills in a device, user, date and pulse beside the pressures, so the
 * fields of the selected record can be checked.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

import gz.calrovia.weidong.R;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blood-pressure device items screen submits the readings that stay ticked. */
@RunWith(RobolectricTestRunner.class)
public class BpRecordChooseAdapterTest {

    private static BpRecord reading(String id, int systolic, int diastolic) {
        BpRecord record = new BpRecord();
        record.setId(id);
        record.setDeviceId("bp-meter");
        record.setUserId(7L);
        // A fixed instant keeps any date the row shows the same from run to run.
        record.setMeasurementDate(new Date(1700000000000L));
        record.setSystolicPressure(systolic);
        record.setDiastolicPressure(diastolic);
        record.setHeartRate(70);
        return record;
    }

    @Test
    public void everyReadingStartsTickedAndAnUntickedOneIsNotSubmitted() {
        Application context = RuntimeEnvironment.getApplication();
        BpRecordChooseAdapter adapter = new BpRecordChooseAdapter(
                Arrays.asList(reading("r1", 121, 79), reading("r2", 135, 88)), context);
        assertEquals(2, adapter.getSelectedRecords().size());

        // With a null convertView, getView inflates a fresh row for position 0, the r1 reading.
        // The FrameLayout serves only as the parent for layout parameters.
        View row = adapter.getView(0, null, new FrameLayout(context));
        // Pressure is shown as systolic/diastolic, so 121 and 79 give 121/79.
        assertEquals("121/79", ((TextView) row.findViewById(R.id.tvPressure)).getText().toString());
        row.findViewById(R.id.lyChoose).performClick();

        List<BpRecord> submitted = adapter.getSelectedRecords();
        // With r1 unticked only r2 is left, and it keeps its device id and its diastolic value of
        // 88.
        assertEquals(1, submitted.size());
        assertEquals("r2", submitted.get(0).getId());
        assertEquals("bp-meter", submitted.get(0).getDeviceId());
        assertEquals(88, submitted.get(0).getDiastolicPressure());

        row.findViewById(R.id.lyChoose).performClick(); // ticked again: submitted again
        assertEquals(2, adapter.getSelectedRecords().size());
    }
}
