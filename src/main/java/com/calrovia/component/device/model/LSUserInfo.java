/*
 * Plain holder of one user's profile with only a default constructor. Each number starts at 0, and
 * name and goal start null until set.
 */
package com.calrovia.component.device.model;

/**
 * The user a device measures: the scale user number, name, age, sex (1 male), height (cm), weight (kg) and goal.
 */
public class LSUserInfo {

    private int userNo;
    private String name;
    private int age;
    /**
     * Kept as a plain int; no setter limits it to known codes.
     */
    private int gender;
    /**
     * Height and weight are floats with no range check, and a value of 0 cannot be told apart from
     * one that was never set.
     */
    private float height;
    private float weight;
    private LSUserGoal goal;

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public LSUserGoal getGoal() {
        return goal;
    }

    public void setGoal(LSUserGoal goal) {
        this.goal = goal;
    }
}
