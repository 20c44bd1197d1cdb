package com.calrovia.sdk.eventbus.meta;

/** Index entry of a subscriber class listing its handler methods. */
public class SimpleSubscriberInfo extends org.greenrobot.eventbus.meta.SimpleSubscriberInfo implements SubscriberInfo {

    /**
     * Forwards as is; with shouldCheckSuperclass true the served bus also looks up the superclass.
     */
    public SimpleSubscriberInfo(Class subscriberClass, boolean shouldCheckSuperclass, SubscriberMethodInfo[] methodInfos) {
        super(subscriberClass, shouldCheckSuperclass, methodInfos);
    }
}
