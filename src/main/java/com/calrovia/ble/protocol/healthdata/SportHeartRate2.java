/*
 * Holds a list of heart rate values for a sport section. toString prints the list and a hex string
 * field, then SportSection's own text.
 */
package com.calrovia.ble.protocol.healthdata;

import java.util.List;

/**
 * 运动心率
 */
public class SportHeartRate2 extends SportSection {

    /**
     * Stays null until setHeartRates stores the caller's list.
     */
    private List<Integer> heartRates;
    private String hexString;

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    @Override
    public String toString() {
        return "LBPSportHeartRate{" +
                "heartRates=" + heartRates +
                ", hexString='" + hexString + '\'' +
                '}' + super.toString();
    }
}
