package gz.calrovia.weidong.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.db.dao.DaoMaster;
import gz.calrovia.weidong.db.dao.DaoSession;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.store.SleepOriginRepository;
import gz.calrovia.weidong.logic.step.database.access.StepStateAccess;
import gz.calrovia.weidong.logic.step.database.module.StepState;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's database ("calrovia-db") opened as DataService opens it, used through its stores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    private LSDevOpenHelper helper;
    private DaoSession session;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(app);
        helper = new LSDevOpenHelper(app, "calrovia-db", null);
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void sleepOriginReadsBackInItsRange() {
        SleepOriginRepository sleep = new SleepOriginRepository(session.getSleepOriginDao());
        SleepOrigin origin = new SleepOrigin();
        origin.setId("s1");
        origin.setUserId(7L);
        origin.setMeasurementDate("2026-12-01 01:00:00");
        origin.setLevelSet("1,2,3");
        assertTrue(sleep.saveIfValid(origin));
        assertFalse(sleep.saveIfValid(new SleepOrigin()));

        List<SleepOrigin> night = sleep.listInRange(7L, "2026-12-01 00:00:00", "2026-12-01 06:00:00");
        assertEquals(1, night.size());
        assertEquals("1,2,3", night.get(0).getLevelSet());
        assertEquals(0, sleep.listInRange(7L, "2026-12-02 00:00:00", "2026-12-02 06:00:00").size());
    }

    @Test
    public void onlyActiveStepStatesReadBack() {
        StepStateAccess steps = new StepStateAccess(session.getStepStateDao());
        steps.saveStates(Arrays.asList(new StepState("7-2026-12-01 08", 7L, 1, "2026-12-01 08:00:00"),
                new StepState("7-2026-12-01 09", 7L, 0, "2026-12-01 09:00:00")));

        List<StepState> active = steps.getStates("7");
        assertEquals(1, active.size());
        assertEquals("7-2026-12-01 08", active.get(0).getHourId());
        assertEquals("2026-12-01 08:00:00", active.get(0).getMeasurementTime());
    }
}
