/*
 * Holds one SwimmingData reading with its DeviceDataHandler and passes both to
 * DeviceDataHandler.handleSwimmingData only when run is called, on the thread executing this
 * Runnable; instances come from create.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;

final class SwimmingDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final SwimmingData data;

	private SwimmingDataRunnable(DeviceDataHandler manager, SwimmingData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, SwimmingData data) {
		return new SwimmingDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleSwimmingData(manager, data);
	}

}
