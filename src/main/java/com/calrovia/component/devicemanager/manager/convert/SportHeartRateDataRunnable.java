/*
 * Wraps one SportHeartRateData reading and its DeviceDataHandler so the static
 * DeviceDataHandler.handleSportHeartRateData call waits until run, on whichever thread executes
 * this Runnable; create is the only way to build one.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;

final class SportHeartRateDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final SportHeartRateData data;

	private SportHeartRateDataRunnable(DeviceDataHandler manager, SportHeartRateData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, SportHeartRateData data) {
		return new SportHeartRateDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleSportHeartRateData(manager, data);
	}

}
