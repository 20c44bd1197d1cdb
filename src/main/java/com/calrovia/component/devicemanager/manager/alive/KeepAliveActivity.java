/*
 * A one-pixel activity that start opens and KeepAliveManager.onScreenOn closes through
 * finishIfShown. The static weak reference points at the latest created instance without keeping
 * it in memory. onCreate sets that reference, and onDestroy clears it only while it still names
 * the activity being destroyed.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * A one-pixel activity shown while the screen is off, so the process counts as foreground.
 */
public class KeepAliveActivity extends Activity {

    private static WeakReference<KeepAliveActivity> shown;

    public static void start(Context context) {
        Intent intent = new Intent(context, KeepAliveActivity.class);
        // NEW_TASK is needed when the given context is not an activity, such as a service or a
        // receiver, or Android refuses the start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void finishIfShown() {
        KeepAliveActivity activity = shown == null ? null : shown.get();
        // A cleared reference or an activity that is already finishing is skipped, so finish is
        // not called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is pinned to the top-left corner at one pixel by one, so almost nothing of it
        // can be seen.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        shown = new WeakReference<KeepAliveActivity>(this);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the reference, so it is cleared only when it
        // still points at this activity.
        if (shown != null && shown.get() == this) {
            shown = null;
        }
        super.onDestroy();
    }
}
