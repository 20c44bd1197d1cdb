/*
 * Exercises the app database through the stores that DataService hands out, the same way the
 * managers use them. The tests cover weight records, a weight record filled from the logged-in
 * user's profile, step records, sleep origins and step states. setUp clears DataService's static
 * instance by reflection, so each test's getInstance builds anew on that test's application. All
 * records use user id 7, given as a number or a string as each store expects.
 */
package gz.calrovia.weidong.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.usermanager.database.dao.DaoProviderImpl;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.store.SleepOriginRepository;
import gz.calrovia.weidong.logic.step.database.access.StepRecordAccess;
import gz.calrovia.weidong.logic.step.database.access.StepStateAccess;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.store.WeightRecordStore;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's database ("calrovia-db") through DataService, as the app's managers use it. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /** DataService opens the database once per process; each test opens it on its own application. */
    @Before
    public void setUp() throws Exception {
        Field instance = DataService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // instance is static, so the target object passed to set is null.
        instance.set(null, null);
    }

    private static WeightRecord weight(String id, double kg, String date) {
        // Every record from this helper belongs to user 7 and has BMI 23.0 preset.
        WeightRecord record = new WeightRecord();
        record.setId(id);
        record.setUserId(7L);
        record.setWeight(kg);
        record.setBmi(23.0);
        record.setMeasurementDate(date);
        return record;
    }

    @Test
    public void weightRecordsReadBackNewestFirst() {
        WeightRecordStore store = DataService.getInstance().getWeightdbManage();
        assertTrue(store.saveWeightRecord(weight("w1", 70.5, "2026-12-01 08:00:00")));
        assertTrue(store.saveWeightRecord(weight("w0", 71.0, "2026-11-30 08:00:00")));
        // A record without an id is refused with false, and it is not counted in the total of 2
        // below.
        assertFalse(store.saveWeightRecord(weight(null, 72.0, "2026-12-02 08:00:00")));

        // w0 was saved after w1 but carries an earlier date, so the latest record is chosen by
        // measurement date and not by save order.
        WeightRecord latest = store.getLatestWeightRecord(7L);
        assertEquals("w1", latest.getId());
        assertEquals(70.5, latest.getWeight(), 0.001);
        assertEquals(2, store.getWeightRecordCount(7L));
        // Records are filtered by user: user 8 has none.
        assertEquals(0, store.getWeightRecords(8L).size());
    }

    @Test
    public void weightWithImpedanceIsFilledFromTheLoginUser() {
        AccountInfo account = new AccountInfo();
        account.setUserId("7");
        // The account's user id is the string "7", and it is matched against the User saved with
        // id 7L.
        LSAccountManager.getInstance().saveAccountInfo(account);
        User user = new User();
        user.setId(7L);
        user.setSex(1);
        user.setHeight(175);
        user.setBirthday(new Date(631152000000L));
        DaoProviderImpl.getInstance().userAccessor().saveUser(user);
        WeightRecord record = weight("w2", 70.0, "2026-12-01 08:00:00");
        // With BMI cleared and a resistance value set, the store fills BMI and the body values
        // from the user's profile.
        record.setBmi(null);
        record.setResistance50k(500.0);

        assertTrue(DataService.getInstance().getWeightdbManage().saveWeightRecord(record));

        WeightRecord read = DataService.getInstance().getWeightdbManage().getWeightRecord("w2");
        // BMI is 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.86, which matches 22.9 within the
        // tolerance.
        assertEquals(22.9, read.getBmi(), 0.001);
        assertEquals(1, (int) read.getLevel());
        // Only plausible ranges are asserted for body fat and visceral fat, not exact values.
        assertTrue(read.getPbf() > 5 && read.getPbf() < 60);
        assertTrue(read.getVisceralFat() >= 1 && read.getVisceralFat() < 10);
    }

    @Test
    public void stepRecordReadsBackAsTheDaysRecord() throws Exception {
        StepRecordAccess steps = DataService.getInstance().getStepRecordDBManager();
        steps.saveRecord(new StepRecord("st1", "7", "dev1", "2026-12-01 09:00:00", "2026-12-01 10:00:00", 0, 1200,
                40f, 900f, "2026-12-01 10:00:00", 1, 0, 1, 0L, null, "2026-12-01"));

        // The day is looked up by user id string and a Date parsed with the store's own
        // dateFormat.
        StepRecord day = steps.getDayRecord("7", StepRecordAccess.dateFormat.parse("2026-12-01"));
        assertEquals("st1", day.getId());
        assertEquals(1200, (int) day.getStep());
        assertEquals(0, (int) day.getIsUpload()); // not yet uploaded, as the record says
    }

    @Test
    public void sleepOriginReadsBackInItsRange() {
        SleepOriginRepository sleep = DataService.getInstance().getSleepManager();
        SleepOrigin origin = new SleepOrigin();
        origin.setId("s1");
        origin.setUserId(7L);
        origin.setMeasurementDate("2026-12-01 01:00:00");
        origin.setLevelSet("1,2,3");
        assertTrue(sleep.saveIfValid(origin));
        // An empty SleepOrigin is refused with false.
        assertFalse(sleep.saveIfValid(new SleepOrigin()));

        // The measurement time falls inside the first range and not inside the next day's range,
        // which returns nothing.
        List<SleepOrigin> night = sleep.listInRange(7L, "2026-12-01 00:00:00", "2026-12-01 06:00:00");
        assertEquals(1, night.size());
        assertEquals("1,2,3", night.get(0).getLevelSet());
        assertEquals(0, sleep.listInRange(7L, "2026-12-02 00:00:00", "2026-12-02 06:00:00").size());
    }

    @Test
    public void onlyActiveStepStatesReadBack() {
        StepStateAccess steps = DataService.getInstance().getStepStateDBManager();
        // The two states differ only in hour, time and their third argument; only the one with 1
        // there comes back.
        steps.saveStates(Arrays.asList(new StepState("7-2026-12-01 08", 7L, 1, "2026-12-01 08:00:00"),
                new StepState("7-2026-12-01 09", 7L, 0, "2026-12-01 09:00:00")));

        // The states were saved with user id 7L but are read with the string "7".
        List<StepState> active = steps.getStates("7");
        assertEquals(1, active.size());
        assertEquals("7-2026-12-01 08", active.get(0).getHourId());
        assertEquals("2026-12-01 08:00:00", active.get(0).getMeasurementTime());
    }
}
