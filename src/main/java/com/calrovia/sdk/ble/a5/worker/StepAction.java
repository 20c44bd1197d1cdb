/*
 * Holds one numbered step of the pairing queue with an optional timeout, timeout action and
 * parameter; the pairing worker stores the Boolean confirm choice in the parameter before step 7
 * runs.
 */
package com.calrovia.sdk.ble.a5.worker;

class StepAction {
    private int step;
    private int timeout;
    private Runnable timeoutAction;
    private Object param;

    StepAction(int step) {
        this.step = step;
    }

    int getStep() {
        return step;
    }

    int getTimeout() {
        return timeout;
    }

    Runnable getTimeoutAction() {
        return timeoutAction;
    }

    Object getParam() {
        return param;
    }

    void setParam(Object param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "A5PairAction{" +
                "actionStep=" + step +
                ", timeout=" + timeout +
                ", actionTimeout=" + timeoutAction +
                ", actionParam=" + param +
                '}';
    }
}
