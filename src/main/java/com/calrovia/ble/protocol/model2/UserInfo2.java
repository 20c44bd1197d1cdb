/*
 * Mutable user profile of body data plus an optional UserGoal, with defaults that hold until
 * setters replace them.
 */
package com.calrovia.ble.protocol.model2;

public class UserInfo2 {

    private int userNo;
    private String name;
    /**
     * Defaults are gender 1, age 25, height 1.75 and weight 65; the setters take any value without
     * checks.
     */
    private int gender = 1;
    private int age = 25;
    private float height = 1.75F;
    private float weight = 65;
    /**
     * peopleType and sportLevel have getters only, so they keep their default of 0.
     */
    private int peopleType;
    private int sportLevel;
    /**
     * Null until setGoal is called; toString then prints null for it, and otherwise the nested
     * UserGoal text.
     */
    private UserGoal goal;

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

    public int getPeopleType() {
        return peopleType;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    /**
     * Returns the held object itself, so edits made through it change this profile.
     */
    public UserGoal getGoal() {
        return goal;
    }

    public void setGoal(UserGoal goal) {
        this.goal = goal;
    }

    @Override
    public String toString() {
        // The label reads LBPUserInfo rather than the class name.
        return "LBPUserInfo{" +
                "userNo=" + userNo +
                ", name='" + name + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", age=" + age +
                ", gender=" + gender +
                ", peopleType=" + peopleType +
                ", sportLevel=" + sportLevel +
                ", goal=" + goal +
                '}';
    }
}
