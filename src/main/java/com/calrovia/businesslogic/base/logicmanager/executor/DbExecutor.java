/*
 * Lazily created singleton that owns two HandlerThreads, one for database writes and one for
 * reads. Each post method queues a Runnable on the Handler of the matching thread and silently
 * drops null tasks. Tasks on the same side run one after another in queue order, while reads and
 * writes run in parallel with each other.
 */
package com.calrovia.businesslogic.base.logicmanager.executor;

import android.os.Handler;
import android.os.HandlerThread;

public class DbExecutor {

	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile DbExecutor instance;

	private Handler writeHandler;
	private Handler readHandler;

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

	private DbExecutor() {
		// Both threads are started here, so their Handlers exist before getInstance returns and
		// the post methods need no null check.
		initWriteThread();
		initReadThread();
	}

	private void initWriteThread() {
		HandlerThread thread = new HandlerThread("db_write_thread");
		thread.start();
		writeHandler = new Handler(thread.getLooper());
	}

	private void initReadThread() {
		HandlerThread thread = new HandlerThread("db_read_thread");
		thread.start();
		readHandler = new Handler(thread.getLooper());
	}

	public void postWrite(Runnable task) {
		if (task != null) {
			writeHandler.post(task);
		}
	}

	public void postWriteDelayed(Runnable task, long delayMs) {
		if (task != null) {
			writeHandler.postDelayed(task, delayMs);
		}
	}

	public void postRead(Runnable task) {
		if (task != null) {
			readHandler.post(task);
		}
	}

	public void postReadDelayed(Runnable task, long delayMs) {
		if (task != null) {
			readHandler.postDelayed(task, delayMs);
		}
	}

	public Handler getWriteHandler() {
		return writeHandler;
	}

	public Handler getReadHandler() {
		return readHandler;
	}
}
