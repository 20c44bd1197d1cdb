package gz.calrovia.weidong.ui.activity.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.utils.DateUtils2;

import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

/** Steps and sleep on the real application, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StepSleepJobsTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    private AccountInfo account;

    @Before
    public void logIn() throws Exception {
        account = AppServer.logInNewUser(server.get());
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void todaysStoredStepsAreShownAndTheRecordsButtonOpensTheHistory() throws Exception {
        Date now = new Date();
        StepRecord record = new StepRecord();
        record.setId(UUID.randomUUID().toString());
        record.setUserId(account.getUserId());
        record.setDeviceId("band0001");
        record.setMeasurementTime(DateUtils2.formatDateTime(now));
        record.setDayMeasurementTime(DateUtils2.getDayFormat().format(now));
        record.setStep(4321);
        record.setDistance(3.2f);
        record.setCalories(150f);
        record.setActive(1);
        record.setDataSource(1);
        DataService.getInstance().getStepRecordDBManager().saveRecord(record);

        StepMainActivity screen = Robolectric.buildActivity(StepMainActivity.class).setup().get();
        TextView steps = screen.findViewById(R.id.step_number);
        until(() -> "4321".equals(steps.getText().toString()));
        assertEquals("3.2", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());

        screen.findViewById(R.id.layout_statistics).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(StepHistoryActivity.class.getName(), history.getComponent().getClassName());
        Robolectric.buildActivity(StepHistoryActivity.class, history).setup();
    }
}
