/*
 * Holds one raw weight reading and, when run, hands it to the owner's handleLsWeightReceive.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.device.model.data.LSWeightData;

/**
 * The receive weight data task.
 */
final class LsWeightReceiveTask implements Runnable {

    private final DeviceDataHandler owner;
    private final LSWeightData weightData;

    private LsWeightReceiveTask(DeviceDataHandler owner, LSWeightData weightData) {
        this.owner = owner;
        this.weightData = weightData;
    }

    /**
     * Sole way to build the task, because the constructor is private. It returns the task typed as
     * Runnable.
     */
    public static Runnable create(DeviceDataHandler owner, LSWeightData weightData) {
        return new LsWeightReceiveTask(owner, weightData);
    }

    @Override
    public void run() {
        owner.handleLsWeightReceive(weightData);
    }

}
