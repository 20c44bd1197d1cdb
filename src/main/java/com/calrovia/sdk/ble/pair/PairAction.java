/*
 * Holds one pairing step for GeneralPairWorker: a step code, a timeout that the worker posts as a
 * delay in milliseconds, and the Runnable to run when the step overruns.
 */
package com.calrovia.sdk.ble.pair;

class PairAction {

    private int actionStep;
    private int timeout;
    private Runnable actionTimeout;
    private Object actionParam;

    /**
     * Each field is set only here and has no setter, so a queued step cannot change.
     */
    PairAction(int actionStep, int timeout, Runnable actionTimeout) {
        this.actionStep = actionStep;
        this.timeout = timeout;
        this.actionTimeout = actionTimeout;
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

    @Override
    public String toString() {
        // The text also includes actionParam.
        return "PairAction{" +
                "actionStep=" + actionStep +
                ", timeout=" + timeout +
                ", actionTimeout=" + actionTimeout +
                ", actionParam=" + actionParam +
                '}';
    }
}
