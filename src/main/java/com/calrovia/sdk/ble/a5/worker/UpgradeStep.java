/*
 * Describes one upgrade stage: the one-argument constructor stores the stage number as both
 * progress and step, while the two-argument form holds a delay and a Runnable that UpgradeWorker
 * posts on its handler after that delay.
 */
package com.calrovia.sdk.ble.a5.worker;

class UpgradeStep {
    private int step;
    private int progress;
    private int delay;
    private Runnable timeoutAction;
    private int retryCount;

    /**
     * UpgradeWorker queues stages with progress 1 or 3 to 7 and switches on getProgress, so these
     * numbers must match its cases.
     */
    UpgradeStep(int progress) {
        this.progress = progress;
        this.step = progress;
    }

    public UpgradeStep(int delay, Runnable timeoutAction) {
        this.delay = delay;
        this.timeoutAction = timeoutAction;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    int getProgress() {
        return progress;
    }

    int getDelay() {
        return delay;
    }

    Runnable getTimeoutAction() {
        return timeoutAction;
    }

    int getRetryCount() {
        return retryCount;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
