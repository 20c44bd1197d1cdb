/*
 * Stores a weight unit as an int code, converting from WeightUnit on set and returning the raw
 * code on get.
 */
package com.calrovia.ble.protocol.weightunit;

import com.calrovia.ble.protocol.model.WeightUnit;

public class WeightUnitParam {

    /**
     * 0 KG
     * 1 LB
     * 2 ST
     * 3 JIN
     */
    private int unitType;

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(WeightUnit pUnit) {
        // A null unit throws NullPointerException at the switch.
        switch (pUnit) {
            case KG:
                unitType = 0;
                break;
            case LB:
                unitType = 1;
                break;
            case ST:
                unitType = 2;
                break;
            case JIN:
            // JIN and any other WeightUnit constant not listed above all map to 3.
            default:
                unitType = 3;
                break;
        }
    }

    @Override
    public String toString() {
        return "WeightUnitParam{" +
                "unitType=" + unitType +
                '}';
    }
}
