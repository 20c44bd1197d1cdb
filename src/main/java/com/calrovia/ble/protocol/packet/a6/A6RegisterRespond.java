/*
 * Register response with no fields of its own; success depends on the inherited result.
 */
package com.calrovia.ble.protocol.packet.a6;

public class A6RegisterRespond extends A6RespondData {

    public A6RegisterRespond() {
    }

    @Override
    public String toString() {
        return "A6RegisterRespond{" +
                '}' + super.toString();
    }
}
