/*
 * Holds one CyclingData reading with its DeviceDataHandler and passes both to
 * DeviceDataHandler.handleCyclingData only when run is called, on the thread executing this
 * Runnable; instances come from create.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;

final class CyclingDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final CyclingData data;

	private CyclingDataRunnable(DeviceDataHandler manager, CyclingData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, CyclingData data) {
		return new CyclingDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleCyclingData(manager, data);

	}

}
