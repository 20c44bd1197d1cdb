/*
 * Wraps one body-composition reading in a Runnable that, when run, passes it to the owning
 * DeviceDataHandler's handleLsBodyCompositionReceive.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.device.model.data.LSBodyCompositionData;

/**
 * The body composition data task.
 */
final class BodyCompositionReceiveTask implements Runnable {

    private final DeviceDataHandler owner;
    private final LSBodyCompositionData bodyCompositionData;

    private BodyCompositionReceiveTask(DeviceDataHandler owner, LSBodyCompositionData bodyCompositionData) {
        this.owner = owner;
        this.bodyCompositionData = bodyCompositionData;
    }

    /**
     * The constructor is private, so this factory is the only way to build the task, and it
     * returns the task typed as a plain Runnable for any code that runs Runnables.
     */
    public static Runnable create(DeviceDataHandler owner, LSBodyCompositionData bodyCompositionData) {
        return new BodyCompositionReceiveTask(owner, bodyCompositionData);
    }

    @Override
    public void run() {
        owner.handleLsBodyCompositionReceive(bodyCompositionData);
    }

}
