/*
 * Holds one walking reading and, when run, hands it to the owner's handleLsWalkingReceive.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.device.model.data.LSWalkingData;

/**
 * The walking receive task.
 */
final class WalkingReceiveTask implements Runnable {

    private final DeviceDataHandler owner;
    private final LSWalkingData walkingData;

    private WalkingReceiveTask(DeviceDataHandler owner, LSWalkingData walkingData) {
        this.owner = owner;
        this.walkingData = walkingData;
    }

    /**
     * Sole way to build the task, because the constructor is private. It returns the task typed as
     * Runnable.
     */
    public static Runnable create(DeviceDataHandler owner, LSWalkingData walkingData) {
        return new WalkingReceiveTask(owner, walkingData);
    }

    @Override
    public void run() {
        owner.handleLsWalkingReceive(walkingData);
    }

}
