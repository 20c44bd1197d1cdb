/*
 * Pairs a goal kind with a target value, defaulting to kind 1 and value 60000; the setters accept
 * any number.
 */
package com.calrovia.ble.protocol.model2;

public class UserGoal {

    private int goal = 1;
    private float value = 60000;

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * The label reads LBTUserGoal rather than the class name.
     */
    @Override
    public String toString() {
        return "LBTUserGoal{" +
                ", goal=" + goal +
                ", value=" + value +
                '}';
    }
}
