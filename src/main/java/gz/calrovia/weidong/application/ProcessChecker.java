/*
 * Finds out which of the app's processes is running by matching the current pid against the
 * running processes, then classifies that name as the app process or the service process.
 * getInstance returns one shared checker. init must run before isServiceProcess gives a meaningful
 * answer, and later calls to init are ignored. A name outside a fixed list of six variants causes
 * an IllegalStateException during init.
 */
package gz.calrovia.weidong.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 进程检查
 */
public class ProcessChecker {
    private String currentProcessName;

    private int processType = 0;

    private static final String basePackageName = "com.calrovia.LSWearable.intl";

    /**
     * Filled by the static block below. It is declared before that block, and static initializers
     * run in textual order, so the list exists when the block adds to it.
     */
    private static List<String> sKnownProcessNames = new ArrayList<String>();

    public static final int PROCRSS_UNKNOW = 0;
    public static final int PROCESS_APP = 1;
    public static final int PROCESS_SERVICE = 2;
    private boolean initialized;
    private static ProcessChecker sInstance = null;

    private ProcessChecker() {
        processType = PROCRSS_UNKNOW;
        initialized = false;
    }

    public synchronized static ProcessChecker getInstance() {
        if (sInstance == null) {
            sInstance = new ProcessChecker();
        }
        return sInstance;
    }

    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            readCurrentProcessName(context);
            resolveProcessType();
        }
    }

    private void readCurrentProcessName(Context context) {
        final int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the system returns no process list, or no entry matches the pid, the name stays null,
        // the type stays unknown and isServiceProcess returns false.
        if (am == null || am.getRunningAppProcesses() == null)
            return;
        Iterator<RunningAppProcessInfo> procList = am.getRunningAppProcesses().iterator();
        while (procList.hasNext()) {
            RunningAppProcessInfo info = procList.next();
            if (info.pid == pid) {
                currentProcessName = info.processName;
            }
        }
    }

    private void resolveProcessType() {
        if (!TextUtils.isEmpty(currentProcessName)) {
            // Example: a process named after the base package plus .dev:service is in the list and
            // contains :service, so it becomes PROCESS_SERVICE; the plain .qa name becomes
            // PROCESS_APP.
            if (!sKnownProcessNames.contains(currentProcessName)) {
                throw new IllegalStateException("Unknown Process:" + currentProcessName);
            }
            if (currentProcessName.contains(":service")) {
                processType = PROCESS_SERVICE;
            } else {
                processType = PROCESS_APP;
            }
        }
    }

    public boolean isServiceProcess() {
        return processType == PROCESS_SERVICE;
    }

    static {
        if (!TextUtils.isEmpty(basePackageName)) {
            sKnownProcessNames.add(basePackageName);
            sKnownProcessNames.add(basePackageName + ".dev");
            sKnownProcessNames.add(basePackageName + ".qa");
            sKnownProcessNames.add(basePackageName + ":service");
            sKnownProcessNames.add(basePackageName + ".dev:service");
            sKnownProcessNames.add(basePackageName + ".qa:service");
        }
    }
}
