/*
 * Response type adding no fields; result and isSuccess come from A6RespondData.
 */
package com.calrovia.ble.protocol.packet.a6;

public class A6AckRespond extends A6RespondData {

    public A6AckRespond() { }

    @Override
    public String toString() {
        return "A6AckRespond{" +
                '}' + super.toString();
    }
}
