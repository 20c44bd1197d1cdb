package com.calrovia.sdk.eventbus;

/** An error of the event bus; it is the served EventBus's exception. */
public class EventBusException extends org.greenrobot.eventbus.EventBusException {

    /**
     * Extends the served bus's exception, so handlers catching that type also catch this one.
     */
    public EventBusException(String message) {
        super(message);
    }

    public EventBusException(Throwable cause) {
        super(cause);
    }

    public EventBusException(String message, Throwable cause) {
        super(message, cause);
    }
}
