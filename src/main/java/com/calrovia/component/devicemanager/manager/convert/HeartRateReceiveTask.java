/*
 * Packages one heart-rate reading as a Runnable whose run forwards it to the owner's
 * handleLsHeartRateReceive.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.device.model.data.LSHeartRateData;

/**
 * The heart rate receive task.
 */
final class HeartRateReceiveTask implements Runnable {

    private final DeviceDataHandler owner;
    private final LSHeartRateData heartRateData;

    private HeartRateReceiveTask(DeviceDataHandler owner, LSHeartRateData heartRateData) {
        this.owner = owner;
        this.heartRateData = heartRateData;
    }

    /**
     * Only way to build the task, because the constructor is private. The reading is held as given
     * and read when run executes.
     */
    public static Runnable create(DeviceDataHandler owner, LSHeartRateData heartRateData) {
        return new HeartRateReceiveTask(owner, heartRateData);
    }

    @Override
    public void run() {
        owner.handleLsHeartRateReceive(heartRateData);
    }

}
