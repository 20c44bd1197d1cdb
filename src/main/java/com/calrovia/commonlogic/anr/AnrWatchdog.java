/*
 * Installs an AnrPrinter on the main Looper and forwards its stall reports to a listener. start()
 * must run after the threshold and listener are known, because the printer copies the threshold
 * when it is created. The static enabled flag is read by every printer on each logged line.
 */
package com.calrovia.commonlogic.anr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

import com.calrovia.util.Logger;

public class AnrWatchdog implements AnrListener {

    private long timeoutMs = 3000;
    private AnrListener listener;
    private Handler handler;

    /**
     * Static, so one flag controls every watchdog and printer in the process.
     */
    private static boolean enabled = false;

    protected AnrWatchdog() {
        // A dedicated looper thread runs the stack sampling, so sampling can still happen while
        // the main thread is blocked.
        HandlerThread captureThread = new HandlerThread("ANRManage");
        captureThread.start();
        this.handler = new Handler(captureThread.getLooper());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AnrWatchdog.enabled = enabled;
    }

    /**
     * @param timeout  ANR阈值
     * @param listener ANR回调
     */
    public void start(long timeout, AnrListener listener) {
        setTimeoutMs(timeout);
        setListener(listener);
        installMessageLogging();

    }


    public void stop()
    {
        removeMessageLogging();
    }


    /**
     * 卸载Looper日志打印回调
     */
    private void removeMessageLogging() {
        // Setting the printer to null removes whatever printer the main Looper had, not only the
        // one installed here.
        Looper.getMainLooper().setMessageLogging(null);
    }

    /**
     * 注册Looper日志打印回调
     */
    private void installMessageLogging() {
        Printer printer = new AnrPrinter(handler, timeoutMs, this);
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public AnrWatchdog setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public AnrWatchdog setListener(AnrListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAnr(AnrData anrData) {
        if (listener != null) {
            listener.onAnr(anrData);
        }else{
            Logger.log("sinyi","onParseAnrData: " + anrData);
        }
    }
}
