package com.calrovia.sdk.eventbus;

import java.lang.reflect.Method;

/** A handler method with its event type and thread mode, as the served EventBus invokes it. */
public class SubscriberMethod extends org.greenrobot.eventbus.SubscriberMethod {

    public SubscriberMethod(Method method, Class<?> eventType, LSThreadMode threadMode, int priority, boolean sticky) {
        // The thread mode is converted here, since the served class takes only its own ThreadMode.
        super(method, eventType, threadMode.toThreadMode(), priority, sticky);
    }
}
