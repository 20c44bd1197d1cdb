/*
 * Describes one handler method for the served EventBus's index, turning the SDK's LSThreadMode
 * into the served mode before the superclass gets it; AnnotationIndex builds these from
 * annotations.
 */
package com.calrovia.sdk.eventbus.meta;

import com.calrovia.sdk.eventbus.LSThreadMode;

/** One handler method by name, event type and thread mode. */
public class SubscriberMethodInfo extends org.greenrobot.eventbus.meta.SubscriberMethodInfo {

    public SubscriberMethodInfo(String methodName, Class<?> eventType, LSThreadMode threadMode, int priority, boolean sticky) {
        super(methodName, eventType, threadMode.toThreadMode(), priority, sticky);
    }

    /**
     * Thread mode, priority and stickiness are left to the superclass's defaults here.
     */
    public SubscriberMethodInfo(String methodName, Class<?> eventType) {
        super(methodName, eventType);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, LSThreadMode threadMode) {
        super(methodName, eventType, threadMode.toThreadMode());
    }
}
