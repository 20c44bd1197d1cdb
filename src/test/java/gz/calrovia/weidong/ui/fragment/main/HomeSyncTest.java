package gz.calrovia.weidong.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppServer.until;

import android.os.Looper;

import com.calrovia.businesslogic.lsreport.manager.LSEventReportManager;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.view.main.XListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

/** The home screen's sync with the server (records down and up) and the event reports sent there. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void pullOnHomeBringsDownTheWeightsStoredAtTheServer() throws Exception {
        AccountInfo account = AppServer.logInAsTheApp(server.get());
        long userId = Long.parseLong(account.getUserId());
        // a weight taken on another phone of the same user
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.get().port() + "/api/SubmitWeight").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "accessToken2=" + account.getAccessToken());
        c.getOutputStream().write(("{\"recordList\":[{\"id\":\"other1\",\"userId\":" + userId
                + ",\"weight\":64.5,\"deleted\":0,\"measurementDate\":\"2026-12-10 07:30:00\"}]}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XListView list = main.findViewById(R.id.mainListView);
        list.startRefresh();

        until(() -> "other1".equals(DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId).getId()));
        assertEquals("other1", DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId).getId());
    }

    @Test
    public void eventReportsAreSentToTheServer() throws Exception {
        String userId = AppServer.logInNewUser(server.get()).getUserId();
        HashMap<String, Object> data = new HashMap<>();
        data.put("page", "home");
        LSEventReportManager.getInstance().addReportEvent("open_home", data);
        // an upload sends the rows stored by then (earlier tests' too, and the write of this one may
        // come after the read), so upload until this user's event has arrived
        until(() -> !server.get().records(userId, "eventReport").isEmpty() || tryUpload());
        assertNotNull(server.get().records(userId, "eventReport").get(0).get("eventID"));
    }

    @Test
    public void anUploadStillAwaitingItsAnswerIsNotSentAgain() throws Exception {
        String userId = AppServer.logInNewUser(server.get()).getUserId();
        LSEventReportManager.getInstance().addReportEvent("open_home", new HashMap<String, Object>());
        // the answer of the upload that carried the event is left untaken (the main thread does not run)
        for (int i = 0; i < 1500 && server.get().records(userId, "eventReport").isEmpty(); i++) {
            if (i % 100 == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                tryUpload();
            }
            Thread.sleep(10);
        }
        tryUpload(); // the home screen asks again
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.get().records(userId, "eventReport").size());
    }

    private static boolean tryUpload() {
        LSEventReportManager.getInstance().uploadReport(300); // as the home screen does
        return false;
    }
}
