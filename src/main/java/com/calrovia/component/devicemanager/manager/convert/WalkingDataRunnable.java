/*
 * Holds one WalkingData reading with its DeviceDataHandler and passes both to
 * DeviceDataHandler.handleWalkingData only when run is called, on the thread executing this
 * Runnable; instances come from create.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;

final class WalkingDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final WalkingData data;

	private WalkingDataRunnable(DeviceDataHandler manager, WalkingData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, WalkingData data) {
		return new WalkingDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleWalkingData(manager, data);
	}

}
