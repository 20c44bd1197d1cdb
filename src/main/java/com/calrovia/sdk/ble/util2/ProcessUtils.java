/*
 * Finds the current process's name by matching its pid against the ActivityManager's list of
 * running app processes.
 */
package com.calrovia.sdk.ble.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.Iterator;
import java.util.List;

/**
 * Process utility
 */
public class ProcessUtils {

    public static String getProcessName(Context context) {

        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Null is returned whenever the name cannot be found: no ActivityManager, no process list,
        // or no entry with this pid.
        if (activityManager == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        if (list == null || list.isEmpty()) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == pid) {
                return info.processName;
            }
        }

        return null;
    }

    public static int getPid() {
        return Process.myPid();
    }
}
