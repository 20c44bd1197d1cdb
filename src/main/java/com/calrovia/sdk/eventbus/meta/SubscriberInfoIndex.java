package com.calrovia.sdk.eventbus.meta;

/** Answers the handler methods of a subscriber class without reflection over annotations. */
public interface SubscriberInfoIndex extends org.greenrobot.eventbus.meta.SubscriberInfoIndex {
    /**
     * Narrows the return type to this package's SubscriberInfo.
     */
    @Override
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
