/*
 * Wraps one BloodPressureData reading and its DeviceDataHandler so the static
 * DeviceDataHandler.handleBloodPressureData call waits until run, on whichever thread executes
 * this Runnable; create is the only way to build one.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.BloodPressureData;

final class BloodPressureDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final BloodPressureData data;

	private BloodPressureDataRunnable(DeviceDataHandler manager, BloodPressureData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, BloodPressureData data) {
		return new BloodPressureDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleBloodPressureData(manager, data);
	}
}
