/*
 * Looks up the SubscriberInfo that describes a given subscriber class.
 */
package com.calrovia.sdk.eventbus.subscriber;

public interface SubscriberInfoFactory {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
