/*
 * Checks push handling end to end. The test logs a new user into the server that the
 * AppServer.Running rule provides, then broadcasts a message-received intent whose extra JSON
 * names an activityMessage with a unique msgId. It then polls the activity store until that
 * message appears. Each round idles the main looper and sleeps 10 ms, since handling may finish on
 * another thread; after 300 rounds the test gives up.
 */
package gz.calrovia.weidong.logic.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** Push messages: a push broadcast reaches the app's message managers and their store. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void pushedActivityMessageIsStoredForTheActivitiesList() throws Exception {
        AppServer.logInNewUser(server.get());
        // The nanoTime suffix keeps the id from matching a message stored by an earlier run.
        String msgId = "act" + System.nanoTime();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"viewType\":\"activityMessage\",\"msgId\":\"" + msgId
                + "\",\"url\":\"http://localhost/a\"}");
        // The alert text is what the store is expected to hold as the message content.
        push.putExtra(JPushInterface.EXTRA_ALERT, "Walk with us on Sunday");
        RuntimeEnvironment.getApplication().sendBroadcast(push);

        ActivityInfo stored = null;
        for (int i = 0; i < 300 && stored == null; i++) {
            // Idling runs whatever has been posted to the main looper; the sleep gives other
            // threads time before the next read.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            stored = DataService.getInstance().getActivityDbManager().loadActivity(msgId);
        }
        // Still null after about 300 × 10 ms means the message never reached the store.
        assertNotNull(stored);
        assertEquals("Walk with us on Sunday", stored.getContent());
    }
}
