/*
 * Carries one scale reading: weight, BMI, the user slot on the scale and the display unit, on top
 * of LSMeasureData's measurement time.
 */
package com.calrovia.component.device.model.data;

import com.calrovia.component.device.constant.setting.LSWeightUnit;

/**
 * A weight a scale measured, with BMI, the scale user number and the unit shown.
 */
public class LSWeightData extends LSMeasureData {

    private double weight;
    private double bmi;
    private int userNo;
    /**
     * This records the unit the scale shows. No code here converts weight into it, so weight and
     * unit are read together as they were set.
     */
    private LSWeightUnit unit;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public LSWeightUnit getUnit() {
        return unit;
    }

    public void setUnit(LSWeightUnit unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // The base class's fields follow the closing brace, as in the other LSMeasureData
        // subclasses.
        return "LSWeightData{" +
                "weight=" + weight +
                ", bmi=" + bmi +
                ", userNo=" + userNo +
                ", unit=" + unit +
                '}' + super.toString();
    }
}
