/*
 * Unbind response carrying a user number alongside the inherited result code; userNum is
 * write-only and appears only in toString.
 */
package com.calrovia.ble.protocol.packet.a6;

public class A6UnbindRespond extends A6RespondData {

    private int userNum;

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    @Override
    public String toString() {
        return "A6UnbindRespond{" +
                "userNum=" + userNum +
                '}' + super.toString();
    }
}
