package gz.calrovia.weidong.logic;

import android.os.Handler;
import android.os.HandlerThread;

public class CommonHandler {

    private static CommonHandler instance;
    private CommonHandler() {
    }

    /**
     * Static, so one "COMMON_THREAD" is shared; it is started once and never quit here.
     */
    private static HandlerThread thread;
    private volatile Handler handler;

    public static CommonHandler getInstance() {
        if (instance == null) {
            synchronized (CommonHandler.class) {
                if (instance == null)
                    instance = new CommonHandler();
            }
        }
        return instance;
    }
    public Handler getHandler(){
        // Double-checked creation; handler is written inside the lock, and a caller only skips the
        // lock once handler has been set.
        if (handler == null) {
            synchronized (CommonHandler.class) {
                if (thread == null) {
                    thread = new HandlerThread("COMMON_THREAD");
                    thread.start();

                    // getLooper blocks until the started thread has prepared its looper, so the
                    // Handler posts onto COMMON_THREAD.
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

}
