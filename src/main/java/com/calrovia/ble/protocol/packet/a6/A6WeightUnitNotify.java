/*
 * Keeps a raw unit code and maps it to WeightUnit on read, using the same codes as
 * WeightUnitParam: 0 KG, 1 LB, 2 ST.
 */
package com.calrovia.ble.protocol.packet.a6;

import com.calrovia.ble.protocol.model.WeightUnit;

public class A6WeightUnitNotify {

    private int unit;

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public WeightUnit getUnit() {
        WeightUnit weightUnit;
        switch (unit) {
            case 0:
                weightUnit = WeightUnit.KG;
                break;
            case 1:
                weightUnit = WeightUnit.LB;
                break;
            case 2:
                weightUnit = WeightUnit.ST;
                break;
            // Any code other than 0, 1 or 2, such as 3, 7 or -1, falls back to JIN.
            default:
                weightUnit = WeightUnit.JIN;
                break;
        }
        return weightUnit;
    }

    @Override
    public String toString() {
        return "A6WeightUnitNotify{" +
                "unit=" + unit +
                '}';
    }
}
