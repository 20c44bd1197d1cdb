/*
 * Describes a subscriber class, its handler methods and optional info for its superclass.
 */
package com.calrovia.sdk.eventbus.subscriber;

import com.calrovia.sdk.eventbus.SubscriberMethod;

public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();
}
