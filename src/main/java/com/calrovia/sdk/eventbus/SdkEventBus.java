package com.calrovia.sdk.eventbus;

/** The SDK's shared bus: the default {@link EventBus}. */
public class SdkEventBus {

    private static final SdkEventBus INSTANCE = new SdkEventBus();

    public static SdkEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        // Looks up the default bus on each post instead of holding one.
        EventBus.getDefault().post(event);
    }
}
