/*
 * Bind response with no fields of its own; the inherited result decides isSuccess.
 */
package com.calrovia.ble.protocol.packet.a6;

public class A6BindRespond extends A6RespondData {

    public A6BindRespond() {
    }

    @Override
    public String toString() {
        return "A6BindRespond{" +
                '}' + super.toString();
    }
}
