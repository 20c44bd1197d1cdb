/*
 * Holds a handler's name, event type and delivery settings for IndexedSubscriberInfo, which reads
 * these package-private fields directly to resolve the method. The shorter constructors default to
 * priority 0 and not sticky, and the two-argument form also defaults the thread mode to
 * LSThreadMode.POSTING.
 */
package com.calrovia.sdk.eventbus.subscriber;

import com.calrovia.sdk.eventbus.LSThreadMode;

public class SubscriberMethodInfo {
    final String methodName;
    final LSThreadMode threadMode;
    final Class<?> eventType;
    final int priority;
    final boolean sticky;

    public SubscriberMethodInfo(String methodName, Class<?> eventType, LSThreadMode threadMode,
                                int priority, boolean sticky) {
        this.methodName = methodName;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType) {
        this(methodName, eventType, LSThreadMode.POSTING, 0, false);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, LSThreadMode threadMode) {
        this(methodName, eventType, threadMode, 0, false);
    }
}
