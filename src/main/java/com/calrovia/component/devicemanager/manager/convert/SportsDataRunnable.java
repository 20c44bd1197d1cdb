/*
 * Holds one SportsData reading with its DeviceDataHandler and passes both to
 * DeviceDataHandler.handleSportsData only when run is called, on the thread executing this
 * Runnable; instances come from create.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.SportsData;

final class SportsDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final SportsData data;

	private SportsDataRunnable(DeviceDataHandler manager, SportsData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, SportsData data) {
		return new SportsDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleSportsData(manager, data);
	}

}
