package gz.calrovia.weidong.service;

import android.content.Context;
import android.content.Intent;

import com.calrovia.component.devicemanager.manager.alive.KeepAliveActivity;

/**
 * The one-pixel keep-alive screen of a running track: shown when the screen goes off during a
 * run, so the process keeps recording; it goes with the screen-on signal like its base.
 */
public class TrackKeepAliveActivity extends KeepAliveActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TrackKeepAliveActivity.class);
        // The context may be a service rather than an activity. Starting an activity from such a
        // context needs a new task, or startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
