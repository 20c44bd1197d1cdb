/*
 * Tests BpRecordRepository on Robolectric's database. setUp registers the application and clears
 * the static instance, so each test's getInstance builds a fresh repository. One test checks that
 * deleteUnsynced removes the status-0 record and keeps the status-1 one. The other writes a
 * version-1 table with no REMARK column by hand, saves a record through the repository, then
 * reloads through a new instance to check that the digit-only remark "0815" comes back as text.
 */
package com.calrovia.component.bloodpressuremanager.database.repository;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntity;
import com.calrovia.foundation.ApplicationHolder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BpRecordRepositoryTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // Without this reset, a repository built in an earlier test would be reused by the next
        // getInstance.
        BpRecordRepository.instance = null;
    }

    private static BpRecordEntity record(String id, int systolic, int syncStatue) {
        BpRecordEntity entity = new BpRecordEntity();
        entity.setId(id);
        entity.setUserId(7L);
        // All records share one fixed timestamp, so they differ only in id, pressure and sync
        // status.
        entity.setMeasurementDate(new Date(1700000000000L));
        entity.setSystolicPressure(systolic);
        entity.setDiastolicPressure(80);
        entity.setHeartRate(70);
        entity.setSyncServerStatue(syncStatue);
        entity.setRemark("after walk");
        return entity;
    }

    @Test
    public void deleteUnsyncedKeepsSyncedRecords() {
        BpRecordRepository.getInstance().saveAll(Arrays.asList(record("a", 110, 0), record("b", 130, 1)));

        BpRecordRepository.getInstance().deleteUnsynced();

        List<BpRecordEntity> all = BpRecordRepository.getInstance().loadAll();
        assertEquals(1, all.size());
        assertEquals("b", all.get(0).getId());
    }

    @Test
    public void aRemarkSavedAfterTheRemarkUpgradeKeepsItsLeadingZero() {
        // Created by hand under the name ls_blood_pressure with version-1 columns and no REMARK;
        // the test relies on the repository then opening this same database from version 1.
        android.database.sqlite.SQLiteDatabase v1 = RuntimeEnvironment.getApplication().openOrCreateDatabase("ls_blood_pressure", 0, null);
        v1.execSQL("CREATE TABLE \"BP_RECORD_ENTITY\" (\"ID\" TEXT PRIMARY KEY NOT NULL ,\"DEVICE_ID\" TEXT,\"USER_ID\" INTEGER NOT NULL ,"
                + "\"MEASUREMENT_DATE\" INTEGER,\"SYSTOLIC_PRESSURE\" INTEGER NOT NULL ,\"DIASTOLIC_PRESSURE\" INTEGER NOT NULL ,"
                + "\"HEART_RATE\" INTEGER NOT NULL ,\"LOCAL_ID\" TEXT,\"SYNC_SERVER_STATUE\" INTEGER NOT NULL ,\"SOURCE\" INTEGER NOT NULL ,"
                + "\"TEMPERATURE\" TEXT,\"LEVEL\" INTEGER NOT NULL ,\"IRREGULAR_HEARTBEAT\" INTEGER NOT NULL ,"
                + "\"MOVEMENT_ERROR\" INTEGER NOT NULL ,\"SYNC_SERVER_RETRY_COUNT\" INTEGER NOT NULL);");
        v1.setVersion(1);
        // Closed before the repository opens the database, so the version that was set is already
        // stored.
        v1.close();
        BpRecordEntity entity = record("a", 110, 1);
        // Read back as a number, "0815" would come back as 815; the assertion checks that the
        // leading zero stays.
        entity.setRemark("0815");

        BpRecordRepository.getInstance().save(entity);
        // Forces the next getInstance to open the database again, so the remark is read from
        // storage rather than through the instance that saved it.
        BpRecordRepository.instance = null;

        assertEquals("0815", BpRecordRepository.getInstance().loadAll().get(0).getRemark());
    }
}
