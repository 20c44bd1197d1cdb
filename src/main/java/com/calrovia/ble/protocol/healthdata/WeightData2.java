/*
 * Holds a weight reading with a user number, height, unit and BMI on top of MeasureData. BMI is
 * stored as given rather than derived from weight and height.
 */
package com.calrovia.ble.protocol.healthdata;

import com.calrovia.ble.protocol.model.WeightUnit;

/**
 * 体重数据
 */
public class WeightData2 extends MeasureData {
    private int userNo;
    private double weight;
    private double height;
    /**
     * Defaults to KG. BodyCompositionData overrides the unit accessors and uses its own field, so
     * on those objects this field stays KG.
     */
    private WeightUnit unit = WeightUnit.KG;
    private double bmi;

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public WeightUnit getUnit() {
        return unit;
    }

    public void setUnit(WeightUnit unit) {
        this.unit = unit;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    @Override
    public String toString() {
        // Does not call super.toString(), so the device address and measurement time are left out
        // of this output.
        return "LBPWeightData{" +
                "userNo=" + userNo +
                ", weight=" + weight +
                ", height=" + height +
                ", unit=" + unit +
                ", bmi=" + bmi +
                '}';
    }
}
