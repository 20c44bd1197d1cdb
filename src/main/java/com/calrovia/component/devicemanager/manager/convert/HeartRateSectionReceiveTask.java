/*
 * Packages one heart-rate section reading as a Runnable. Running it calls the owner's
 * handleLsHrSectionReceive with that reading.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.device.model.data.LSHeartRateSectionData;

/**
 * The heart rate section receive task.
 */
final class HeartRateSectionReceiveTask implements Runnable {

    private final DeviceDataHandler owner;
    private final LSHeartRateSectionData heartRateSectionData;

    private HeartRateSectionReceiveTask(DeviceDataHandler owner, LSHeartRateSectionData heartRateSectionData) {
        this.owner = owner;
        this.heartRateSectionData = heartRateSectionData;
    }

    /**
     * Factory for the task, since the constructor is private. Owner and reading are stored in
     * final fields and used unchanged by run.
     */
    public static Runnable create(DeviceDataHandler owner, LSHeartRateSectionData heartRateSectionData) {
        return new HeartRateSectionReceiveTask(owner, heartRateSectionData);
    }

    @Override
    public void run() {
        owner.handleLsHrSectionReceive(heartRateSectionData);
    }

}
