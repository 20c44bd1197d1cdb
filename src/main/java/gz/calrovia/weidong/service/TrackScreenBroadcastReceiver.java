/*
 * Reacts to screen-on and screen-off broadcasts during a track run. Screen on re-enables map
 * rendering through the static TrackMapRenderer.enabled flag and notifies the keep-alive manager.
 * Screen off disables rendering and starts the keep-alive activity. After any action, if the trace
 * manager holds a current track run and the keyguard is showing, it opens the running lock-screen
 * activity.
 */
package gz.calrovia.weidong.service;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.component.devicemanager.manager.alive.KeepAliveManager;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.manager.TrackMapRenderer;
import gz.calrovia.weidong.ui.activity.track.TrackRunningLockScreenActivity;

public class TrackScreenBroadcastReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast, so it only ever holds the most recent action.
     */
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        action = intent.getAction();

        Logger.log("KeepAliveUtils", "action = " + action);

        if (Intent.ACTION_SCREEN_ON.equals(action)) {// 开屏
            TrackMapRenderer.enabled = true;
            KeepAliveManager.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
            TrackMapRenderer.enabled = false;
            TrackKeepAliveActivity.start(context);
        }

        // Checked after every received action, not only screen off.
        if (LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache() != null) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                Intent mInternalSplashIntent = new Intent(context, TrackRunningLockScreenActivity.class);
                // The receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                mInternalSplashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mInternalSplashIntent);
            }
        }

    }
}
