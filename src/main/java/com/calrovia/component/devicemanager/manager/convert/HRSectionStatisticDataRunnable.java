/*
 * Captures one HRSectionStatisticData reading and its DeviceDataHandler so that
 * DeviceDataHandler.handleHRSectionStatisticData is called with them later, when run executes on
 * whatever thread takes this Runnable; create is the only way to build one.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.HRSectionStatisticData;

final class HRSectionStatisticDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final HRSectionStatisticData data;

	private HRSectionStatisticDataRunnable(DeviceDataHandler manager, HRSectionStatisticData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, HRSectionStatisticData data) {
		return new HRSectionStatisticDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleHRSectionStatisticData(manager, data);
	}

}
