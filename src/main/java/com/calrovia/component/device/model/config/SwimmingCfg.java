/*
 * Mutable bean holding a single int length; the setter accepts any value, and toString prints it.
 */
package com.calrovia.component.device.model.config;

public class SwimmingCfg extends BaseCfg {
    private int length;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        return "LSSwimmingCfg{" +
                "length=" + length +
                '}';
    }
}
