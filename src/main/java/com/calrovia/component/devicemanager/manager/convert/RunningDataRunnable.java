/*
 * Holds one RunningData reading with its DeviceDataHandler and passes both to
 * DeviceDataHandler.handleRunningData only when run is called, on the thread executing this
 * Runnable; instances come from create.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.RunningData;

final class RunningDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final RunningData data;

	private RunningDataRunnable(DeviceDataHandler manager, RunningData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, RunningData data) {
		return new RunningDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleRunningData(manager, data);
	}

}
