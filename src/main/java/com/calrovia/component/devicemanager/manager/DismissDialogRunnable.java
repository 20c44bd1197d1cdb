/*
 * When run, asks WindowUtils to keep the given activity's screen on; UpgradeTask posts it to the
 * main thread just before it calls doUpgrade.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;

import com.calrovia.component.devicemanager.util.WindowUtils;

final class DismissDialogRunnable implements Runnable {

    private final Activity activity;

    private DismissDialogRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new DismissDialogRunnable(activity);
    }

    public void run() {
        WindowUtils.keepScreenOn(activity);
    }
}
