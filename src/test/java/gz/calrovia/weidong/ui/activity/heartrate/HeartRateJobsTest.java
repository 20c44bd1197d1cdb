package gz.calrovia.weidong.ui.activity.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.utils.DateUtils2;

import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

/** Heart rate on the real application, for a user logged in at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateJobsTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();
    private AccountInfo account;

    @Before
    public void logIn() throws Exception {
        account = AppServer.logInAsTheApp(server.get());
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void todaysStoredHeartRateIsShownAndItsHistoryRowOpensTheDay() throws Exception {
        // one value each 5 minutes from midnight: 75 bpm in the slot that ends at 08:00
        StringBuilder rates = new StringBuilder(String.join("", Collections.nCopies(288, "00")));
        rates.replace(95 * 2, 96 * 2, "4B");
        HeartRateAnalysis analysis = new HeartRateAnalysis();
        analysis.setUserId(Long.parseLong(account.getUserId()));
        analysis.setDeviceId("band0001");
        analysis.setMeasurementDate(DateUtils2.formatDateTime(DateUtils2.today()));
        analysis.setHeartRates(rates.toString());
        analysis.setMinHeartRate(75);
        analysis.setMaxHeartRate(75);
        analysis.setSilentHeartRate(58);
        analysis.setQuantityOfHeartRate(1);
        DataService.getInstance().getHeartRateAnalysisDBManager().save(analysis);

        HeartRateMainActivity screen = Robolectric.buildActivity(HeartRateMainActivity.class).setup().get();
        TextView latest = screen.findViewById(R.id.tv_silent_heartrate);
        until(() -> "75".equals(latest.getText().toString()));
        assertEquals("58", ((TextView) screen.findViewById(R.id.tv_resting_heart)).getText().toString());

        // the day's row in the history list opens the day's heart rate
        ListView list = screen.findViewById(R.id.swipeMenuXListView);
        until(() -> {
            for (int position = 0; position < list.getCount(); position++) {
                list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
                Intent started = shadowOf(screen).peekNextStartedActivity();
                if (started != null) {
                    return true;
                }
            }
            return false;
        });
        Intent today = shadowOf(screen).getNextStartedActivity();
        assertEquals(HeartRateTodayActivity.class.getName(), today.getComponent().getClassName());
        HeartRateTodayActivity day = Robolectric.buildActivity(HeartRateTodayActivity.class, today).setup().get();
        until(() -> "58".equals(((TextView) day.findViewById(R.id.tv_resting_heart)).getText().toString()));
    }
}
