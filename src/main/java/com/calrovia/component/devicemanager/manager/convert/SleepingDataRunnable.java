/*
 * Holds one SleepingData reading with its DeviceDataHandler and passes both to
 * DeviceDataHandler.handleSleepingData only when run is called, on the thread executing this
 * Runnable; instances come from create.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;

final class SleepingDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final SleepingData data;

	private SleepingDataRunnable(DeviceDataHandler manager, SleepingData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, SleepingData data) {
		return new SleepingDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleSleepingData(manager, data);
	}

}
