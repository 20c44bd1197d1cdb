package com.calrovia.sdk.eventbus.meta;

/** The handler methods of one subscriber class, as the served EventBus reads them from an index. */
public interface SubscriberInfo extends org.greenrobot.eventbus.meta.SubscriberInfo {
}
