/*
 * Holds one TrackMode value with its DeviceDataHandler and passes both to
 * DeviceDataHandler.handleTrackMode only when run is called, on the thread executing this
 * Runnable; instances come from create.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;

final class TrackModeRunnable implements Runnable {

	private final DeviceDataHandler manager;

	private final TrackMode mode;

	private TrackModeRunnable(DeviceDataHandler manager, TrackMode mode) {
		this.manager = manager;
		this.mode = mode;
	}

	public static Runnable create(DeviceDataHandler manager, TrackMode mode) {
		return new TrackModeRunnable(manager, mode);
	}

	@Override
	public void run() {
		DeviceDataHandler.handleTrackMode(manager, mode);
	}

}
