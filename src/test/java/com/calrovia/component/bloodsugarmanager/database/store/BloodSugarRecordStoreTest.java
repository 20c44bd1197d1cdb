/*
 * Checks BloodSugarRecordStore.deleteNotSynced on Robolectric's database. Of two saved entries,
 * the one with sync status 0 is removed and the one with status 1 remains, with its id, glucose
 * value and measurement date read back unchanged.
 */
package com.calrovia.component.bloodsugarmanager.database.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calrovia.component.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import com.calrovia.foundation.ApplicationHolder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BloodSugarRecordStoreTest {

    private static BloodSugarRecordEntry entry(String id, double mmol, int syncStatue) {
        BloodSugarRecordEntry entry = new BloodSugarRecordEntry();
        entry.setId(id);
        entry.setUserId(7L);
        entry.setGlucoseConcentration(mmol);
        entry.setMeasurementDate(new Date(1700000000000L));
        entry.setSyncServerStatue(syncStatue);
        return entry;
    }

    @Test
    public void syncedRecordsStayWhenUnsyncedAreDeleted() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // Clears the static instance after the application is registered, so getInstance builds a
        // store for this test.
        BloodSugarRecordStore.instance = null;
        BloodSugarRecordStore.getInstance().saveRecords(Arrays.asList(entry("1", 5.6, 1), entry("2", 7.1, 0)));

        BloodSugarRecordStore.getInstance().deleteNotSynced();

        List<BloodSugarRecordEntry> all = BloodSugarRecordStore.getInstance().getAllRecords();
        assertEquals(1, all.size());
        assertEquals("1", all.get(0).getId());
        // Compared with a tolerance of 0.0001, since 5.6 has no exact binary double form.
        assertEquals(5.6, all.get(0).getGlucoseConcentration(), 0.0001);
        // The date must come back exact to the millisecond.
        assertEquals(1700000000000L, all.get(0).getMeasurementDate().getTime());
    }
}
