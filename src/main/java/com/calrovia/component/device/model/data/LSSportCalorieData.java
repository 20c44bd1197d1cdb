package com.calrovia.component.device.model.data;

import java.util.List;

/**
 * Calories a band recorded during a sport, one per timeOffset seconds.
 */
public class LSSportCalorieData extends LSSportSection {

    /**
     * Null until set; each entry covers one timeOffset interval of the section.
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
        // The section's own fields are appended after the closing brace.
        return "LSSportCalorieData{" +
                "calories=" + calories +
                '}' + super.toString();
    }
}
