package gz.calrovia.weidong.logic.weight.manager;

import static org.junit.Assert.assertEquals;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

/** A weight entered on the profile screens: saved locally by the weight manager, then sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class WeightManagerTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void addedWeightIsStoredAndAcceptedByTheServer() throws Exception {
        // getUserId gives the id as a string, but the record takes a long, so it is parsed here to
        // tie the record to the logged-in user.
        long userId = Long.parseLong(AppServer.logInNewUser(server.get()).getUserId());
        WeightRecord record = new WeightRecord();
        record.setId("w1");
        record.setUserId(userId);
        record.setWeight(70.5);
        record.setBmi(23.0);
        record.setMeasurementDate("2026-12-01 08:00:00");
        AtomicReference<Object> result = new AtomicReference<>();

        LogicServices.getInstance().getWeightManager().addWeight(record, new WeightSubmitCallback() {
            @Override public void syncWeightSucceed(int recordCount) { }
            @Override public void syncWeightFail(int errorCode, String errorMessage) { result.set(errorCode + " " + errorMessage); }
            @Override public void onAddWeightSucceed(WeightRecord added) { result.set(added); }
            @Override public void onAddWeightFail(int errorCode, String errorMessage) { result.set(errorCode + " " + errorMessage); }
        });

        // Both fail callbacks store a String, so on failure this cast throws a ClassCastException
        // instead of passing.
        WeightRecord added = (WeightRecord) AppServer.await(result);
        assertEquals(70.5, added.getWeight(), 0.001);
        // This also checks the local database: the user's latest stored record must have id w1.
        assertEquals("w1", DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId).getId());
    }
}
