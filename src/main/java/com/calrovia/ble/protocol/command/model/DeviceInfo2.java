/*
 * Mutable holder for a name, an integer type and an integer count, each read and written only
 * through its plain getter and setter.
 */
package com.calrovia.ble.protocol.command.model;

public class DeviceInfo2 {
    private String name;
    private int type;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
