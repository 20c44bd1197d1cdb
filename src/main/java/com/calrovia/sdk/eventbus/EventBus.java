package com.calrovia.sdk.eventbus;

/**
 * The event bus of the device SDK: posts events to the subscribers registered for their type.
 * The work is done by the served org.greenrobot EventBus that this one holds.
 */
public class EventBus {

    /**
     * volatile so that the double-checked creation in getDefault hands other threads a fully built
     * bus.
     */
    static volatile EventBus defaultBus;

    private final org.greenrobot.eventbus.EventBus bus;

    /**
     * Package-private, so other packages get a bus through getDefault or builder().
     */
    EventBus(org.greenrobot.eventbus.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        // The unlocked check keeps later calls cheap. The locked one stops two threads from
        // building two default buses.
        if (defaultBus == null) {
            synchronized (EventBus.class) {
                if (defaultBus == null) {
                    defaultBus = builder().build();
                }
            }
        }
        return defaultBus;
    }

    public static EventBusBuilder builder() {
        return new EventBusBuilder();
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        return bus.removeStickyEvent(eventType);
    }
}
