package standin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.foundation.ApplicationHolder;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * For tests: the back-end stand-in on a free port, with the app pointed at it (through the app's
 * own domain override), and a wait for the answers that come back on other threads.
 */
public final class AppServer {
    private AppServer() {
    }

    public static BackEndServer start() throws Exception {
        return new BackEndServer(0);
    }

    /** Before each test: the app's holder knows the test's application and sends to the server. */
    public static void pointAppAt(BackEndServer server) {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        ConfigSettings.urlDomain = "http://localhost:" + server.port();
        ConfigSettings.overrideUrlDomain = true;
    }

    public static void restoreApp() {
        ConfigSettings.urlDomain = "";
        ConfigSettings.overrideUrlDomain = false;
    }

    /** Runs the main looper until a callback filled the result. */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the server", result.get());
        return result.get();
    }
}
