/*
 * Write-only holder for a message type and a control type; both values leave the object only
 * through toString, which prints them together.
 */
package com.calrovia.ble.protocol.packet.call;

public class CallControlData {

    private int messageType;
    private int controlType;

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    @Override
    public String toString() {
        return "CallControlData{" +
                "messageType=" + messageType +
                ", controlType=" + controlType +
                '}';
    }
}
