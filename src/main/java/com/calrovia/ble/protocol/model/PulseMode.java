/*
 * Pulse modes with the codes 0 to 4 in declaration order.
 */
package com.calrovia.ble.protocol.model;

public enum PulseMode {

    Continuously(0), // 连续
    Intermittent(1), // 间断
    Weak2Strong(2), // 由弱变强
    Strong2Weak(3), // 由强变弱
    Cycle(4) // 循环
    ;

    public final int value;

    PulseMode(int value) {
        this.value = value;
    }
}
