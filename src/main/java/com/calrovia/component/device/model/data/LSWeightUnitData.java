/*
 * Serializable pair linking a device id to a weight unit.
 */
package com.calrovia.component.device.model.data;

import com.calrovia.component.device.constant.setting.LSWeightUnit;

import java.io.Serializable;

/**
 * 重量单位
 */
public class LSWeightUnitData implements Serializable {

    /**
     * Kept fixed so stored instances stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = -5829735135082836173L;
    private String deviceId;
    /**
     * 重量单位
     */
    private LSWeightUnit unit;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public LSWeightUnit getUnit() {
        return unit;
    }

    public void setUnit(LSWeightUnit unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // A null deviceId prints as deviceId='null', and a null unit prints as unit=null.
        return "LSWeightUnitData{" +
                "deviceId='" + deviceId + '\'' +
                ", unit=" + unit +
                '}';
    }
}
