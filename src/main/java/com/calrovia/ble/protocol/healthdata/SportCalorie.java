/*
 * Holds a list of calorie values for a sport section. Its toString prints its own text and then
 * SportSection's.
 */
package com.calrovia.ble.protocol.healthdata;

import java.util.List;

/**
 * 运动卡路里
 */
public class SportCalorie extends SportSection {

    /**
     * Stays null until setCalories stores the caller's list.
     */
    private List<Double> calories;

    public List<Double> getCalories() {
        return calories;
    }

    public void setCalories(List<Double> calories) {
        this.calories = calories;
    }

    @Override
    public String toString() {
        return "LBPSportCalorie{" +
                ", calories=" + calories +
                '}' + super.toString();
    }
}
