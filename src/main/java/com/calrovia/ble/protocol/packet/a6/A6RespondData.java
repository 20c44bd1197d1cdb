/*
 * Base for A6 responses, storing an integer result code that subclasses inherit.
 */
package com.calrovia.ble.protocol.packet.a6;

public class A6RespondData {

    protected int result;

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Only 1 counts as success; 0, 2 or any negative value returns false.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    @Override
    public String toString() {
        return "A6RespondData{" +
                "result=" + result +
                '}';
    }
}
