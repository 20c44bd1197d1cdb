/*
 * Runs database work on one shared background HandlerThread. getInstance lazily creates the
 * singleton, whose constructor starts the thread and binds a Handler to its looper. post and
 * postDelayed then queue runnables there in order, each wrapped by guard so that an exception it
 * throws is swallowed.
 */
package com.calrovia.commonlogic.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * DB线程管理器
 */
public class DbExecutor {

	private static final String DB_THREAD_NAME = "DbRunnableThread";

	private static DbExecutor instance = null;
	private HandlerThread dbThread = null;
	private Handler dbHandler = null;

	/**
	 * 将DbExecutor声明为单例
	 * 
	 * @return DbExecutor的单例对象
	 */
	public static final DbExecutor getInstance() {
		if (instance == null) {
			synchronized (DbExecutor.class) {
				if (instance == null) {
					instance = new DbExecutor();
				}
			}
		}
		return instance;
	}

	private DbExecutor() {
		dbThread = new HandlerThread(DB_THREAD_NAME);
		dbThread.start();
		// The Handler is built after start() because getLooper() waits until the thread's looper
		// is ready.
		dbHandler = new Handler(dbThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
				} catch (Exception ignore) {

				}
			}
		};
	}

	/**
	 * 执行Runnable
	 * 
	 * @param r
	 * 
	 * @return
	 */
	public boolean post(Runnable r) {
		// A null runnable is rejected with false; otherwise the result is whatever Handler.post
		// returns.
		return r != null ? dbHandler.post(guard(r)) : false;
	}

	/**
	 * 执行Runnable
	 * 
	 * @param r
	 * @param delayMillis
	 * 
	 * @return
	 */
	public boolean postDelayed(Runnable r, long delayMillis) {
		// A negative delay is also rejected, so postDelayed(r, -1) returns false without queueing
		// anything.
		return r != null && delayMillis >= 0 ? dbHandler.postDelayed(guard(r),
				delayMillis) : false;
	}

	/**
	 * Wraps a runnable so an exception it throws does not end the looper thread.
	 */
	private static Runnable guard(final Runnable r) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} catch (Exception ignore) {

				}
			}
		};
	}
}
