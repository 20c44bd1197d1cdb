/*
 * Holds an already converted WeightData and, when run, passes it to the owner's
 * updateLsWeightData.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.component.devicemanager.bean.datareceive.WeightData;

/**
 * The task to update weight data.
 */
final class WeightDataUpdateTask implements Runnable {

    private final DeviceDataHandler owner;
    private final WeightData weightData;

    private WeightDataUpdateTask(DeviceDataHandler owner, WeightData weightData) {
        this.owner = owner;
        this.weightData = weightData;
    }

    /**
     * The private constructor makes this factory the only entry point. The weight object is kept
     * by reference and read when run executes.
     */
    public static Runnable create(DeviceDataHandler owner, WeightData weightData) {
        return new WeightDataUpdateTask(owner, weightData);
    }

    @Override
    public void run() {
        owner.updateLsWeightData(weightData);
    }

}
