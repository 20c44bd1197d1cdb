package com.calrovia.sdk.ble.pair.a6;

/**
 * Serves either as a numbered step (id only, no delay or action) or as a timer (delay and action,
 * id 0), depending on the constructor used.
 */
class OtaStep {
    private int stepId;
    private int delayMillis;
    private Runnable timeoutAction;

    OtaStep(int stepId) {
        this.stepId = stepId;
    }

    OtaStep(int delayMillis, Runnable timeoutAction) {
        this.delayMillis = delayMillis;
        this.timeoutAction = timeoutAction;
    }

    int getStepId() {
        return stepId;
    }

    int getDelayMillis() {
        return delayMillis;
    }

    Runnable getTimeoutAction() {
        return timeoutAction;
    }
}
