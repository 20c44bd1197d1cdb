package com.calrovia.component.devicemanager.manager;

/**
 * Deferred task that passes the timestamp and weight to DeviceManager.setUserWeight when it is
 * run.
 */
final class TimedValueRunnable implements Runnable {

    private final long timestamp;
    private final double value;

    private TimedValueRunnable(long timestamp, double value) {

        this.timestamp = timestamp;
        this.value = value;
    }

    public static Runnable create(long timestamp, double value) {

        return new TimedValueRunnable(timestamp, value);
    }

    @Override
    public void run() {
        DeviceManager.getInstance().setUserWeight(timestamp, value);
    }
}
