package com.calrovia.component.devicemanager.callback;

/**
 * A typed result value.
 */
public interface ResultCallback {

    /**
     * The value is a string whatever the type, so numbers must be parsed by the receiver.
     */
    void onResult(int type, String value);
}
