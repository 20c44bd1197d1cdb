/*
 * Wraps one HeartRateData reading and its DeviceDataHandler so the static
 * DeviceDataHandler.handleHeartRateData call waits until run, on whichever thread executes this
 * Runnable; create is the only way to build one.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;

final class HeartRateDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final HeartRateData data;

	private HeartRateDataRunnable(DeviceDataHandler manager, HeartRateData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, HeartRateData data) {
		return new HeartRateDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleHeartRateData(manager, data);
	}

}
