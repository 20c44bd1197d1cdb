/*
 * Runs the blood-pressure upload end to end against a server started through AppServer. The test
 * logs in a new user, stores four readings under that user, builds a BloodPressureManager and then
 * pumps the main looper until the repository is empty. It then requests the user's records through
 * the manager, checks that four came back, and checks that the manager's list now uses ids that do
 * not start with "local".
 */
package com.calrovia.component.bloodpressuremanager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntity;
import com.calrovia.component.bloodpressuremanager.database.repository.BpRecordRepository;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordListCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;
import standin.BackEndServer;

/**
 * Meter readings left waiting in the database are uploaded when the manager starts, three to a
 * request, each batch sent when the one before has answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundUploadTaskManagerTest {
    /**
     * Started in the test and stopped in stopServer.
     */
    private BackEndServer server;

    @After
    public void stopServer() {
        // Runs after the test whether it passes or fails.
        AppServer.restoreApp();
        server.stop();
    }

    @Test
    public void pendingReadingsReachTheServerInBatchesAndLeaveTheDatabase() throws Exception {
        server = AppServer.start();
        AppServer.pointAppAt(server);
        // The server returns the user id as a string; it is parsed to the long that the entities
        // store.
        long userId = Long.parseLong(AppServer.logInNewUser(server).getUserId());
        List<BpRecordEntity> pending = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            BpRecordEntity entity = new BpRecordEntity();
            entity.setId("local" + i);
            entity.setLocalId("local" + i);
            entity.setUserId(userId);
            // The readings are one minute apart (i * 60000 ms), with ids local0 to local3 and
            // systolic values 120 to 123.
            entity.setMeasurementDate(new Date(1700000000000L + i * 60000L));
            entity.setSystolicPressure(120 + i);
            entity.setDiastolicPressure(80);
            entity.setHeartRate(70);
            entity.setSyncServerStatue(1);
            pending.add(entity);
        }
        BpRecordRepository.instance = null; // a repository on this test's database
        BpRecordRepository.getInstance().saveAll(pending);

        // Only the constructor runs here; the loop below waits for the uploads it starts.
        BloodPressureManager manager = new BloodPressureManager();
        // Up to 300 rounds, each idling the main looper so queued callbacks, such as the next
        // batch, can run, then sleeping 10 ms; four readings at three to a request take two
        // batches, 3 and then 1.
        for (int i = 0; i < 300 && !BpRecordRepository.getInstance().loadAll().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(BpRecordRepository.getInstance().loadAll().isEmpty());

        AtomicReference<List<BpRecord>> onServer = new AtomicReference<>();
        // Page 0 with size 10 covers all four readings; onFailure leaves the reference unset, and
        // only onSuccess fills it.
        manager.requestBpHeRecords(userId, 0, 10, false, new BpRecordListCallback() {
            @Override public void onSuccess(List<BpRecord> records) { onServer.set(records); }
            @Override public void onFailure(int code, String msg) { }
        });
        List<BpRecord> records = AppServer.await(onServer);
        assertEquals(4, records.size());
        // the uploaded readings are shown under the ids the server gave them
        assertEquals(4, manager.getBpRecords().size());
        // Only the first record's id is checked.
        assertFalse(manager.getBpRecords().get(0).getId().startsWith("local"));
    }
}
