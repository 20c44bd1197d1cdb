/*
 * Base for SubscriberInfo implementations that store a subscriber class and resolve its handler
 * methods by name through reflection. Subclasses describe their methods and call
 * createSubscriberMethod to turn each description into a SubscriberMethod.
 */
package com.calrovia.sdk.eventbus.subscriber;

import com.calrovia.sdk.eventbus.EventBusException;
import com.calrovia.sdk.eventbus.LSThreadMode;
import com.calrovia.sdk.eventbus.SubscriberMethod;

import java.lang.reflect.Method;

public abstract class AbstractSubscriberInfo implements SubscriberInfo {
    private final Class subscriberClass;
    private final Class<? extends SubscriberInfo> superSubscriberInfoClass;
    private final boolean shouldCheckSuperclass;

    protected AbstractSubscriberInfo(Class subscriberClass, Class<? extends SubscriberInfo> superSubscriberInfoClass, boolean shouldCheckSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superSubscriberInfoClass = superSubscriberInfoClass;
        this.shouldCheckSuperclass = shouldCheckSuperclass;
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }

    /**
     * Returns null when no super info class was given; otherwise it builds a new instance through
     * the no-argument constructor on every call, and wraps any reflection failure in a
     * RuntimeException.
     */
    @Override
    public SubscriberInfo getSuperSubscriberInfo() {
        if(superSubscriberInfoClass == null) {
            return null;
        }
        try {
			return superSubscriberInfoClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
    }

    /**
     * getDeclaredMethod finds only a method declared on subscriberClass itself that has exactly
     * one parameter of eventType; when none exists the lookup fails with EventBusException.
     */
    protected SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType, LSThreadMode threadMode,
                                                      int priority, boolean sticky) {
        try {
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new EventBusException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }
}
