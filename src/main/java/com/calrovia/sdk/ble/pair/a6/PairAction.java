/*
 * Holds one step of the A6 pairing sequence. It carries the step number that PairWorker switches
 * on, an optional timeout callback with its delay in milliseconds, and a packet to write for that
 * step. PairWorker keeps these on a stack and acts on the top one.
 */
package com.calrovia.sdk.ble.pair.a6;

import com.calrovia.sdk.ble.connect.packet.PushPacket;

/**
 * A6 配对流程中的单个步骤
 */
class PairAction {
    private int actionStep;
    private int timeout;
    private Runnable actionTimeout;
    private PushPacket pushPacket;

    PairAction(int actionStep) {
        this.actionStep = actionStep;
    }

    int getActionStep() {
        return actionStep;
    }

    int getTimeout() {
        return timeout;
    }

    Runnable getActionTimeout() {
        return actionTimeout;
    }

    PushPacket getPushPacket() {
        return pushPacket;
    }

    void setPushPacket(PushPacket pushPacket) {
        this.pushPacket = pushPacket;
    }

    @Override
    public String toString() {
        return "A6PairAction{" +
                "actionStep=" + actionStep +
                ", timeout=" + timeout +
                ", actionTimeout=" + actionTimeout +
                ", pushPacket=" + pushPacket +
                '}';
    }
}
