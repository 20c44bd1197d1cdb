/*
 * Mutable holder for a login request: a verify code string, a user number and a battery value.
 * userNum has a setter but no getter, so it is visible only in toString.
 */
package com.calrovia.ble.protocol.packet.a6;

public class A6LoginRequest {

    private String verifyCode;
    private int userNum;
    private int battery;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    @Override
    public String toString() {
        return "A6LoginRequest{" +
                "verifyCode='" + verifyCode + '\'' +
                ", userNum=" + userNum +
                ", battery=" + battery +
                '}';
    }
}
