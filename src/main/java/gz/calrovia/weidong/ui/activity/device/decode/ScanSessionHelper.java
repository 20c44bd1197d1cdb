package gz.calrovia.weidong.ui.activity.device.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan, so the camera does not stay on;
 * each scan (onActivity) starts the five minutes again.
 */
public class ScanSessionHelper {

    public static final long INACTIVITY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (!activity.isFinishing()) activity.finish();
        }
    };

    public ScanSessionHelper(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps a single pending finish, so each call moves the deadline five
        // minutes on instead of adding a timer.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_MS);
    }

    public void shutdown() {
        // Call when the screen ends; until then the pending task keeps a reference to the
        // activity.
        handler.removeCallbacks(finishTask);
    }
}
