/*
 * Owns the single watchdog and decides whether ANR detection runs. setEnabled forces detection on
 * outside release mode and reads a persisted per-version ANR count. It starts the watchdog only
 * while that count is 20 or less. Each reported stall is counted, wrapped as a throwable, passed
 * to the optional listener and written to the log directory on a worker thread. Once the count
 * passes 20, detection shuts itself off.
 */
package com.calrovia.commonlogic.anr;

import android.util.Log;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.file.CachePaths;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.Logger;
import com.calrovia.util.PrefsUtils;

public class AnrManager implements AnrController
{
    /**
     * Shared by setEnabled and the worker callback; each reported stall adds one and writes the
     * new count back to preferences.
     */
    private static int anrCount = 0;

    private AnrManager()
    {
    }

    private static volatile AnrManager instance = null;

    /**
     * The stall threshold passed to the watchdog; with 3200 the printer samples the stack at 3000
     * ms and reports only dispatches longer than 3200 ms.
     */
    private long timeoutMs = 3200;

    private AnrThrowableListener listener;
    private AnrWatchdog watchdog = new AnrWatchdog();

    public static AnrController getInstance()
    {
        if (instance == null)
        {
            synchronized (AnrManager.class)
            {
                if (instance == null)
                {
                    instance = new AnrManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the key from the version code, so a version of 42 gives "42ANR_COUNT" and each new
     * app version starts counting from zero.
     */
    public String getAnrCountKey()
    {
        StringBuilder builder = new StringBuilder();
        int versionCode = ApplicationHolder.getAppVersionCode();
        builder.append(versionCode).append("ANR_COUNT");
        return builder.toString();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Any mode other than "release" ignores the argument and always enables detection.
        if (!AppConfig.getMode().equals("release"))
        {
            AnrWatchdog.setEnabled(true);
        } else
        {
            AnrWatchdog.setEnabled(enabled);
        }
        anrCount = Integer.parseInt(PrefsUtils.getString(ApplicationHolder.getApplication(), getAnrCountKey(), "0"));
        // The stored count is checked before starting, so an install that has already logged more
        // than 20 ANRs for this version never installs the printer.
        if (anrCount > 20)
        {
            AnrWatchdog.setEnabled(false);
        } else
        {

            if (AnrWatchdog.isEnabled())
            {
                startAnrListener();
            }
        }

    }

    private void startAnrListener()
    {
        Log.i("ABEN", "AnrHandler startAnrListener ANRManage.isEnable = " + AnrWatchdog.isEnabled());
        if (AnrWatchdog.isEnabled())
        {
            watchdog.start(timeoutMs, new AnrListener()
            {
                @Override
                public void onAnr(final AnrData anrData)
                {
                    if (anrData != null)
                    {
                        String stack = anrData.getStack().toString();
                        // Stalls whose frames mention PermissionManager or LocationManager are
                        // only logged; they are not counted, reported or written to file.
                        if (stack.contains("PermissionManager") || stack.contains("LocationManager"))
                        {
                            Logger.log("sinyi", "权限认证ANR:" + anrData.getStack());
                        } else
                        {
                            // Counting, persisting and writing the file run on a worker thread
                            // rather than the main looper that just stalled.
                            ApplicationHolder.postToWorker(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    anrCount = anrCount + 1;
                                    PrefsUtils.putString(ApplicationHolder.getApplication(), getAnrCountKey(), String.valueOf(anrCount));
                                    AnrThrowable anr = new AnrThrowable(anrData);
                                    if (listener != null)
                                    {
                                        listener.onAnrThrowable(anr);
                                    }
                                    AnrReporter.writeReport(CachePaths.getLogDir(), anrData, ApplicationHolder.getApplication());
                                    // Crossing the limit clears the global flag and removes the
                                    // main-looper printer, so no further stalls are seen until
                                    // setEnabled runs again.
                                    if (anrCount > 20)
                                    {
                                        AnrWatchdog.setEnabled(false);
                                        watchdog.stop();
                                    }
                                }
                            });

                        }
                    }
                }
            });
        }

    }


}
