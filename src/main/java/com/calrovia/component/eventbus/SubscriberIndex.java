/*
 * Supplies precomputed subscriber data to the event bus. A static block records, per subscriber
 * class, which methods take which event type on which thread mode, and getSubscriberInfo looks a
 * class up in that map. It holds one entry: DeviceInfoRecorder's onDeviceInfo, which receives
 * DeviceInfoWrapper in BACKGROUND mode.
 */
package com.calrovia.component.eventbus;

import com.calrovia.component.device.dispatch.DeviceInfoRecorder;
import com.calrovia.component.device.b.info.DeviceInfoWrapper;
import com.calrovia.sdk.eventbus.LSThreadMode;
import com.calrovia.sdk.eventbus.meta.SimpleSubscriberInfo;
import com.calrovia.sdk.eventbus.meta.SubscriberInfo;
import com.calrovia.sdk.eventbus.meta.SubscriberInfoIndex;
import com.calrovia.sdk.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Index公共类
 */
public class SubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
        register(new SimpleSubscriberInfo(
                DeviceInfoRecorder.class,
                true,
                new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onDeviceInfo", DeviceInfoWrapper.class, LSThreadMode.BACKGROUND),
                }
        ));
    }

    private static void register(SubscriberInfo info) {
        // Entries are keyed by subscriber class, so registering the same class twice keeps only
        // the later info.
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        // A class that was never registered gives null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
