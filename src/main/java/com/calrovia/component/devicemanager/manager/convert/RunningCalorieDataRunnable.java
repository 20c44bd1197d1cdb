/*
 * Wraps one RunningCalorieData reading and its DeviceDataHandler so the static
 * DeviceDataHandler.handleRunningCalorieData call waits until run, on whichever thread executes
 * this Runnable; create is the only way to build one.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;

final class RunningCalorieDataRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final RunningCalorieData data;

	private RunningCalorieDataRunnable(DeviceDataHandler manager, RunningCalorieData data) {
		this.manager = manager;
		this.data = data;
	}

	public static Runnable create(DeviceDataHandler manager, RunningCalorieData data) {
		return new RunningCalorieDataRunnable(manager, data);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleRunningCalorieData(manager, data);
	}

}
