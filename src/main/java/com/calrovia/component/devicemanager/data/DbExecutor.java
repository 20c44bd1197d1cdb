/*
 * Runs database work on two background threads, one for writes and one for reads, each a
 * HandlerThread with its own Looper started once when the lazily built singleton is constructed.
 * Tasks posted to one handler run one at a time in posting order, so writes are serialized against
 * each other while reads use a separate queue and can overlap with them.
 */
package com.calrovia.component.devicemanager.data;

import android.os.Handler;
import android.os.HandlerThread;

public class DbExecutor {

    // 写入线程
    private Handler writeHandler;
    // 读取线程
    private Handler readHandler;
    private volatile static DbExecutor instance = null;

    private DbExecutor() {
        startWriteThread();
        startReadThread();
    }

    /**
     * Double-checked locking on the volatile field: the second null check inside the lock stops
     * two threads that both saw null from starting two pairs of threads.
     */
    public static DbExecutor getInstance() {
        if (instance == null) {
            synchronized (DbExecutor.class) {
                if (instance == null) {
                    instance = new DbExecutor();
                }
            }
        }
        return instance;
    }

    // 开启线程
    private void startWriteThread() {
        HandlerThread handlerThread = new HandlerThread("devicemanager_db_write_thread");
        handlerThread.start();
        // getLooper waits until the started thread has prepared its Looper, so the handler is
        // bound to it before the constructor returns.
        writeHandler = new Handler(handlerThread.getLooper());
    }

    private void startReadThread() {
        HandlerThread handlerThread = new HandlerThread("devicemanager_db_read_thread");
        handlerThread.start();
        readHandler = new Handler(handlerThread.getLooper());
    }

    public void postWrite(Runnable runnable) {
        // A null runnable is dropped instead of being posted.
        if (runnable != null) {
            writeHandler.post(runnable);
        }
    }

    public void postRead(Runnable runnable) {
        if (runnable != null) {
            readHandler.post(runnable);
        }
    }

}
