/*
 * Wraps one HealthWalkingData reading and its DeviceDataHandler so the static
 * DeviceDataHandler.handleHealthWalkingData call waits until run, on whichever thread executes
 * this Runnable; create is the only way to build one.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;

final class HealthWalkingDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final HealthWalkingData data;

	private HealthWalkingDataRunnable(DeviceDataHandler manager, HealthWalkingData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, HealthWalkingData data) {
		return new HealthWalkingDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleHealthWalkingData(manager, data);
	}

}
