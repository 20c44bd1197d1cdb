/*
 * Mutable bean pairing an int type code with a float value and an on/off flag; the setters store
 * values unchanged.
 */
package com.calrovia.component.device.model.config;

public class EncourageCfg2 extends BaseCfg {
    private int type;
    private float value;

    private boolean enabled;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public String toString() {
        // The enabled flag is printed under the key enable, so log searches must use that key.
        return "LSEncourageCfg{" +
                "type=" + type +
                ", enable=" + enabled +
                ", value=" + value +
                '}';
    }
}
