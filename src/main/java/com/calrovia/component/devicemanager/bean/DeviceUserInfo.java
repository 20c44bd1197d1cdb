/*
 * Holds the user values that get passed to devices. A caller can fill them all at once through the
 * full constructor or one at a time through the setters.
 */
package com.calrovia.component.devicemanager.bean;

import java.util.Date;

/**
 * The logged-in user's body data that the devices and the phone step counter need.
 */
public class DeviceUserInfo {

    /**
     * Kept as a raw int, and this class gives no mapping for its values.
     */
    private int sex;
    private long userId;
    /** cm */
    private int height;
    /**
     * The Date is stored and returned by reference, so if a caller changes the object it gets
     * back, the birthday held here changes too.
     */
    private Date birthday;
    /** kg */
    private int weight;
    private int targetStep;

    public DeviceUserInfo() {
    }

    /**
     * Every argument except userId and birthday is an int. Swapping sex, height, weight or
     * targetStep still compiles, so keep the order sex, userId, height, birthday, weight,
     * targetStep.
     */
    public DeviceUserInfo(int sex, long userId, int height, Date birthday, int weight, int targetStep) {
        this.sex = sex;
        this.userId = userId;
        this.height = height;
        this.birthday = birthday;
        this.weight = weight;
        this.targetStep = targetStep;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }
}
